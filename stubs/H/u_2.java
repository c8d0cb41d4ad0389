// Stand-in for CameraX's AwbState: not the real library.
package H;

public enum u_2 { CONVERGED }
