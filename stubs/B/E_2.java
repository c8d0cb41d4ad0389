// Stand-in for CameraX's CameraX instance: not the real library.
package B;

import java.util.concurrent.Executor;

public final class E_2 {
    /** The part of CameraX stopped first on shutdown. */
    public static class Part {
        public void f() {}
    }

    public final Part n = new Part();
    /** The lazily made rotation listener holder (a B0_2). */
    public final kotlin.Lazy<Object> o;
    public final H.P_2 a_3;
    public final Executor d;

    public E_2(kotlin.Lazy<Object> listenerHolder, H.P_2 repository, Executor executor) {
        this.o = listenerHolder;
        this.a_3 = repository;
        this.d = executor;
    }
}
