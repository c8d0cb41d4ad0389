// Stand-in for the Flutter embedding's MethodChannel: not the real library.
package z2;

public final class i_2 {
    public final Messenger messenger;
    public final String name;

    public i_2(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the handler for calls from the Dart side; null clears it. */
    public void b(n_2 handler) {
        messenger.setHandler(name, handler);
    }

    /** Invokes method on the Dart side; callback (may be null) gets the Dart side's answer. */
    public void a(String method, Object arguments, y2.q_2 callback) {
        messenger.invokeDart(name, new l1.q_2(method, arguments), callback);
    }
}
