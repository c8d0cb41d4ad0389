// Stand-in for a CameraX check called before an image is discarded: not the real library.
package app.core;

public final class S_2 {
    public static void a() {}
}
