/*
 * Registers six Payload descriptors, numbered 1 through 6 in Mode.DEFAULT, when the class is first
 * initialised. It exposes one shared instance whose encode only throws.
 */
package app.core;

import errors.ErrorFactory;
import encoding.Encoder;
import registry.Registry;
import app.codec.Descriptor;
import app.codec.Mode;
import app.codec.Payload;

public final class SixEventEncoder implements Encoder {
    /**
     * Created before the registrations run, as static initialisers execute in source order.
     */
    public static final SixEventEncoder INSTANCE = new SixEventEncoder();

    static {
        // Protobuf field tags
        Registry.register(Registry.entry(Payload.class, new Descriptor(1, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(2, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(3, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(4, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(5, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(6, Mode.DEFAULT)));
    }

    @Override
    public void encode(Object attachments, Object path) {
        // Throws the ErrorFactory.create(attachments) result without reading path.
        throw ErrorFactory.create(attachments);
    }
}
