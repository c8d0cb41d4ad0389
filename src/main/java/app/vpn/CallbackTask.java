/*
 * A single Runnable that carries a kind tag and four untyped slots, and dispatches on the kind to
 * one deferred action. The actions are measuring latency for a Flutter channel call, reporting an
 * error through a wrapped channel result, or forwarding a camera capture completion or failure to
 * a container's callback. Callers must fill target, first, second and third with the types the
 * chosen kind casts them to. A mismatch shows up as ClassCastException only when the task runs.
 */
package app.vpn;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.camera2.pipe.integration.interop.CaptureCallbackContainer;
import androidx.camera.core.impl.CameraCaptureCallback;

import io.flutter.plugin.common.MethodChannel;
import io.selrarix.client.MainActivity;

import app.core.LatencyProbe;

import plugins.MethodResultWrapper;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public CallbackTask(Object target, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // Kinds 0 to 3 are matched explicitly, and every other kind value, negative ones included,
        // falls to the capture-failure branch.
        switch (kind) {
            case 0:
                {
                    MainActivity activity = (MainActivity) target;
                    String address = (String) first;
                    String port = (String) second;
                    MethodChannel.Result result = (MethodChannel.Result) third;
                    Long latency = null;
                    try {
                        // The probe runs on whichever thread executes this task, and only the
                        // reply is moved to the UI thread below.
                        latency = LatencyProbe.measureDelay(activity, address, port);
                    } catch (Exception e) {
                        // A failed probe is reported as a null latency.
                    }
                    // The channel reply is handed to a kind-11 task on the UI thread, carrying
                    // either the measured latency or null when measureDelay threw.
                    activity.runOnUiThread(new callbacks.CallbackTask(11, latency, result));
                    return;
                }
            case 1:
                {
                    MethodResultWrapper sink = (MethodResultWrapper) target;
                    String code = (String) first;
                    String message = (String) second;
                    // Kinds 1 and 2 do the same thing: the code, the message and the third slot as
                    // error details go to the wrapped MethodChannel.Result.
                    sink.methodResult.error(code, message, third);
                    return;
                }
            case 2:
                {
                    MethodResultWrapper sink = (MethodResultWrapper) target;
                    String code = (String) first;
                    String message = (String) second;
                    sink.methodResult.error(code, message, third);
                    return;
                }
            case 3:
                {
                    // Kind 3 forwards a completed capture; target must also be a
                    // CaptureCallbackContainer.
                    CameraCaptureCallback callback = (CameraCaptureCallback) target;
                    CameraCaptureSession session = (CameraCaptureSession) first;
                    CaptureRequest request = (CaptureRequest) second;
                    TotalCaptureResult result = (TotalCaptureResult) third;
                    ((CaptureCallbackContainer) callback).captureCallback.onCaptureCompleted(session, request, result);
                    return;
                }
            default:
                {
                    // Reached for any kind outside 0 to 3; target must be a
                    // CaptureCallbackContainer and third a CaptureFailure.
                    CameraCaptureCallback callback = (CameraCaptureCallback) target;
                    CameraCaptureSession session = (CameraCaptureSession) first;
                    CaptureRequest request = (CaptureRequest) second;
                    CaptureFailure failure = (CaptureFailure) third;
                    ((CaptureCallbackContainer) callback).captureCallback.onCaptureFailed(session, request, failure);
                    return;
                }
        }
    }
}
