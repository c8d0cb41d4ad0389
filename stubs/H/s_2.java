// Stand-in for CameraX's AeState: not the real library.
package H;

public enum s_2 { CONVERGED }
