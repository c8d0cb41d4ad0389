package app.di;

import events.Listener;

import scoped.LazyProvider;

import lazy.LazyFactory;

import lazy.LazyValue;

import engine.EngineHandle;

public final class ServiceRegistry {
  public final EngineHandle engine;
  public final LazyValue messenger;
  public final LazyValue textInput;
  public final LazyValue keyboard;
  public final Listener listeners;
  public final Listener tasks;
  public final Listener callbacks;
  public final LazyValue clipboard;
  public final LazyValue navigation;
  public final LazyValue lifecycle;
  public final LazyValue platformViews;
  public final LazyValue accessibility;
  public final LazyValue restoration;
  public final LazyValue localization;
  public final LazyValue windowInsets;
  public final LazyValue systemChannels;
  public final LazyValue keyEvents;
  public final LazyValue scrollPhysics;
  public final LazyValue backgroundTasks;

  /**
   * Every provider receives this registry while the constructor is still running, so any field
   * assigned further down is still null at that point.
   */
  public ServiceRegistry(ServiceContainer container, EngineHandle engine) {
    this.engine = engine;
    this.messenger =
        LazyFactory.create(
            new LazyProvider(2, 5, container, this));
    this.textInput =
        LazyFactory.create(
            new LazyProvider(1, 5, container, this));
    this.keyboard =
        LazyFactory.create(
            new LazyProvider(4, 5, container, this));
    // These three must be created before the Listener.add calls below, which would otherwise
    // receive null.
    this.listeners = new Listener(11, false);
    this.tasks = new Listener(11, false);
    this.callbacks = new Listener(11, false);
    this.clipboard =
        LazyFactory.create(
            new LazyProvider(9, 5, container, this));
    // This provider and the ones at the next two Listener.add calls are kept only inside a
    // Listener, not in a field of their own.
    Listener.add(
        this.callbacks,
        LazyFactory.create(
            new LazyProvider(8, 5, container, this)));
    Listener.add(
        this.tasks,
        LazyFactory.create(
            new LazyProvider(7, 5, container, this)));
    this.navigation =
        LazyFactory.create(
            new LazyProvider(10, 5, container, this));
    this.lifecycle =
        LazyFactory.create(
            new LazyProvider(11, 5, container, this));
    this.platformViews =
        LazyFactory.create(
            new LazyProvider(6, 5, container, this));
    this.accessibility =
        LazyFactory.create(
            new LazyProvider(5, 5, container, this));
    Listener.add(
        this.listeners,
        LazyFactory.create(
            new LazyProvider(3, 5, container, this)));
    this.restoration =
        LazyFactory.create(
            new LazyProvider(13, 5, container, this));
    this.localization =
        LazyFactory.create(
            new LazyProvider(14, 5, container, this));
    this.windowInsets =
        LazyFactory.create(
            new LazyProvider(12, 5, container, this));
    this.systemChannels =
        LazyFactory.create(
            new LazyProvider(15, 5, container, this));
    this.keyEvents =
        LazyFactory.create(
            new LazyProvider(17, 5, container, this));
    this.scrollPhysics =
        LazyFactory.create(
            new LazyProvider(16, 5, container, this));
    // Assigned last, so every other field is already set by the time this provider receives the
    // registry.
    this.backgroundTasks =
        LazyFactory.create(
            new LazyProvider(0, 5, container, this));
  }
}
