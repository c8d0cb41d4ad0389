// Stand-in for CameraX's SurfaceOutputImpl: not the real library.
package R;

public final class m_2 {
    public a0.i_2<Object> d0;
}
