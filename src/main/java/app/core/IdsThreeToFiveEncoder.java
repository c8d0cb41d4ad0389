/*
 * Registers only Payload descriptors numbered 3, 4 and 5, all in Mode.DEFAULT, when the class
 * initialises. It exposes one shared instance.
 */
package app.core;

import errors.ErrorFactory;
import encoding.Encoder;
import registry.Registry;
import app.codec.Descriptor;
import app.codec.Mode;
import app.codec.Payload;

public final class IdsThreeToFiveEncoder implements Encoder {
    public static final IdsThreeToFiveEncoder INSTANCE = new IdsThreeToFiveEncoder();

    static {
        // Protobuf field tags
        Registry.register(Registry.entry(Payload.class, new Descriptor(3, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(4, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(5, Mode.DEFAULT)));
    }

    @Override
    public void encode(Object attachments, Object path) {
        // Each call throws the ErrorFactory.create(attachments) result, and path is unused.
        throw ErrorFactory.create(attachments);
    }
}
