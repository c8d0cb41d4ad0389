package app.core;

import app.support.Registry;
import app.encoding.Encoder;
import app.errors.ErrorFactory;

/**
 * Registers field encoders 1..14 for Message, in ascending order.
 */
public final class FourteenTypeEncoderRegistry implements Encoder {
    public static final FourteenTypeEncoderRegistry INSTANCE = new FourteenTypeEncoderRegistry();

    static {
        Registry.add(Registry.forType(Message.class, new FieldEncoder(1, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(2, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(3, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(4, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(5, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(6, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(7, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(8, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(9, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(10, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(11, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(12, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(13, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(14, Encoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw ErrorFactory.unsupportedType(obj);
    }
}
