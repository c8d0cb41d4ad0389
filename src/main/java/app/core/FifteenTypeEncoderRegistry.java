/*
 * Loading this class creates its shared INSTANCE and then registers fifteen Payload entries with
 * Registry, one per descriptor number, all in DEFAULT mode; static initialization makes this run
 * at most once per class loader.
 */
package app.core;

import app.codec.Descriptor;
import app.codec.Mode;
import app.codec.Payload;
import encoding.Encoder;
import errors.ErrorFactory;
import registry.Registry;

/**
 * Registers field encoders 1..15 for Payload, in ascending order.
 */
public final class FifteenTypeEncoderRegistry implements Encoder {
    /**
     * Created before the registrations below, because static initializers run in source order.
     */
    public static final FifteenTypeEncoderRegistry INSTANCE = new FifteenTypeEncoderRegistry();

    static {
        // Each call pairs Payload.class with a new Descriptor, and only the number changes from
        // line to line.
        Registry.register(Registry.entry(Payload.class, new Descriptor(1, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(2, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(3, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(4, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(5, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(6, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(7, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(8, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(9, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(10, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(11, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(12, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(13, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(14, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(15, Mode.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // No data is encoded: the call ends only by throwing what ErrorFactory creates from obj,
        // so callers get an exception for every input.
        throw ErrorFactory.create(obj);
    }
}
