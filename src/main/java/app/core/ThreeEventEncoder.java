/*
 * Registers Payload descriptors numbered 1, 2 and 3 in Mode.DEFAULT at class initialisation, and
 * exposes one shared instance.
 */
package app.core;

import errors.ErrorFactory;
import encoding.Encoder;
import registry.Registry;
import app.codec.Descriptor;
import app.codec.Mode;
import app.codec.Payload;

public final class ThreeEventEncoder implements Encoder {
    public static final ThreeEventEncoder INSTANCE = new ThreeEventEncoder();

    static {
        // Protobuf field tags
        Registry.register(Registry.entry(Payload.class, new Descriptor(1, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(2, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(3, Mode.DEFAULT)));
    }

    @Override
    public void encode(Object attachments, Object path) {
        // Every call throws what ErrorFactory.create builds from attachments; path is ignored.
        throw ErrorFactory.create(attachments);
    }
}
