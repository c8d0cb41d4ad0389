/*
 * Loading this class builds its shared INSTANCE and then runs the static block, which hands
 * Registry two Payload entries with descriptor numbers 1 and 2, both in DEFAULT mode.
 */
package app.core;

import app.codec.Descriptor;
import app.codec.Mode;
import app.codec.Payload;
import encoding.Encoder;
import errors.ErrorFactory;
import registry.Registry;

/**
 * Registers field encoders 1 and 2 for Payload on class initialization. encode always throws.
 */
public final class TwoTypeEncoderRegistry implements Encoder {
    /**
     * Assigned before the static block runs, since static initializers execute in source order.
     */
    public static final TwoTypeEncoderRegistry INSTANCE = new TwoTypeEncoderRegistry();

    static {
        Registry.register(Registry.entry(Payload.class, new Descriptor(1, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(2, Mode.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
