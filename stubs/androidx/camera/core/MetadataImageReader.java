// Stand-in for CameraX's MetadataImageReader: not the real library.
package androidx.camera.core;

public class MetadataImageReader {
    public final Object mLock = new Object();
    public int mUnAcquiredAvailableImageCount;

    /** Takes the next image from the reader; the stand-in takes nothing. */
    public void imageIncoming(androidx.camera.core.impl.ImageReaderProxy reader) {}
}
