/*
 * Routes callbacks from CameraX, the ML Kit barcode scanner, Flutter channels and the VPN service
 * through one class, with the integer kind and sometimes the target's runtime type choosing which
 * body runs. The object is built with a kind and a target, registered as a listener, resolver or
 * handler, and later cast back to the concrete target type that kind expects. Some kinds build
 * further dispatchers: CameraX shutdown creates a kind 5 resolver for the camera repository,
 * barcode analysis creates a kind 14 success listener, and kind 1 analysis and key-event replies
 * forward to a nested dispatcher's target. The kind 6 method handler serves the VPN control
 * channel on MainActivity, and every other kind serves the tile and readiness channel on a plain
 * Activity. A kind paired with the wrong target type fails with ClassCastException at the first
 * cast.
 */
package app.bridge

import android.app.Activity
import android.app.StatusBarManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import app.compat.TileCompat
import app.core.ShortcutPinner
import app.core.AppRoutingParser
import app.core.VpnStatus
import app.tasks.TaskRunnable
import app.vpn.Command
import app.vpn.ConnectPlan
import app.vpn.ContinuationHandler
import app.vpn.StatusReporterConsumer
import app.vpn.VpnStateHolder
import androidx.camera.camera2.pipe.integration.adapter.PipeCameraPresenceFetch
import androidx.camera.camera2.pipe.integration.adapter.PipeCameraPresenceSource
import androidx.camera.camera2.pipe.integration.impl.ZslControlImpl
import androidx.camera.core.CameraX
import androidx.camera.core.ImageProxy
import androidx.camera.core.Logger
import androidx.camera.core.MetadataImageReader
import androidx.camera.core.Preview
import androidx.camera.core.RotationProvider
import androidx.camera.core.SettableImageProxy
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.SurfaceRequestResultConsumer
import androidx.camera.core.imagecapture.ImageDiscardCheck
import androidx.camera.core.impl.CameraCaptureMetaData
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.impl.utils.futures.ImmediateFuture
import androidx.camera.core.impl.utils.futures.TransformFunction
import androidx.camera.core.internal.CameraCaptureResultImageInfo
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceOutputImpl
import callbacks.CallbackTask
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions
import com.google.mlkit.vision.common.InputImage
import io.flutter.embedding.android.KeyboardManager
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.TextureRegistry
import io.selrarix.client.MainActivity
import io.selrarix.client.SelraRixVpnService
import io.selrarix.client.SelrarixVpnTileService
import java.util.ArrayDeque
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.TaskImpl
import dev.steenbakker.mobile_scanner.MobileScanner
import dev.steenbakker.mobile_scanner.MobileScannerPlugin
import dev.steenbakker.mobile_scanner.NoCamera
import dev.steenbakker.mobile_scanner.ScanFailureHandler
import dev.steenbakker.mobile_scanner.ScanSuccessHandler
import dev.steenbakker.mobile_scanner.SuccessHandler
import dev.steenbakker.mobile_scanner.SurfaceProducerCallback
import dev.steenbakker.mobile_scanner.objects.DetectionSpeed
import dev.steenbakker.mobile_scanner.utils.ImageProxyConverter

/**
 * Shared callback object; [kind] selects which wrapped callback body runs for [target].
 */
