// Stand-in for the camera library's camera properties type: not the real library.
package app.camera;

public interface CameraProperties {
}
