// Stand-in for CameraX's AsyncFunction: not the real library.
package M;

public interface a_2<I, O> {
    F1.a_2<O> apply(I input);
}
