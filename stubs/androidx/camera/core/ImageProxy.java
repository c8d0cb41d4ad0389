// Stand-in for CameraX's ImageProxy: not the real library.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy {
    /** ImageInfo */
    interface ImageInfo {
        /** Rotation in degrees. */
        int getRotationDegrees();
    }

    void close();

    ImageInfo getImageInfo();

    Image getImage();
}
