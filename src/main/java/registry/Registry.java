package registry;

import app.codec.Descriptor;
import app.di.ServiceContainer;
import app.di.SwitchingProvider;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Field descriptors registered by the encoders (each encoder registers its tags once, when its
 * class is first used), and the container's lazily built, once-only providers.
 */
public final class Registry {
    public static final List<Map.Entry<Class<?>, Descriptor>> registered = new CopyOnWriteArrayList<>();

    private Registry() {}

    public static Map.Entry<Class<?>, Descriptor> entry(Class<?> type, Descriptor descriptor) {
        return new AbstractMap.SimpleImmutableEntry<>(type, descriptor);
    }

    public static Map.Entry<Class<?>, Descriptor> register(Map.Entry<Class<?>, Descriptor> entry) {
        registered.add(entry);
        return entry;
    }

    /** The container's provider number id, built on the first get() and kept. */
    public static Provider create(ServiceContainer container, int id) {
        return DoubleCheck.provider(new SwitchingProvider(id, container));
    }
}
