// Stand-in for CameraX's ImageProxy: not the real library.
package B;

import android.media.Image;

public interface n0_2 {
    /** ImageInfo */
    interface Info {
        /** Rotation in degrees. */
        int d();
    }

    void close();

    Info g();

    Image o();
}
