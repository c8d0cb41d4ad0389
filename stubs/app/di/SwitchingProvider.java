// Stand-in for the DI library's generated switching provider of the container: not the real library.
package app.di;

import javax.inject.Provider;

public final class SwitchingProvider implements Provider<Object> {
    public final int id;
    public final Object owner;

    public SwitchingProvider(int id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    /** Builds a new instance on every call. */
    @Override
    public Object get() {
        return new Object();
    }
}
