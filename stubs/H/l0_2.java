// Stand-in for CameraX's ImageReaderProxy: not the real library.
package H;

public interface l0_2 {
    B.n0_2 acquireLatestImage();
}
