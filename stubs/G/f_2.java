// Stand-in for the Flutter embedding's key event responder callback: not the real library.
package G;

public interface f_2 {
    /** onKeyEventHandled */
    void e(boolean handled);
}
