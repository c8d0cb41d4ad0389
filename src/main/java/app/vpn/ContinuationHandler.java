/*
 * A single Kotlin Function1 whose kind tag picks one of several handlers, with first and second as
 * captured context and the invocation argument as input. Several kinds are completion callbacks
 * that take a Throwable which is null on success. They pass a finished Deferred on to a
 * CompletableDeferred or a futures Completer, or resume a list of frame waiters. Other kinds
 * deliver a string to a Flutter channel on the UI thread, merge a camera use case's configuration,
 * remove a posted task from a Handler, or drop a finished job from a Recomposer. Every kind except
 * 1 returns Unit.
 */
package app.vpn;

import androidx.camera.core.UseCase;

import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.internal.CameraUseCaseAdapter;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import io.flutter.plugin.common.MethodChannel;
import io.selrarix.client.MainActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.android.HandlerContext;

import androidx.compose.runtime.BroadcastFrameClock;
import androidx.compose.runtime.Recomposer;

public final class ContinuationHandler implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ContinuationHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object o) {
        // Kinds 0 to 6 are matched explicitly, and every other value takes the Recomposer branch.
        switch (kind) {
            case 0:
                {
                    MainActivity activity = (MainActivity) first;
                    MethodChannel.Result result = (MethodChannel.Result) second;
                    String value = (String) o;
                    // The value and the channel result are handed to a kind-10 task on the UI
                    // thread instead of replying from the calling thread.
                    activity.runOnUiThread(new callbacks.CallbackTask(10, value, result));
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    HashMap map = (HashMap) first;
                    CameraInfoInternal config = (CameraInfoInternal) second;
                    UseCase useCase = (UseCase) o;
                    // The map must hold a config pair for every use case passed in, and a missing
                    // or null entry fails with IllegalArgumentException.
                    Object value = map.get(useCase);
                    if (value == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    CameraUseCaseAdapter.ConfigPair configs = (CameraUseCaseAdapter.ConfigPair) value;
                    // Returns the configuration merged from the camera info and the pair's
                    // extended and camera configs, and this is the only kind whose result is not
                    // Unit.
                    return useCase.mergeConfigs(config, configs.mExtendedConfig, configs.mCameraConfig);
                }
            case 2:
                {
                    HandlerContext context = (HandlerContext) first;
                    callbacks.CallbackTask task = (callbacks.CallbackTask) second;
                    // Removes pending posts of this task from the dispatcher's Handler, so a
                    // callback posted earlier no longer runs.
                    context.handler.removeCallbacks(task);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Deferred source = (Deferred) first;
                    CompletableDeferred destination = (CompletableDeferred) second;
                    Throwable e = (Throwable) o;
                    // A null throwable is taken as normal completion, and the source's value is
                    // copied with getCompleted. A cancellation stays a cancellation in the
                    // destination instead of becoming an exceptional completion.
                    if (e != null) {
                        if (e instanceof CancellationException) {
                            destination.cancel((CancellationException) e);
                        } else {
                            destination.completeExceptionally(e);
                        }
                    } else {
                        Object value = source.getCompleted();
                        destination.complete(value);
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) first;
                    Deferred job = (Deferred) second;
                    Throwable e = (Throwable) o;
                    // Cancellation maps to setCancelled, other errors to setException, success to
                    // set with the job's result.
                    if (e != null) {
                        if (e instanceof CancellationException) {
                            completer.setCancelled();
                        } else {
                            completer.setException(e);
                        }
                    } else {
                        completer.set(job.getCompleted());
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    n.h_2 owner = (n.h_2) first;
                    n.g_2 entry = (n.g_2) second;
                    owner.b.c(entry);
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    List waiters = (List) first;
                    BroadcastFrameClock clock = (BroadcastFrameClock) second;
                    Throwable e = (Throwable) o;
                    // On failure every waiter in the captured list is completed exceptionally with
                    // the same throwable, and on success each is resumed with Unit.
                    if (e != null) {
                        Iterator iterator = waiters.iterator();
                        while (iterator.hasNext()) {
                            ((CompletableDeferred) iterator.next()).completeExceptionally(e);
                        }
                    } else {
                        for (CompletableDeferred waiter : (List<CompletableDeferred>) waiters) {
                            waiter.complete(Unit.INSTANCE);
                        }
                    }
                    // Waiters leave clock.awaiters under clock.lock, only after being resumed.
                    synchronized (clock.lock) {
                        // removeAll matches by equals and drops every listed waiter from the
                        // clock's shared list in one step.
                        clock.awaiters.removeAll(waiters);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Drops the finished job from recomposer.runningJobs while holding
                    // recomposer.stateLock.
                    Recomposer recomposer = (Recomposer) first;
                    Job job = (Job) second;
                    synchronized (recomposer.stateLock) {
                        recomposer.runningJobs.remove(job);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
