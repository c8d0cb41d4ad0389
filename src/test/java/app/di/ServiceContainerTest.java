/*
 * Checks that ServiceContainer providers are built lazily on their first get and then kept. It
 * also checks that the context is read from the renderer's holder each time it is asked for and is
 * never returned as null.
 */
package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;

import config.ContextHolder;
import config.ThreadConfig;

import engine.EngineHandle;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import render.RendererBinding;

@RunWith(RobolectricTestRunner.class)
public class ServiceContainerTest {
    @Test
    public void buildsEachProviderOnFirstGetAndKeepsIt() {
        ServiceContainer container = new ServiceContainer(new RendererBinding(), new ThreadPoolConfig(new ThreadConfig()));
        for (Provider value : new Provider[] {container.inputMethod, container.imeSession, container.gestureState}) {
            // Before the first get, DoubleCheck holds only its UNINITIALIZED marker.
            assertSame(DoubleCheck.UNINITIALIZED, ((DoubleCheck) value).instance);
            Object built = value.get();
            assertSame(built, value.get());
            // After building once, DoubleCheck drops its delegate, so the delegate can never build
            // a second instance.
            assertNull(((DoubleCheck) value).provider);
        }

        ServiceRegistry registry = new ServiceRegistry(container, new EngineHandle());
        assertSame(registry.backgroundTasks.get(), registry.backgroundTasks.get());
        // The registry's callback list starts with exactly one item.
        assertEquals(1, registry.callbacks.items.size());
    }

    @Test
    public void contextComesFromTheRendererAndNeverNull() {
        RendererBinding renderer = new RendererBinding();
        ContextHolder holder = new ContextHolder();
        renderer.holder = holder;
        ServiceContainer container = new ServiceContainer(renderer, new ThreadPoolConfig(new ThreadConfig()));
        try {
            // With the holder's context still null, getContext must throw Dagger's non-null check
            // instead of returning null.
            container.getContext();
            fail();
        } catch (NullPointerException e) {
            assertEquals("Cannot return null from a non-@Nullable @Provides method", e.getMessage());
        }
        Context context = RuntimeEnvironment.getApplication();
        // Setting the context after the container was built still works, because it is read from
        // the holder at call time.
        holder.context = context;
        assertSame(context, container.getContext());
    }
}
