/*
 * Runs one of several small jobs chosen by the integer kind, with the three untyped slots arg0 to
 * arg2 cast to whatever that job expects. The secondary constructors fix the kind for common
 * cases: 6 for an EngineSession request and 8 for a StreamSession request. The permissions
 * constructor drops the Converters argument and passes its own kind through. Because every slot is
 * cast inside run, pairing arguments with the wrong kind fails only when the task executes, as a
 * ClassCastException on the executing thread.
 */
package app.tasks

import androidx.lifecycle.Observer
import app.core.VpnStatus
import app.vpn.Command
import app.vpn.ContinuationHandler
import app.vpn.CoreBridge
import callbacks.CallbackTask
import callbacks.Request
import completion.ResultCompleter
import convert.Converters
import emoji.BackgroundLoader
import engine.EngineListener
import engine.EngineSession
import fontconfig.FontMetadataLoader
import fontconfig.LoaderCallback
import io.flutter.plugin.common.MethodChannel
import io.selrarix.client.MainActivity
import io.selrarix.client.SelraRixVpnService
import listeners.ListenerNotifier
import org.json.JSONObject
import requests.RequestCallback
import source.SourceHandle
import status.StatusCallback
import stream.StreamSession
import java.util.ArrayList
import java.util.concurrent.ThreadPoolExecutor
import common.EmojiConfigs
import common.LoadCallback

