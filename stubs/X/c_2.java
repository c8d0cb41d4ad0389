// Stand-in for a plain function called by CameraX's future transforms: not the real library.
package X;

public interface c_2 {
    Object f(Object input);
}
