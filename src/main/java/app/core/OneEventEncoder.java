/*
 * Registers a single Payload descriptor, number 1 in Mode.DEFAULT, at class initialisation. It
 * exposes a shared instance whose encode throws instead of writing.
 */
package app.core;

import errors.ErrorFactory;
import encoding.Encoder;
import registry.Registry;
import app.codec.Descriptor;
import app.codec.Mode;
import app.codec.Payload;

public final class OneEventEncoder implements Encoder {
    public static final OneEventEncoder INSTANCE = new OneEventEncoder();

    static {
        // Protobuf field tags
        Registry.register(Registry.entry(Payload.class, new Descriptor(1, Mode.DEFAULT)));
    }

    @Override
    public void encode(Object attachments, Object path) {
        // path is not read.
        throw ErrorFactory.create(attachments);
    }
}
