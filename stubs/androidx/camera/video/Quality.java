// Stand-in for CameraX's Quality: not the real library.
package androidx.camera.video;

public class Quality {
}
