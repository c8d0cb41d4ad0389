package app.di;

import android.content.Context;

import io.flutter.plugin.editing.k;

import app.core.NonNullProvides;

import lazy.LazyValue;

import lazy.ViewConfig;

import render.RendererBinding;

import config.ContextHolder;

import registry.Registry;

public final class ServiceContainer {
  public final ServiceContainer self;
  public final RendererBinding renderer;
  public final ThreadPoolConfig threadConfig;
  public final LazyValue inputMethod;
  public final LazyValue editingState;
  public final LazyValue textEditing;
  public final LazyValue imeSession;
  public final LazyValue autofill;
  public final LazyValue selection;
  public final LazyValue composition;
  public final LazyValue fontLoader;
  public final LazyValue textShaper;
  public final LazyValue spellCheck;
  public final LazyValue cursorState;
  public final LazyValue hapticFeedback;
  public final LazyValue viewport;
  public final LazyValue gestureState;
  public final LazyValue overlayState;
  public final LazyValue dragState;
  public final LazyValue scrollState;
  public final LazyValue timerState;
  public final k platformMessages;
  public final LazyValue mouseState;
  public final LazyValue stylusState;
  public final LazyValue keyboardState;
  public final LazyValue clipboardState;
  public final LazyValue semanticsState;

  public ServiceContainer(
      RendererBinding renderer,
      ThreadPoolConfig threadConfig) {
// Assigned first, before any provider is built, so it is already set when this container is passed
// to them.
this.self = this;
this.renderer = renderer;
this.threadConfig = threadConfig;
this.inputMethod =
Registry.create(this, 1);
this.editingState =
Registry.create(this, 0);
this.textEditing =
Registry.create(this, 5);
k provider = new k(7, this);
ViewConfig holder = new ViewConfig();
holder.initial = ViewConfig.DEFAULT;
holder.supplier = provider;
this.imeSession = holder;
this.autofill =
Registry.create(this, 8);
this.selection =
Registry.create(this, 9);
this.composition =
Registry.create(this, 10);
this.fontLoader =
Registry.create(this, 6);
this.textShaper =
Registry.create(this, 12);
this.spellCheck =
Registry.create(this, 13);
this.cursorState =
Registry.create(this, 11);
this.hapticFeedback =
Registry.create(this, 17);
this.viewport =
Registry.create(this, 16);
provider = new k(18, this);
holder = new ViewConfig();
holder.initial = ViewConfig.DEFAULT;
holder.supplier = provider;
this.gestureState = holder;
this.overlayState =
Registry.create(this, 19);
this.dragState =
Registry.create(this, 15);
this.scrollState =
Registry.create(this, 20);
this.timerState =
Registry.create(this, 14);
// Stored as the k itself, with no LazyValue wrapper around it.
this.platformMessages = new k(4, this);
this.mouseState =
Registry.create(this, 3);
this.stylusState =
Registry.create(this, 2);
this.keyboardState =
Registry.create(this, 21);
this.clipboardState =
Registry.create(this, 22);
this.semanticsState =
Registry.create(this, 23);
  }

  /**
   * The cast throws ClassCastException if the renderer's holder is not a ContextHolder; a null
   * context is rejected before it is returned.
   */
  public final Context getContext() {
    Context context = ((ContextHolder) this.renderer.holder).context;
    NonNullProvides.checkNonNull(context);
    return context;
  }
}
