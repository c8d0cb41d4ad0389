// Stand-in for Dagger's DoubleCheck, the once-only provider wrapper: not the real library. Its fields
// are open because the container sets them directly.
package dagger.internal;

import javax.inject.Provider;

public final class DoubleCheck implements Provider<Object> {
    public static final Object UNINITIALIZED = new Object();
    public volatile Object instance = UNINITIALIZED;
    public Provider<?> provider;

    public static Provider<Object> provider(Provider<?> delegate) {
        DoubleCheck holder = new DoubleCheck();
        holder.provider = delegate;
        return holder;
    }

    @Override
    public Object get() {
        Object value = instance;
        if (value == UNINITIALIZED) {
            synchronized (this) {
                value = instance;
                if (value == UNINITIALIZED) {
                    value = provider.get();
                    instance = value;
                    provider = null;
                }
            }
        }
        return value;
    }
}
