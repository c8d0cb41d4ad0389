/*
 * Builds one Provider per service around a RendererBinding and a ThreadPoolConfig, and exposes the
 * Android Context held by the renderer. Most providers come from Registry.create, which gets this
 * container and an integer key. imeSession and gestureState are DoubleCheck wrappers that call a
 * SwitchingProvider on the first get() and cache its result. platformMessages is a bare
 * SwitchingProvider. Every provider is handed this container as an argument, which gives it a path
 * to the renderer and threadConfig fields.
 */
package app.di;

import android.content.Context;

import app.core.NonNullProvides;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import render.RendererBinding;

import config.ContextHolder;

import registry.Registry;

public final class ServiceContainer {
  /**
   * Holds this same instance; it is assigned first in the constructor.
   */
  public final ServiceContainer self;
  public final RendererBinding renderer;
  public final ThreadPoolConfig threadConfig;
  public final Provider inputMethod;
  public final Provider editingState;
  public final Provider textEditing;
  public final Provider imeSession;
  public final Provider autofill;
  public final Provider selection;
  public final Provider composition;
  public final Provider fontLoader;
  public final Provider textShaper;
  public final Provider spellCheck;
  public final Provider cursorState;
  public final Provider hapticFeedback;
  public final Provider viewport;
  public final Provider gestureState;
  public final Provider overlayState;
  public final Provider dragState;
  public final Provider scrollState;
  public final Provider timerState;
  public final SwitchingProvider platformMessages;
  public final Provider mouseState;
  public final Provider stylusState;
  public final Provider keyboardState;
  public final Provider clipboardState;
  public final Provider semanticsState;

  public ServiceContainer(
      RendererBinding renderer,
      ThreadPoolConfig threadConfig) {
// renderer and threadConfig are assigned before the first provider is built, so anything that
// reads them through the container passed below finds them set rather than null.
this.self = this;
this.renderer = renderer;
this.threadConfig = threadConfig;
this.inputMethod =
Registry.create(this, 1);
this.editingState =
Registry.create(this, 0);
this.textEditing =
Registry.create(this, 5);
// Assembled by hand rather than through DoubleCheck.provider. instance starts as UNINITIALIZED, so
// the first get() runs the SwitchingProvider with key 7 and stores its result, and later calls
// return that stored value.
SwitchingProvider provider = new SwitchingProvider(7, this);
DoubleCheck holder = new DoubleCheck();
holder.instance = DoubleCheck.UNINITIALIZED;
holder.provider = provider;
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
// The locals are reused for a second wrapper of the same shape, this time around key 18, so
// gestureState caches its own instance apart from imeSession's.
provider = new SwitchingProvider(18, this);
holder = new DoubleCheck();
holder.instance = DoubleCheck.UNINITIALIZED;
holder.provider = provider;
this.gestureState = holder;
this.overlayState =
Registry.create(this, 19);
this.dragState =
Registry.create(this, 15);
this.scrollState =
Registry.create(this, 20);
this.timerState =
Registry.create(this, 14);
// Stored as the SwitchingProvider itself, with no DoubleCheck wrapper around it.
this.platformMessages = new SwitchingProvider(4, this);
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
   * Casting renderer.holder to ContextHolder means a holder of any other type throws
   * ClassCastException here. The context is then passed through NonNullProvides.checkNonNull
   * before it is returned.
   */
  public final Context getContext() {
    Context context = ((ContextHolder) this.renderer.holder).context;
    NonNullProvides.checkNonNull(context);
    return context;
  }
}
