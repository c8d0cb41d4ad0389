// Stand-in for CameraX's metadata image reader: not the real library.
package B;

public class s0_2 {
    public final Object S = new Object();
    public int U;

    /** Takes the next image from the reader; the stand-in takes nothing. */
    public void e(H.l0_2 reader) {}
}
