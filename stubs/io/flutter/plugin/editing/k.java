// Stand-in for Flutter's obfuscated switching provider io.flutter.plugin.editing.k: not the real library.
package io.flutter.plugin.editing;

import lazy.LazyValue;

public final class k implements LazyValue {
    public final int id;
    public final Object owner;

    public k(int id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    /** Builds a new instance on every call. */
    @Override
    public Object get() {
        return new Object();
    }
}
