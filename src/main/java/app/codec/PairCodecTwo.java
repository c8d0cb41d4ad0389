/*
 * Registers descriptors with tags 0x01 and 0x02 in Mode.DEFAULT for Payload.class at class
 * initialization and provides a single instance whose encode always throws.
 */
package app.codec;

import encoding.Encoder;
import errors.ErrorFactory;
import registry.Registry;

public final class PairCodecTwo implements Encoder {
    public static final PairCodecTwo INSTANCE = new PairCodecTwo();

    // One descriptor per field tag.
    static {
        // Executes after INSTANCE is assigned, because static initializers run in textual order.
        Registry.register(Registry.entry(Payload.class, new Descriptor(0x01, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(0x02, Mode.DEFAULT)));
    }

    // Encoding is not supported; always throws.
    @Override
    public void encode(final Object value, final Object context) {
        throw ErrorFactory.create(value);
    }
}
