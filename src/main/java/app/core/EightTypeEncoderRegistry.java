/*
 * Loading this class creates its shared INSTANCE and then registers eight Payload entries with
 * Registry, one per descriptor number, all in DEFAULT mode; class initialization makes this run at
 * most once per class loader.
 */
package app.core;

import app.codec.Descriptor;
import app.codec.Mode;
import app.codec.Payload;
import encoding.Encoder;
import errors.ErrorFactory;
import registry.Registry;

/**
 * Registers field encoders 1..8 for Payload, in ascending order.
 */
public final class EightTypeEncoderRegistry implements Encoder {
    /**
     * Created before the registrations, because static initializers run in source order.
     */
    public static final EightTypeEncoderRegistry INSTANCE = new EightTypeEncoderRegistry();

    static {
        Registry.register(Registry.entry(Payload.class, new Descriptor(1, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(2, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(3, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(4, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(5, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(6, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(7, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(8, Mode.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // No data is encoded: the call ends only by throwing what ErrorFactory creates from obj.
        throw ErrorFactory.create(obj);
    }
}
