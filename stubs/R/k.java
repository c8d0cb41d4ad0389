// Stand-in for a CameraX settable future: not the real library.
package R;

public final class k {
    public a0.i_2<Object> o;
}
