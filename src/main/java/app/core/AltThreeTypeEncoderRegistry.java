package app.core;

import app.codec.Descriptor;
import app.codec.Mode;
import app.codec.Payload;
import encoding.Encoder;
import errors.ErrorFactory;
import registry.Registry;

/**
 * Registers field encoders 1..3 for Payload once, when the class is initialized. encode accepts
 * nothing and always throws for obj.
 */
public final class AltThreeTypeEncoderRegistry implements Encoder {
    public static final AltThreeTypeEncoderRegistry INSTANCE = new AltThreeTypeEncoderRegistry();

    static {
        Registry.register(Registry.entry(Payload.class, new Descriptor(1, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(2, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(3, Mode.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
