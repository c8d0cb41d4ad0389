package app.core;

import app.support.Registry;
import app.encoding.Encoder;
import app.errors.ErrorFactory;

/**
 * Registers field encoders 1 and 2 for Message on class initialization. encode always throws.
 */
public final class TwoTypeEncoderRegistry implements Encoder {
    public static final TwoTypeEncoderRegistry INSTANCE = new TwoTypeEncoderRegistry();

    static {
        Registry.add(Registry.forType(Message.class, new FieldEncoder(1, Encoding.DEFAULT)));
        Registry.add(Registry.forType(Message.class, new FieldEncoder(2, Encoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw ErrorFactory.unsupportedType(obj);
    }
}
