/*
 * Registers five Mode.DEFAULT descriptors, tags 0x01 through 0x05, against Payload.class during
 * class initialization, and exposes one shared instance whose encode always throws.
 */
package app.codec;

import encoding.Encoder;
import errors.ErrorFactory;
import registry.Registry;

public final class QuintetCodecOne implements Encoder {
    /**
     * INSTANCE is created before the static block runs, so it is already set while the
     * registrations execute.
     */
    public static final QuintetCodecOne INSTANCE = new QuintetCodecOne();

    // One descriptor per field tag.
    static {
        Registry.register(Registry.entry(Payload.class, new Descriptor(0x01, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(0x02, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(0x03, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(0x04, Mode.DEFAULT)));
        // If this or any earlier registration throws, class initialization fails with
        // ExceptionInInitializerError.
        Registry.register(Registry.entry(Payload.class, new Descriptor(0x05, Mode.DEFAULT)));
    }

    // Encoding is not supported; always throws.
    @Override
    public void encode(final Object value, final Object context) {
        // The thrown value must be a RuntimeException or Error, as encode declares no throws
        // clause.
        throw ErrorFactory.create(value);
    }
}