class TaskRunnable(
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val kind: Int,
) : Runnable {
    constructor(
        flutterPermissionsManager: PermissionsManager,
        converters: Converters,
        handle: SourceHandle,
        params: Any?,
        kind: Int,
    ) : this(flutterPermissionsManager, handle, params, kind)

    constructor(
        session: EngineSession,
        message: Request,
        callback: ResultCompleter,
    ) : this(session, message, callback, 6)

    constructor(
        session: StreamSession,
        message: Request,
        callback: ResultCompleter,
    ) : this(session, message, callback, 8)

    override fun run() {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            // A non-null error takes priority, so the pairs are delivered only when no error was
            // supplied.
            0 -> {
                val flutterError = arg0 as Throwable?
                val pendingCall = arg1 as PendingCall
                val pairs = arg2 as List<*>
                if (flutterError != null)
                    pendingCall.callback.fail(flutterError)
                else
                    pendingCall.callback.succeed(pairs)
            }

            1 -> {
                try {
                    val items = arg0 as ArrayList<TrackedItem>
                    val observer = arg1 as Observer<Any?>
                    val id = arg2 as String
                    // An id with no matching item attaches nothing. An IllegalArgumentException
                    // from the lookup or the observe call is caught, which leaves the observer
                    // unattached.
                    items.find { it.id() == id }?.observable()?.observeForever(observer)
                } catch (ex: IllegalArgumentException) {
                }
            }

            2 -> {
                val configJson = arg0 as String
                val activity = arg1 as MainActivity
                val result = arg2 as MethodChannel.Result
                var reply: Map<String, Any?>
                try {
                    // The limit is 10 * 1024 * 1024 = 10,485,760 characters. An oversized input
                    // fails with require's default message, which matches no known code, so it is
                    // reported as config_validation_failed.
                    require(configJson.length <= 10 * 1024 * 1024)
                    JSONObject(configJson)
                    JSONObject(configJson)
                    reply = mapOf("valid" to true)
                } catch (ex: Exception) {
                    val code = setOf(
                        "native_configuration_invalid",
                        "config_size_invalid",
                        "invalid_xray_config",
                        "configuration_depth_exceeded",
                        "config_validation_failed",
                    )
                    // Walk the cause chain for the first known error code
                    val errorCode =
                        generateSequence<Throwable>(ex) { it.cause }
                            .mapNotNull { it.message }
                            .firstOrNull { it in code } ?: "config_validation_failed"
                    reply = mapOf("valid" to false, "errorCode" to errorCode)
                }
                // The reply is always posted to the UI thread, whether validation passed or
                // failed.
                activity.runOnUiThread(CallbackTask(13, result, reply))
            }

            3 -> {
                val service = arg0 as SelraRixVpnService
                val command =
                    arg1 as Command
                val bridge = arg2 as CoreBridge
                // Acts only while this command is still current, a tunnel interface exists, and
                // the service's engine is this same bridge instance. A replaced engine or a stale
                // command makes the check a no-op.
                if (service.isCurrent(command) && service.tunnelInterface != null && service.engine === bridge)
                    if (!bridge.isRunning) {
                        service.scheduleRecovery(command, "native_runtime_stopped")
                    } else {
                        // The counter is capped at 30. For example, a value of 29 becomes 30,
                        // which also resets the first retry field to 0. Every later pass stays at
                        // 30 and resets it again.
                        service.retryState.second = minOf(service.retryState.second + 1, 30)
                        if (service.retryState.second == 30)
                            service.retryState.first = 0
                        service.scheduleStopCheck(command)
                    }
            }

            4 -> {
                val argumentsJson = arg0 as String
                val service =
                    arg1 as SelraRixVpnService
                val reply =
                    arg2 as ContinuationHandler
                try {
                    val jsonObject = JSONObject(argumentsJson)
                    val state = VpnStatus.snapshot()
                    // The probe arguments must match the current generation, session, revision and
                    // network epoch. A missing field reads as 0 or empty, and any mismatch throws
                    // stale_probe_session, which ends in a null reply.
                    check(jsonObject.optLong("generation") == state["generation"]
                        && jsonObject.optString("sessionId") == state["sessionId"]
                        && jsonObject.optString("revisionId") == state["revisionId"]
                        && jsonObject.optLong("networkEpoch") == state["networkEpoch"]) { "stale_probe_session" }
                    val holder = SelraRixVpnService.commandSlot
                    // The command is read under the holder's lock, so it can be rechecked after
                    // the probe.
                    val command = synchronized(holder) { holder.current }
                    val bridge = service.engine
                    // With no engine there is no probe result. An engine without a controller
                    // yields a fixed negative JSON result instead of calling probe reflectively.
                    val probeResult =
                        if (bridge != null) {
                            val controller = bridge.controller
                            if (controller == null)
                                "{\"ok\":false,\"pathConfirmed\":false}"
                            else
                                bridge.controllerClass.getMethod("probe", String::class.java)
                                    .invoke(controller, argumentsJson) as String
                        } else null
                    val afterState = VpnStatus.snapshot()
                    // The result is discarded if the command was replaced, or if the session or
                    // network epoch changed while the probe ran, or if the path is not confirmed
                    // afterwards.
                    val result =
                        if (holder.accept(command) && state["sessionId"] == afterState["sessionId"]
                            && state["networkEpoch"] == afterState["networkEpoch"]
                            && afterState["pathConfirmed"] == true
                        )
                            probeResult
                        else null
                    reply.invoke(result)
                } catch (ex: Exception) {
                    // Any exception, including reflection failures and the stale check, produces a
                    // null reply.
                    reply.invoke(null)
                }
            }

            // Runs the first runnable while the session is active, and otherwise the second.
            5 -> (arg0 as EngineSession)
                .let { if (it.isActive) (arg1 as Runnable).run() else (arg2 as Runnable).run() }

            6 -> (arg0 as EngineSession).run {
                try {
                    // Success completes the future with null. Only a RuntimeException is routed
                    // into the completer.
                    processor.process(arg1 as Request)
                    (arg2 as ResultCompleter).set(null)
                } catch (ex: RuntimeException) {
                    (arg2 as ResultCompleter).setException(ex)
                }
            }

            7 -> (arg0 as ListenerNotifier).deliver((arg1 as EngineListener), (arg2 as Map.Entry<*, *>))
            8 -> (arg0 as StreamSession).run {
                try {
                    processor.process(arg1 as Request)
                    (arg2 as ResultCompleter).set(null)
                } catch (ex: RuntimeException) {
                    (arg2 as ResultCompleter).setException(ex)
                }
            }

            9 -> (arg0 as StreamSession)
                .let { if (it.isActive) (arg1 as Runnable).run() else (arg2 as Runnable).run() }

            // The source handle is converted before the status check. The job at 192 does the same
            // for a permission request.
            10 -> (arg0 as PermissionsManager)
                .checkStatus(Converters.convert((arg1 as SourceHandle)), (arg2 as StatusCallback))

            11 -> (arg0 as PermissionsManager)
                .request(Converters.convert((arg1 as SourceHandle)), (arg2 as RequestCallback))

            else -> {
                // Every kind not matched above lands here.
                val backgroundLoader = arg0 as BackgroundLoader
                val callback = arg1 as LoadCallback
                val executor = arg2 as ThreadPoolExecutor
                try {
                    val config = EmojiConfigs.create(backgroundLoader.context)
                    if (config == null)
                        // A device without a font provider fails through the catch below, so the
                        // callback still hears about it.
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loader = config.loader as FontMetadataLoader
                    // The executor is installed under the loader's lock before load starts, so the
                    // loader runs on this executor.
                    synchronized(loader.lock) {
                        loader.executor = executor
                    }
                    config.loader.load(LoaderCallback(callback, executor))
                } catch (t: Throwable) {
                    callback.onFailed(t)
                    // On failure the executor is shut down after the callback is notified, so it
                    // does not linger once loading has not started.
                    executor.shutdown()
                }
            }
        }
    }
}
