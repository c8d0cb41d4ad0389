/*
 * Registers Payload descriptors numbered 1 and 2 in Mode.DEFAULT when the class initialises. It
 * provides one shared instance whose encode only throws.
 */
package app.core;

import errors.ErrorFactory;
import encoding.Encoder;
import registry.Registry;
import app.codec.Descriptor;
import app.codec.Mode;
import app.codec.Payload;

public final class TwoEventEncoder implements Encoder {
    public static final TwoEventEncoder INSTANCE = new TwoEventEncoder();

    static {
        // Protobuf field tags
        Registry.register(Registry.entry(Payload.class, new Descriptor(1, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(2, Mode.DEFAULT)));
    }

    @Override
    public void encode(Object attachments, Object path) {
        // Throws whatever ErrorFactory.create builds from attachments; path is not read.
        throw ErrorFactory.create(attachments);
    }
}
