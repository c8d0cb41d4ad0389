package app.core;

import app.support.Registry;
import app.encoding.Encoder;
import app.errors.ErrorFactory;

/**
 * Registers field encoders 1..8 for Message, in ascending order.
 */
public final class EightTypeEncoderRegistry implements Encoder {
    public static final EightTypeEncoderRegistry INSTANCE = new EightTypeEncoderRegistry();

    static {
        Registry.add(Registry.forType(Message.class, new FieldEncoder(1, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(2, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(3, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(4, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(5, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(6, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(7, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(8, Encoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw ErrorFactory.unsupportedType(obj);
    }
}
