package app.core;

import app.errors.ErrorFactory;
import X1.d;
import v.a1_2;
import app.core.q_2;
import app.core.t_2;
import app.core.u_2;

/**
 * Only tags 3, 4 and 5 are registered, once, at class initialisation. Tags 1 and 2 are not
 * registered here.
 */
public final class IdsThreeToFiveEncoder implements d {
    public static final IdsThreeToFiveEncoder INSTANCE = new IdsThreeToFiveEncoder();

    static {
        // Protobuf field tags
        a1_2.h(a1_2.c(u_2.class, new q_2(3, t_2.DEFAULT)));
        a1_2.h(a1_2.c(u_2.class, new q_2(4, t_2.DEFAULT)));
        a1_2.h(a1_2.c(u_2.class, new q_2(5, t_2.DEFAULT)));
    }

    @Override
    public void encode(Object attachments, Object path) {
        // This always throws the error built from the value.
        throw ErrorFactory.forValue(attachments);
    }
}
