// Stand-in for the camera library's camera access exception: not the real library.
package app.camera;

public class CameraDndException extends Exception {
    public CameraDndException(Throwable cause) {
        super(cause);
    }
}
