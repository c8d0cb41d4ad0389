/*
 * Throws NullPointerException for a null argument and otherwise returns without effect.
 */
package app.core;

public abstract class NonNullProvides {
    public static void checkNonNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }
}
