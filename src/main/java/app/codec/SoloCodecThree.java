package app.codec;

import encoding.Encoder;
import errors.ErrorFactory;
import registry.Registry;

public final class SoloCodecThree implements Encoder {
    public static final SoloCodecThree INSTANCE = new SoloCodecThree();

    // One descriptor per field tag.
    static {
        // Runs once on first use; a throw here leaves the class unusable.
        Registry.register(Registry.entry(Payload.class, new Descriptor(0x01, Mode.DEFAULT)));
    }

    // Encoding is not supported; always throws.
    @Override
    public void encode(final Object value, final Object context) {
        // Context is ignored.
        throw ErrorFactory.create(value);
    }
}
