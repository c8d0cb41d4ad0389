package app.core;

import app.errors.ErrorFactory;
import X1.d;
import v.a1_2;
import app.core.q_2;
import app.core.t_2;
import app.core.u_2;

/**
 * Shared through INSTANCE. Field tags 1 to 6 are registered once, in order, when the class is
 * first initialised.
 */
public final class SixEventEncoder implements d {
    public static final SixEventEncoder INSTANCE = new SixEventEncoder();

    static {
        // Protobuf field tags
        a1_2.h(a1_2.c(u_2.class, new q_2(1, t_2.DEFAULT)));
        a1_2.h(a1_2.c(u_2.class, new q_2(2, t_2.DEFAULT)));
        a1_2.h(a1_2.c(u_2.class, new q_2(3, t_2.DEFAULT)));
        a1_2.h(a1_2.c(u_2.class, new q_2(4, t_2.DEFAULT)));
        a1_2.h(a1_2.c(u_2.class, new q_2(5, t_2.DEFAULT)));
        a1_2.h(a1_2.c(u_2.class, new q_2(6, t_2.DEFAULT)));
    }

    @Override
    public void encode(Object attachments, Object path) {
        // This always throws the exception ErrorFactory builds from the value, so nothing is ever
        // written.
        throw ErrorFactory.forValue(attachments);
    }
}
