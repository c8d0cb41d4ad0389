// Stand-in for CameraX's CameraInternal: not the real library.
package H;

public interface F_2 {
    F1.a_2<Object> release();

    /** The camera control. */
    c_2 q();
}
