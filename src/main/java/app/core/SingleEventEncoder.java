package app.core;

import app.errors.ErrorFactory;
import X1.d;
import v.a1_2;
import app.core.q_2;
import app.core.t_2;
import app.core.u_2;

/**
 * Only field tag 1 is registered, once, at class initialisation.
 */
public final class SingleEventEncoder implements d {
    public static final SingleEventEncoder INSTANCE = new SingleEventEncoder();

    static {
        // Protobuf field tags
        a1_2.h(a1_2.c(u_2.class, new q_2(1, t_2.DEFAULT)));
    }

    @Override
    public void encode(Object attachments, Object path) {
        // This always throws, so no value is encoded.
        throw ErrorFactory.forValue(attachments);
    }
}
