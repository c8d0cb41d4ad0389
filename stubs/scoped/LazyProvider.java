// Stand-in for the DI library's generated switching provider: not the real library.
package scoped;

import app.di.ServiceContainer;
import app.di.ServiceRegistry;

import lazy.LazyValue;

public final class LazyProvider implements LazyValue {
    public final int id;
    public final int component;
    public final ServiceContainer container;
    public final ServiceRegistry registry;

    public LazyProvider(int id, int component, ServiceContainer container, ServiceRegistry registry) {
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
