// Stand-in for the Flutter embedding's MethodCall: not the real library.
package l1;

import java.util.Map;

public final class q_2 {
    public final String T;
    public final Object U;

    public q_2(String method, Object arguments) {
        this.T = method;
        this.U = arguments;
    }

    /** The named argument; null when the arguments are not a map or lack the key. */
    @SuppressWarnings("unchecked")
    public <T> T k(String key) {
        return U instanceof Map ? (T) ((Map<?, ?>) U).get(key) : null;
    }
}
