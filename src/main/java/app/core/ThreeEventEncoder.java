package app.core;

import app.errors.ErrorFactory;
import X1.d;
import v.a1_2;
import app.core.q_2;
import app.core.t_2;
import app.core.u_2;

public final class ThreeEventEncoder implements d {
    public static final ThreeEventEncoder INSTANCE = new ThreeEventEncoder();

    static {
        // Protobuf field tags
        a1_2.h(a1_2.c(u_2.class, new q_2(1, t_2.DEFAULT)));
        // Field tags 1 to 3 are registered once, at class initialisation.
        a1_2.h(a1_2.c(u_2.class, new q_2(2, t_2.DEFAULT)));
        a1_2.h(a1_2.c(u_2.class, new q_2(3, t_2.DEFAULT)));
    }

    @Override
    public void encode(Object attachments, Object path) {
        // This always throws the error built from the value, so nothing is encoded.
        throw ErrorFactory.forValue(attachments);
    }
}
