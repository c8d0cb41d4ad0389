/*
 * On class initialisation, registers Payload descriptors numbered 1 to 4 in Mode.DEFAULT and
 * exposes one shared instance whose encode never returns normally.
 */
package app.core;

import errors.ErrorFactory;
import encoding.Encoder;
import registry.Registry;
import app.codec.Descriptor;
import app.codec.Mode;
import app.codec.Payload;

public final class FourEventEncoder implements Encoder {
    /**
     * Created before the registrations below, since static fields and blocks initialise in source
     * order.
     */
    public static final FourEventEncoder INSTANCE = new FourEventEncoder();

    static {
        // Protobuf field tags
        Registry.register(Registry.entry(Payload.class, new Descriptor(1, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(2, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(3, Mode.DEFAULT)));
        Registry.register(Registry.entry(Payload.class, new Descriptor(4, Mode.DEFAULT)));
    }

    @Override
    public void encode(Object attachments, Object path) {
        // Ignores path and throws whatever ErrorFactory.create builds from attachments.
        throw ErrorFactory.create(attachments);
    }
}
