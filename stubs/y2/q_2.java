// Stand-in for the Flutter embedding's MethodChannel.Result: not the real library.
package y2;

public interface q_2 {
    /** Not implemented. */
    void a();

    /** Error. */
    void b(String code, String message, Object details);

    /** Success. */
    void c(Object result);
}
