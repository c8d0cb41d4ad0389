package app.core;

import app.codec.Descriptor;
import app.codec.Mode;
import app.codec.Payload;
import encoding.Encoder;
import errors.ErrorFactory;
import registry.Registry;

/**
 * Registers one field encoder for Payload, field 1, on class initialization. encode always throws.
 */
public final class OneTypeEncoderRegistry implements Encoder {
    public static final OneTypeEncoderRegistry INSTANCE = new OneTypeEncoderRegistry();

    static {
        Registry.register(Registry.entry(Payload.class, new Descriptor(0x1, Mode.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
