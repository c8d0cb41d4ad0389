package app.core;

import app.errors.ErrorFactory;
import X1.d;
import v.a1_2;
import app.core.q_2;
import app.core.t_2;
import app.core.u_2;

/**
 * Field tags 1 to 7 are registered once, in ascending order, when the class is first initialised.
 */
public final class SevenEventEncoderV2 implements d {
    public static final SevenEventEncoderV2 INSTANCE = new SevenEventEncoderV2();

    static {
        // Protobuf field tags
        a1_2.h(a1_2.c(u_2.class, new q_2(1, t_2.DEFAULT)));
        a1_2.h(a1_2.c(u_2.class, new q_2(2, t_2.DEFAULT)));
        a1_2.h(a1_2.c(u_2.class, new q_2(3, t_2.DEFAULT)));
        a1_2.h(a1_2.c(u_2.class, new q_2(4, t_2.DEFAULT)));
        a1_2.h(a1_2.c(u_2.class, new q_2(5, t_2.DEFAULT)));
        a1_2.h(a1_2.c(u_2.class, new q_2(6, t_2.DEFAULT)));
        a1_2.h(a1_2.c(u_2.class, new q_2(7, t_2.DEFAULT)));
    }

    @Override
    public void encode(Object attachments, Object path) {
        // This always throws the exception built from the value, so nothing is written.
        throw ErrorFactory.forValue(attachments);
    }
}