class CallbackDispatcher(
    val kind: Int,
    val target: Any,
) : CallbackToFutureAdapter.Resolver<Any?>, ImageReaderProxy.OnImageAvailableListener, MethodChannel.MethodCallHandler, AsyncFunction<Any?, Any?>, androidx.arch.core.util.Function<Any?, Any?>, Preview.SurfaceProvider, OnSuccessListener<Any?>, OnFailureListener, OnCompleteListener<Any?>,
    ZoomSuggestionOptions.ZoomCallback, BasicMessageChannel.Reply<Any?> {

    /**
     * Builds a kind 13 dispatcher whose target is the producer, which is the type
     * onSurfaceRequested casts its target to.
     */
    constructor(scanner: MobileScanner, producer: TextureRegistry.SurfaceProducer) : this(13, producer)

    /**
     * Kind 14 is the success listener built in analyze(). Every other kind expects a SuccessHandler
     * target, so a wrong kind fails with ClassCastException.
     */
    override fun onSuccess(result: Any?) {
        // Both branches pass the result on unchanged; the kind only decides which handler type the
        // target is cast to.
        when (kind) {
            14 -> {
                (target as ScanSuccessHandler).onSuccess(result)
                return
            }
            else -> {
                (target as SuccessHandler).onSuccess(result)
                return
            }
        }
    }

    // Serves both the async and the plain function interface; the wrapped target decides which body runs.
    override fun apply(input: Any?): ListenableFuture<Any?>? {
        // The target's type picks the branch here, not kind. The TransformFunction path always
        // returns null.
        if (target is TransformFunction) {
            // The transform runs only for its effect; its result is cast to Void? and dropped, so
            // this path never yields a future.
            target.apply(input) as Void?
            return null
        }
        // Otherwise the target must be a Kotlin function whose return value is a ListenableFuture;
        // any other return type fails this cast.
        return (target as Function1<Any?, Any?>).invoke(input) as ListenableFuture<Any?>
    }

    /**
     * CallbackToFutureAdapter calls this as soon as a future is created and uses the returned
     * string as that future's debug tag. Each kind either stores the completer on its target or
     * wires it to something that will later complete it.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            // Shutdown first disables and clears the listener holder under its own lock. It then
            // resets mRotation to -1 before the cameras are touched.
            0 -> {
                val controller = target as CameraX
                // mShutdownPart is stopped before rotation tracking and cameras are torn down.
                controller.mShutdownPart.stop()
                // The provider is read only when it has already been initialized, so shutdown
                // never creates one just to dispose of it.
                if (controller.mRotationProvider.isInitialized()) {
                    val listenerHolder = controller.mRotationProvider.value as RotationProvider
                    synchronized(listenerHolder.mLock) {
                        listenerHolder.mOrientationListener.disable()
                        listenerHolder.mListeners.clear()
                        listenerHolder.mRotation = -1
                    }
                }
                val repo = controller.mCameraRepository
                // This is the same lock under which kind 5 stores the completer in
                // repo.mDeinitCompleter. That keeps the deinit future and its completer paired.
                val future = synchronized(repo.mCamerasLock) {
                    if (repo.mCameras.isEmpty()) {
                        // With no open cameras, any existing deinit future is reused. If there is
                        // none, ImmediateFuture.NULL_FUTURE is used.
                        repo.mDeinitFuture ?: ImmediateFuture.NULL_FUTURE
                    } else {
                        var deinitFuture = repo.mDeinitFuture
                        if (deinitFuture == null) {
                            // getFuture calls attachCompleter at once, so kind 5 takes
                            // mCamerasLock again on this thread. JVM monitors are reentrant, so
                            // this does not deadlock, and the completer is stored before the
                            // future is published in mDeinitFuture.
                            deinitFuture = CallbackToFutureAdapter.getFuture(CallbackDispatcher(5, repo))
                            repo.mDeinitFuture = deinitFuture
                        }
                        // The cameras are copied into mReleasingCameras before any release starts.
                        // mCameras is cleared only after every release has been started.
                        repo.mReleasingCameras.addAll(repo.mCameras.values)
                        for (cam in repo.mCameras.values as Collection<CameraInternal>) {
                            // Release listeners run on the direct executor, so a listener may run
                            // on whichever thread finishes the release, even before this loop
                            // ends.
                            cam.release().addListener(CallbackTask(8, repo, cam), CameraXExecutors.directExecutor())
                        }
                        repo.mCameras.clear()
                        // A second shutdown while cameras are still releasing reuses this stored
                        // future, so both callers wait on the same deinit.
                        deinitFuture
                    }
                }
                // The completer is not resolved here; the task runs on the camera executor once
                // the chosen future finishes.
                future.addListener(CallbackTask(1, controller, completer), controller.mCameraExecutor)
                return "CameraX shutdownInternal"
            }
            5 -> {
                val repo = target as CameraRepository
                synchronized(repo.mCamerasLock) {
                    // Stored under the lock so the shutdown path's check of mDeinitFuture and this
                    // assignment stay consistent.
                    repo.mDeinitCompleter = completer
                }
                return "CameraRepository-deinit"
            }
            8 -> {
                val future = target as ListenableFuture<*>
                // Passing false stops a cancel of the adapter's future from cancelling the source
                // future, which the returned tag reflects.
                Futures.propagateTransform(false, future, completer, CameraXExecutors.directExecutor())
                return "nonCancellationPropagating[$future]"
            }
            9 -> {
                val settable = target as SurfaceEdge.SettableSurface
                // The surface keeps the completer so its own future can be resolved later; the tag
                // uses the surface's hash code to tell instances apart.
                settable.mCompleter = completer
                return "SettableFuture hashCode: " + settable.hashCode()
            }
            10 -> {
                (target as SurfaceOutputImpl).mCloseFutureCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
            20 -> {
                (target as Job).invokeOnCompletion(ContinuationHandler(4, completer, target) as (Throwable?) -> Unit)
                return "Job.asListenableFuture"
            }
            else -> {
                val session = target as PipeCameraPresenceSource
                // The fetch coroutine receives the completer and is launched in the session's own
                // scope, so the coroutine resolves the future and follows that scope's lifetime.
                session.scope.launch(block = PipeCameraPresenceFetch(session, completer, null))
                return "FetchData for PipeCameraPresence0"
            }
        }
    }

    override fun onImageAvailable(reader: ImageReaderProxy) {
        when (kind) {
            2 -> {
                val imageReader = target as MetadataImageReader
                // The counter is raised under mLock before the image is handed on, so readers of
                // mUnAcquiredAvailableImageCount under that lock never see a delivered frame
                // uncounted.
                synchronized(imageReader.mLock) {
                    imageReader.mUnAcquiredAvailableImageCount++
                }
                // Handed on only after the counter change is visible under mLock.
                imageReader.imageIncoming(reader)
                return
            }
            4 -> {
                try {
                    // Kind 4 accepts no frames; any image that arrives is acquired only so it can
                    // be closed, which returns it to the reader.
                    val image = reader.acquireLatestImage()
                    Logger.d(
                        "CaptureNode",
                        "OnImageAvailableListener: mCurrentRequest ID = null, image.isNull = ${image == null}"
                    )
                    if (image != null) {
                        ImageDiscardCheck.check()
                        Logger.w("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $image")
                        image.close()
                    }
                } catch (e: IllegalStateException) {
                    // No image could be acquired; nothing to discard.
                }
                return
            }
            else -> {
                val analyzer = target as ZslControlImpl
                try {
                    val image = reader.acquireLatestImage()
                    if (image != null) {
                        val buffer = analyzer.zslRingBuffer
                        val info = image.imageInfo
                        var discarded: Any? = null
                        // Focus and exposure states come only from a CameraCaptureResultImageInfo;
                        // any other image info leaves captureResult null, and the frame is closed.
                        val captureResult = if (info is CameraCaptureResultImageInfo) {
                            info.mCameraCaptureResult
                        } else {
                            null
                        }
                        // Only frames with settled focus, exposure and white balance are kept.
                        if (captureResult == null || (captureResult.afState != CameraCaptureMetaData.AfState.LOCKED_FOCUSED && captureResult.afState != CameraCaptureMetaData.AfState.PASSIVE_FOCUSED
                                || (captureResult.aeState != CameraCaptureMetaData.AeState.CONVERGED || captureResult.awbState != CameraCaptureMetaData.AwbState.CONVERGED))) {
                            // Example: afState PASSIVE_FOCUSED with aeState CONVERGED but an
                            // awbState other than CONVERGED closes the frame here.
                            image.close()
                        } else {
                            // The buffer holds at most 3 frames, newest first. When full, one
                            // frame is taken out by dequeue() before the new one is added.
                            synchronized(buffer.mLock) {
                                // Example: with 3 frames held, one is dequeued and the new one
                                // added at the front, so the count stays 3; with 2 held, nothing
                                // is removed and the count becomes 3.
                                if ((buffer.mBuffer as ArrayDeque<*>).size >= 3) {
                                    // Only the reference is taken under the lock; any close
                                    // happens after the lock is released.
                                    discarded = buffer.dequeue()
                                }
                                (buffer.mBuffer as ArrayDeque<Any?>).addFirst(image)
                            }
                            // The dequeued frame is closed here only when mOnRemoveCallback is set
                            // and a frame was actually removed.
                            if (buffer.mOnRemoveCallback != null && discarded != null) {
                                (discarded as ImageProxy).close()
                            }
                        }
                    }
                } catch (e: IllegalStateException) {
                    // Acquire failures are only logged, and only when Logger.isDebugEnabled() is
                    // true.
                    if (Logger.isDebugEnabled()) {
                        // The exception is swallowed in every case, so one failed acquire does not
                        // stop later frames from arriving.
                        Log.e("CXCP", "Failed to acquire latest image")
                    }
                }
                return
            }
        }
    }

    /**
     * Connects a CameraX surface request to a Flutter surface producer: the producer is sized to
     * the requested resolution and its surface is handed back to CameraX.
     */
    override fun onSurfaceRequested(request: SurfaceRequest) {
        val producer = target as TextureRegistry.SurfaceProducer
        // The callback is set before the size and surface are read, so it is already in place once
        // the producer's surface exists.
        producer.setCallback(SurfaceProducerCallback(17, request))
        val size = request.mResolution
        // Sizing first makes the surface fetched next match the resolution CameraX asked for.
        producer.setSize(size.width, size.height)
        val surface = producer.surface
        // Each request gets a new single-thread executor on which the consumer learns the
        // request's outcome for this surface.
        request.provideSurface(surface, Executors.newSingleThreadExecutor(), SurfaceRequestResultConsumer(3, surface))
    }

    /**
     * Kind 1 forwards the frame to the nested dispatcher. Other kinds turn the frame into an ML
     * Kit InputImage, run barcode detection and make sure the frame is released on each exit path.
     */
    fun analyze(imageProxy: SettableImageProxy) {
        when (kind) {
            1 -> {
                (target as CallbackDispatcher).analyze(imageProxy)
                return
            }
            else -> {
                val info = imageProxy.mImageInfo
                val scanner = target as MobileScanner
                val image = imageProxy.mImage.image
                if (image == null) {
                    // A proxy without a media image cannot be scanned, so it is closed and no
                    // callback fires.
                    imageProxy.close()
                } else {
                    val speed = scanner.detectionSpeed
                    val callbacks = scanner.mobileScannerErrorCallback
                    val normal = DetectionSpeed.NORMAL
                    // In NORMAL mode only one frame is processed per timeout window. Frames
                    // arriving while scannerTimeout is set are closed unprocessed.
                    if (speed == normal && scanner.scannerTimeout) {
                        imageProxy.close()
                    } else {
                        if (speed == normal) {
                            // The flag is set before detection starts, so frames arriving during
                            // this detection are dropped by the check above.
                            scanner.scannerTimeout = true
                            // Allow the next frame once the detection timeout has passed.
                            Handler(Looper.getMainLooper()).postDelayed(CallbackTask(17, scanner, null), scanner.detectionTimeout)
                        }
                        // The same AtomicBoolean and bitmap holder go to releaseFrame and to both
                        // result handlers, so every release path works on one shared state for
                        // this frame.
                        val bitmapRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
                        val closed = AtomicBoolean(false)
                        val inputImage = try {
                            // When invertImage is set, the frame is copied through
                            // MobileScanner.invertBitmapColors. The source bitmap is recycled in
                            // finally even if the copy throws.
                            if (scanner.invertImage) {
                                val bitmap = ImageProxyConverter.toBitmap(imageProxy)
                                try {
                                    bitmapRef.element = MobileScanner.invertBitmapColors(bitmap)
                                } finally {
                                    bitmap.recycle()
                                }
                                // Both branches pass the proxy's rotationDegrees, so detection
                                // sees the frame in the same orientation whether or not it was
                                // inverted.
                                InputImage.fromBitmap(bitmapRef.element as Bitmap, info.rotationDegrees)
                            } else {
                                scanner.imageConverter.fromMediaImage(image, info.rotationDegrees) as InputImage
                            }
                        } catch (e: Exception) {
                            // A conversion failure releases the frame, reports the localized
                            // message or, when that is null, toString() to the error callback, and
                            // skips detection.
                            MobileScanner.releaseFrame(closed, bitmapRef, imageProxy)
                            val localizedMessage = e.localizedMessage
                            callbacks.invoke(localizedMessage ?: e.toString())
                            return
                        }
                        val barcodeScanner = scanner.scanner
                        if (barcodeScanner == null) {
                            // With no barcode scanner the frame is released and no result or error
                            // is reported.
                            MobileScanner.releaseFrame(closed, bitmapRef, imageProxy)
                        } else {
                            try {
                                val task = barcodeScanner.process(inputImage)
                                // The success listener is a kind 14 dispatcher, the kind onSuccess
                                // routes to ScanSuccessHandler.
                                val onSuccess = CallbackDispatcher(14, ScanSuccessHandler(scanner, imageProxy, inputImage, closed, bitmapRef))
                                val pending = task as TaskImpl<Any?>
                                // All three listeners run on the main thread, in the order they
                                // were added for a given outcome.
                                val executor = TaskExecutors.MAIN_THREAD
                                pending.addOnSuccessListener(executor, onSuccess)
                                pending.addOnFailureListener(executor, ScanFailureHandler(scanner, closed, bitmapRef, imageProxy))
                                // The completion listener fires on both success and failure, so
                                // the frame is released even if a handler does not release it.
                                pending.addOnCompleteListener(executor) { MobileScanner.releaseFrame(closed, bitmapRef, imageProxy) }
                            } catch (e: Exception) {
                                // process() can throw before any task exists; then no listener
                                // will run, so the frame is released and the error reported here.
                                MobileScanner.releaseFrame(closed, bitmapRef, imageProxy)
                                val localizedMessage = e.localizedMessage
                                callbacks.invoke(localizedMessage ?: e.toString())
                            }
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Unwraps the key-event reply: the target is another dispatcher whose own target is the
     * callback. A null message or one without a boolean "handled" field reports false. Example: a
     * reply of handled true reports true, while an empty JSON object throws JSONException, is
     * logged, and reports false.
     */
    override fun reply(message: Any?) {
        val wrapper = target as CallbackDispatcher
        var handled = false
        if (message != null) {
            try {
                handled = (message as JSONObject).getBoolean("handled")
            } catch (e: JSONException) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
            }
        }
        (wrapper.target as KeyboardManager.Responder.OnKeyEventHandledCallback).onKeyEventHandled(handled)
    }

    /**
     * Runs on completion whatever the outcome and closes the barcode scanner, so it cannot be used
     * afterwards.
     */
    override fun onComplete(task: Task<Any?>) {
        val scanner = target as BarcodeScanner
        scanner.close()
    }

    /**
     * The target is a one-argument function that receives the localized message, or toString()
     * when that is null.
     */
    override fun onFailure(e: Exception) {
        val callback = target as Function1<Any?, Any?>
        val localizedMessage = e.localizedMessage
        callback.invoke(localizedMessage ?: e.toString())
    }

    /**
     * Kind 6 serves the VPN control channel with MainActivity as target; all other kinds serve the
     * quick-settings tile and readiness channel on any Activity. Unknown method names answer
     * notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (kind) {
            6 -> {
                val activity = target as MainActivity
                when (call.method) {
                    "releaseProtection" -> {
                        // Protection cannot be released from the app; this method always answers
                        // with this error.
                        result.error("managed_by_android", "Always-on lockdown must be changed in Android VPN settings", null)
                        return
                    }
                    "androidInstalledApps" -> {
                        // Listing installed apps runs on the activity's executor, and the task
                        // answers result from there.
                        activity.executor.execute(CallbackTask(12, activity, result))
                        return
                    }
                    "capabilities" -> {
                        // Fixed answer: the same capabilities map on every call, with no blockers.
                        result.success(
                            mapOf(
                                "platform" to "android",
                                "serviceInstalled" to true,
                                "runtimeAvailable" to true,
                                "protectionAvailable" to true,
                                "supportedBackends" to listOf("xray"),
                                "blockers" to emptyList<Any?>(),
                            )
                        )
                        return
                    }
                    "validate" -> {
                        // A missing configJson is validated as an empty string; the runnable
                        // answers result.
                        val configJson = call.argument<String>("configJson") ?: ""
                        activity.executor.execute(TaskRunnable(configJson, activity, result, 2))
                        return
                    }
                    "repair" -> {
                        // Repair runs only when consent is exactly true and planId is the plan
                        // that repairPlan advertises; anything else gets repair_consent_required.
                        if (call.argument<Any?>("consent") == true && call.argument<Any?>("planId") == "android_vpn_restart") {
                            val generation = VpnStatus.snapshot()["generation"] as Long
                            // Stopping targets the generation after the current one. Example: a
                            // snapshot generation of 5 calls stopGeneration(6, false); at
                            // Long.MAX_VALUE adding 1 would overflow, so the request is treated as
                            // stale.
                            val command = if (generation < Long.MAX_VALUE) {
                                VpnStatus.stopGeneration(generation + 1L, false)
                            } else {
                                null
                            }
                            if (command == null) {
                                result.error("stale_generation", "Repair generation changed", null)
                                return
                            }
                            // The disconnect intent carries the generation and epoch of the
                            // command that stopGeneration returned, not the snapshot's values.
                            activity.startService(
                                Intent(activity, SelraRixVpnService::class.java)
                                    .setAction("selrarix.DISCONNECT").putExtra("generation", command.generation)
                                    .putExtra("commandEpoch", command.epoch)
                            )
                            result.success(mapOf("ok" to true))
                            return
                        }
                        result.error("repair_consent_required", "Review repair plan", null)
                        return
                    }
                    "status" -> {
                        result.success(VpnStatus.snapshot())
                        return
                    }
                    "deviceIdentity" -> {
                        // Returns the device's ANDROID_ID string from secure settings.
                        result.success(Settings.Secure.getString(activity.contentResolver, "android_id"))
                        return
                    }
                    "runtimeDiagnostic" -> {
                        // Always answers with an empty string.
                        result.success("")
                        return
                    }
                    "probe" -> {
                        // Arguments that are not a map are sent as an empty JSON object.
                        val arguments = call.arguments as? Map<*, *>
                        val argumentsJson = JSONObject(arguments ?: emptyMap<Any?, Any?>()).toString()
                        val reply = ContinuationHandler(0, activity, result)
                        val service = SelraRixVpnService.instance
                        if (service == null) {
                            // With no running service the reply is invoked with null at once
                            // instead of queuing work.
                            reply.invoke(null)
                            return
                        }
                        service.workers.execute(TaskRunnable(argumentsJson, service, reply, 4))
                        return
                    }
                    "requestPermission" -> {
                        // prepare returns null when this app may already run a VPN, so no dialog
                        // is needed.
                        val intent = VpnService.prepare(activity)
                        if (intent == null) {
                            result.success(mapOf("granted" to true))
                            return
                        }
                        // Only one permission dialog may be pending; a second request fails until
                        // the stored result is answered.
                        if (activity.pendingResult != null) {
                            result.error("permission_request_pending", "Permission dialog already open", null)
                            return
                        }
                        // The result is kept on the activity so it can be answered once the dialog
                        // returns.
                        activity.pendingResult = result
                        activity.startActivityForResult(intent, 701)
                        return
                    }
                    "connect" -> {
                        // Checks run in order: VPN permission, then killSwitch exactly true, then
                        // app routing; the first failure answers the error and stops.
                        if (VpnService.prepare(activity) != null) {
                            result.error("vpn_permission_required", "Grant VPN permission first", null)
                            return
                        }
                        if (call.argument<Any?>("killSwitch") != true) {
                            result.error("kill_switch_required", "VPN protection required", null)
                            return
                        }
                        val number = call.argument<Number>("generation")
                        // A missing generation becomes 0, which the generation check below always
                        // rejects.
                        val generation = number?.toLong() ?: 0L
                        val routing = try {
                            val routingMap = call.argument<Map<*, *>>("androidAppRouting")
                            val packageName = activity.packageName
                            // Any exception from parsing, including a wrong argument type, is
                            // reported as invalid_app_routing.
                            AppRoutingParser.parse(packageName, routingMap)
                        } catch (e: Exception) {
                            result.error("invalid_app_routing", "Invalid application selection", null)
                            return
                        }
                        val revisionId = call.argument<String>("revisionId") ?: ""
                        val configJson = call.argument<String>("configJson") ?: ""
                        // lock is taken before commandSlot. The pending plan and
                        // "connecting" status are set inside it, before the service is started.
                        val command: Command? = synchronized(SelraRixVpnService.lock) {
                            val bytes = configJson.toByteArray()
                            // Configurations above 10 MiB are rejected.
                            if (bytes.size <= 10485760) {
                                val stateHolder = SelraRixVpnService.commandSlot
                                val issued = synchronized(stateHolder) {
                                    // A command is issued only for a positive generation above the
                                    // current command's. Example: current 4, request 5 issues one;
                                    // request 4 or 3 gets null. An oversized config also yields
                                    // null, so it also reaches the stale_generation error.
                                    if (generation > (stateHolder.current as Command).generation && generation > 0L) {
                                        stateHolder.nextGeneration(generation, true)
                                    } else {
                                        null
                                    }
                                }
                                if (issued != null) {
                                    // The issued command and its connect plan are stored together
                                    // as one pair.
                                    SelraRixVpnService.pendingCommand = issued to ConnectPlan(configJson, revisionId, routing)
                                    // Each accepted connect publishes a new random sessionId and
                                    // resets the error and restoration fields.
                                    VpnStatus.publishEvent(
                                        "generation" to generation,
                                        "revisionId" to revisionId,
                                        "sessionId" to UUID.randomUUID().toString(),
                                        "state" to "connecting",
                                        "pathConfirmed" to false,
                                        "errorCode" to null,
                                        "restoredFromRevisionId" to "",
                                        "restorationAttempted" to false,
                                    )
                                    return@synchronized issued
                                }
                            }
                            null
                        }
                        if (command == null) {
                            result.error("stale_generation", "Generation already handled", null)
                            return
                        }
                        val intent = Intent(activity, SelraRixVpnService::class.java).setAction("selrarix.CONNECT")
                        intent.putExtra("generation", generation)
                        // The intent carries the requested generation with the issued command's
                        // epoch.
                        intent.putExtra("commandEpoch", command.epoch)
                        // From Android O the service is started as a foreground service; older
                        // releases use a plain start.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            activity.startForegroundService(intent)
                        } else {
                            activity.startService(intent)
                        }
                        // The answer is the status snapshot taken after the "connecting" event has
                        // been published.
                        result.success(VpnStatus.snapshot())
                        return
                    }
                    "applyAppIdentity" -> {
                        try {
                            // A missing name falls back to "VpnClient", and a shortcut is
                            // requested only when installShortcut is exactly true.
                            val name = call.argument<String>("name")
                            result.success(
                                ShortcutPinner.pinShortcut(
                                    activity,
                                    name ?: "VpnClient",
                                    call.argument<String>("iconPath"),
                                    call.argument<Any?>("installShortcut") == true
                                )
                            )
                            return
                        } catch (e: Exception) {
                            // Any exception from pinning becomes a generic app_identity_failed
                            // error without the underlying message.
                            result.error("app_identity_failed", "Could not update launcher identity", null)
                            return
                        }
                    }
                    "measureXrayLatency" -> {
                        val configJson = call.argument<String>("configJson") ?: ""
                        val outboundTag = call.argument<String>("outboundTag") ?: ""
                        // Latency measuring runs on the activity's executor; the task answers
                        // result.
                        activity.executor.execute(app.vpn.CallbackTask(activity, configJson, outboundTag, result, 0))
                        return
                    }
                    "repairPlan" -> {
                        // Describes the only plan repair accepts, and it always requires consent.
                        result.success(
                            mapOf(
                                "planId" to "android_vpn_restart",
                                "requiresConsent" to true,
                                "changes" to listOf("stop owned VPN service"),
                            )
                        )
                        return
                    }
                    "cancel", "disconnect" -> {
                        // The same handler serves both methods. A missing generation becomes 0,
                        // and stopGeneration decides whether it is stale.
                        val cancel = call.method == "cancel"
                        val number = call.argument<Number>("generation")
                        val command = VpnStatus.stopGeneration(number?.toLong() ?: 0L, cancel)
                        if (command == null) {
                            result.error("stale_generation", "Stale stop request", null)
                            return
                        }
                        val intent = Intent(activity, SelraRixVpnService::class.java)
                            .setAction(if (call.method == "cancel") "selrarix.CANCEL" else "selrarix.DISCONNECT")
                            .putExtra("generation", command.generation).putExtra("commandEpoch", command.epoch)
                        // A plain start is used here even on Android O and later, unlike connect.
                        activity.startService(intent)
                        result.success(VpnStatus.snapshot())
                        return
                    }
                    else -> {
                        result.notImplemented()
                        return
                    }
                }
            }
            else -> {
                // This branch accepts any Activity and answers the tile and readiness methods.
                val activity = target as Activity
                when (call.method) {
                    "addTile" -> {
                        // Below Android 13 (TIRAMISU) the app cannot request a tile, so it answers
                        // "manual" for the user to add it by hand.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            result.success("manual")
                            return
                        }
                        try {
                            val statusBarManager = activity.getSystemService(StatusBarManager::class.java)
                            if (statusBarManager == null) {
                                result.success("manual")
                                return
                            }
                            // The result is answered later by the consumer on the main executor,
                            // not in this method.
                            TileCompat.requestAddTile(
                                statusBarManager,
                                ComponentName(activity, SelrarixVpnTileService::class.java),
                                Icon.createWithResource(activity, 2131165299),
                                activity.mainExecutor,
                                StatusReporterConsumer(result)
                            )
                            return
                        } catch (e: Exception) {
                            // Any failure while requesting the tile falls back to "manual" and
                            // does not report an error.
                            result.success("manual")
                            return
                        }
                    }
                    "update" -> {
                        // canConnect is true only when the argument is exactly true; missing or
                        // other values count as false.
                        val canConnect = call.argument<Any?>("canConnect") == true
                        VpnStateHolder.setLanguage(call.argument<String>("language"), canConnect)
                        result.success(null)
                        return
                    }
                    "ready" -> {
                        // The client is marked active before language and canConnect are stored,
                        // and the pending connect starts only after the result has been sent.
                        VpnStateHolder.active = true
                        val canConnect = call.argument<Any?>("canConnect") == true
                        VpnStateHolder.setLanguage(call.argument<String>("language"), canConnect)
                        result.success(null)
                        VpnStateHolder.startPendingConnect()
                        return
                    }
                    "notReady" -> {
                        // Leaving the ready state clears the pending start before the tile is
                        // refreshed.
                        VpnStateHolder.active = false
                        VpnStateHolder.pendingState.reset()
                        VpnStateHolder.scheduleUpdate()
                        result.success(null)
                        return
                    }
                    else -> {
                        result.notImplemented()
                        return
                    }
                }
            }
        }
    }

    /**
     * Sets the zoom ratio on the active camera. It returns false only when there is no camera; the
     * !! on mobileScanner lets a NullPointerException escape, since only NoCamera is caught.
     */
    override fun setZoom(zoomRatio: Float): Boolean {
        val plugin = target as MobileScannerPlugin
        try {
            val scanner = plugin.mobileScanner!!
            val ratio = zoomRatio.toDouble()
            val camera = scanner.camera ?: throw NoCamera()
            val control = camera.cameraControlInternal
            if (control != null) {
                (control as CameraControlInternal).setZoomRatio(ratio.toFloat())
            }
            // True is returned even when the camera has no internal control and no zoom was
            // applied.
            return true
        } catch (e: NoCamera) {
            return false
        }
    }
}
