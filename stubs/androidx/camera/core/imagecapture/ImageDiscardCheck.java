// Stand-in for CameraX's ImageDiscardCheck, a check called before an image is discarded: not the real library.
package androidx.camera.core.imagecapture;

public final class ImageDiscardCheck {
    public static void check() {}
}
