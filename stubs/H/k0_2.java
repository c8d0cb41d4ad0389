// Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener: not the real library.
package H;

public interface k0_2 {
    void c(l0_2 reader);
}
