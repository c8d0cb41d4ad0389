// Stand-in for the Flutter embedding's MethodChannel.MethodCallHandler: not the real library.
package z2;

public interface n_2 {
    void r(l1.q_2 call, y2.q_2 result);
}
