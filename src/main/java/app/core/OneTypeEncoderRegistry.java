package app.core;

import app.support.Registry;
import app.encoding.Encoder;
import app.errors.ErrorFactory;

/**
 * Registers one field encoder for Message, field 1, on class initialization. encode always throws.
 */
public final class OneTypeEncoderRegistry implements Encoder {
    public static final OneTypeEncoderRegistry INSTANCE = new OneTypeEncoderRegistry();

    static {
        Registry.add(Registry.forType(Message.class, new FieldEncoder(0x1, Encoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw ErrorFactory.unsupportedType(obj);
    }
}
