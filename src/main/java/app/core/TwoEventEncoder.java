package app.core;

import app.errors.ErrorFactory;
import X1.d;
import v.a1_2;
import app.core.q_2;
import app.core.t_2;
import app.core.u_2;

/**
 * Field tags 1 and 2 are registered once, at class initialisation.
 */
public final class TwoEventEncoder implements d {
    public static final TwoEventEncoder INSTANCE = new TwoEventEncoder();

    static {
        // Protobuf field tags
        a1_2.h(a1_2.c(u_2.class, new q_2(1, t_2.DEFAULT)));
        a1_2.h(a1_2.c(u_2.class, new q_2(2, t_2.DEFAULT)));
    }

    @Override
    public void encode(Object attachments, Object path) {
        // This always throws the error built from the value.
        throw ErrorFactory.forValue(attachments);
    }
}
