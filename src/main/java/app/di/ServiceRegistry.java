/*
 * Builds a set of lazily created services for one EngineHandle on top of a ServiceContainer. Each
 * service is a ScopedSwitchingProvider given a distinct key, the constant 5, the container and
 * this registry. DoubleCheck.provider wraps each one, so it is created on the first get() and the
 * same result is returned after that. Most wrapped providers are stored in fields, but three are
 * instead added to the Listener objects listeners, tasks and callbacks. The container is passed on
 * to the providers but is not kept in a field.
 */
package app.di;

import events.Listener;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import engine.EngineHandle;

public final class ServiceRegistry {
  public final EngineHandle engine;
  public final Provider messenger;
  public final Provider textInput;
  public final Provider keyboard;
  public final Listener listeners;
  public final Listener tasks;
  public final Listener callbacks;
  public final Provider clipboard;
  public final Provider navigation;
  public final Provider lifecycle;
  public final Provider platformViews;
  public final Provider accessibility;
  public final Provider restoration;
  public final Provider localization;
  public final Provider windowInsets;
  public final Provider systemChannels;
  public final Provider keyEvents;
  public final Provider scrollPhysics;
  public final Provider backgroundTasks;

  public ServiceRegistry(ServiceContainer container, EngineHandle engine) {
    // engine is set before any provider receives this, so a provider that reads it through the
    // registry sees it assigned.
    this.engine = engine;
    this.messenger =
        DoubleCheck.provider(
            new ScopedSwitchingProvider(2, 5, container, this));
    this.textInput =
        DoubleCheck.provider(
            new ScopedSwitchingProvider(1, 5, container, this));
    this.keyboard =
        DoubleCheck.provider(
            new ScopedSwitchingProvider(4, 5, container, this));
    // The three Listener objects are built with the same arguments. They must exist before the
    // Listener.add calls below, which would otherwise receive null fields.
    this.listeners = new Listener(11, false);
    this.tasks = new Listener(11, false);
    this.callbacks = new Listener(11, false);
    this.clipboard =
        DoubleCheck.provider(
            new ScopedSwitchingProvider(9, 5, container, this));
    // Key 8 is kept in no field of its own, so callbacks is the only path to it that this class
    // holds.
    Listener.add(
        this.callbacks,
        DoubleCheck.provider(
            new ScopedSwitchingProvider(8, 5, container, this)));
    // Key 7 is likewise reachable only through tasks.
    Listener.add(
        this.tasks,
        DoubleCheck.provider(
            new ScopedSwitchingProvider(7, 5, container, this)));
    this.navigation =
        DoubleCheck.provider(
            new ScopedSwitchingProvider(10, 5, container, this));
    this.lifecycle =
        DoubleCheck.provider(
            new ScopedSwitchingProvider(11, 5, container, this));
    this.platformViews =
        DoubleCheck.provider(
            new ScopedSwitchingProvider(6, 5, container, this));
    this.accessibility =
        DoubleCheck.provider(
            new ScopedSwitchingProvider(5, 5, container, this));
    // Key 3 is reachable only through listeners.
    Listener.add(
        this.listeners,
        DoubleCheck.provider(
            new ScopedSwitchingProvider(3, 5, container, this)));
    this.restoration =
        DoubleCheck.provider(
            new ScopedSwitchingProvider(13, 5, container, this));
    this.localization =
        DoubleCheck.provider(
            new ScopedSwitchingProvider(14, 5, container, this));
    this.windowInsets =
        DoubleCheck.provider(
            new ScopedSwitchingProvider(12, 5, container, this));
    this.systemChannels =
        DoubleCheck.provider(
            new ScopedSwitchingProvider(15, 5, container, this));
    this.keyEvents =
        DoubleCheck.provider(
            new ScopedSwitchingProvider(17, 5, container, this));
    this.scrollPhysics =
        DoubleCheck.provider(
            new ScopedSwitchingProvider(16, 5, container, this));
    // Key 0 completes the set: keys 0 to 17 each appear exactly once across these eighteen
    // providers.
    this.backgroundTasks =
        DoubleCheck.provider(
            new ScopedSwitchingProvider(0, 5, container, this));
  }
}
