// Stand-in for CameraX's ImmediateFuture: not the real library.
package M;

public final class h_2 {
    /** A future already completed with null. */
    public static final F1.a_2<Object> U;

    static {
        a0.i_2<Object> future = new a0.i_2<>();
        future.a((Object) null);
        U = future;
    }
}
