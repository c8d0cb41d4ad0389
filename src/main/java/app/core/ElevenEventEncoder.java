/*
 * Registers eleven Payload descriptors, numbered 1 through 11 and all in Mode.DEFAULT, when the
 * class is initialised. It exposes one shared instance whose encode writes nothing.
 */
package app.core;

import errors.ErrorFactory;
import encoding.Encoder;
import registry.Registry;
import app.codec.Descriptor;
import app.codec.Mode;
import app.codec.Payload;

public final class ElevenEventEncoder implements Encoder {
    /**
     * Assigned before the static block runs, because static initialisers execute in source order,
     * so this constructor runs ahead of every Registry.register call.
     */
    public static final ElevenEventEncoder INSTANCE = new ElevenEventEncoder();

    static {
        // Protobuf field tags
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
    }

    @Override
    public void encode(Object attachments, Object path) {
        // path is never read, and every call ends by throwing the result of
        // ErrorFactory.create(attachments).
        throw ErrorFactory.create(attachments);
    }
}
