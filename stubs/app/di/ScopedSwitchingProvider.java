// Stand-in for the DI library's generated switching provider of the registry's scope: not the real library.
package app.di;

import javax.inject.Provider;

public final class ScopedSwitchingProvider implements Provider<Object> {
    public final int id;
    public final int component;
    public final ServiceContainer container;
    public final ServiceRegistry registry;

    public ScopedSwitchingProvider(int id, int component, ServiceContainer container, ServiceRegistry registry) {
        this.id = id;
        this.component = component;
        this.container = container;
        this.registry = registry;
    }

    /** Builds a new instance on every call. */
    @Override
    public Object get() {
        return new Object();
    }
}
