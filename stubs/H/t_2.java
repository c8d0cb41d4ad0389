// Stand-in for CameraX's AfState: not the real library.
package H;

public enum t_2 { LOCKED_FOCUSED, PASSIVE_FOCUSED }
