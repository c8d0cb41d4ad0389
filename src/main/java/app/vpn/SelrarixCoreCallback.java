/*
 * Invocation handler for a dynamic proxy that gives the core's callback interface minimal
 * behaviour. Object methods get identity semantics, onEmitStatus returns 0, and any other method
 * throws IllegalStateException.
 */
package app.vpn;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class SelrarixCoreCallback implements InvocationHandler {
    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name != null) {
            switch (name) {
                case "toString":
                    return "SelrarixCoreCallback";
                case "equals":
                    // Equality is reference identity with the first argument, so a proxy equals
                    // only itself.
                    return proxy == (args != null ? args[0] : null);
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "onEmitStatus":
                    return 0L;
                default:
                    break;
            }
        }
        throw new IllegalStateException("unsupported_core_callback");
    }
}
