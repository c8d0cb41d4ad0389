package app.core;

import app.support.Registry;
import app.encoding.Encoder;
import app.errors.ErrorFactory;

/**
 * Registers field encoders 1..3 for Message once, when the class is initialized. encode accepts
 * nothing and always throws for obj.
 */
public final class AltThreeTypeEncoderRegistry implements Encoder {
    public static final AltThreeTypeEncoderRegistry INSTANCE = new AltThreeTypeEncoderRegistry();

    static {
        Registry.add(Registry.forType(Message.class, new FieldEncoder(1, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(2, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(3, Encoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw ErrorFactory.unsupportedType(obj);
    }
}
