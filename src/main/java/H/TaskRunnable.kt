package H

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

/**
 * Dispatches on kind. Each branch casts arg0..arg2 to its own types, so a wrong argument for a
 * kind throws ClassCastException at run time.
 */
class TaskRunnable(
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val kind: Int,
) : Runnable {
    /**
     * The Converters argument is not kept. Branches 10 and 11 call Converters.convert directly.
     */
    constructor(
        flutterPermissionsManager: PermissionsManager,
        converters: Converters,
        handle: SourceHandle,
        params: Any?,
        kind: Int,
    ) : this(flutterPermissionsManager, handle, params, kind)

    /**
     * Fixing kind at 6 makes run() process the request on the engine session and complete the
     * callback.
     */
    constructor(
        rVar: EngineSession,
        message: Request,
        callback: ResultCompleter,
    ) : this(rVar, message, callback, 6) {
        emptyMap<Any, Any>()
    }

    /**
     * Same as the engine-session form but with kind 8, for a stream session.
     */
    constructor(
        nVar: StreamSession,
        message: Request,
        callback: ResultCompleter,
    ) : this(nVar, message, callback, 8) {
        emptyMap<Any, Any>()
    }

    override fun run() {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> {
                val flutterError = arg0 as Throwable?
                val arguments = arg1 as PendingCall
                val pairs = arg2 as List<*>
                // A non-null error wins, so the call fails even when the list is non-empty.
                if (flutterError != null)
                    arguments.callback.fail(flutterError)
                else
                    arguments.callback.succeed(pairs)
            }

            1 -> {
                try {
                    val items = arg0 as ArrayList<TrackedItem>
                    val listener0 = arg1 as androidx.lifecycle.z_2
                    val str = arg2 as String
                    // Only the first item with a matching id gets the listener. No match does
                    // nothing, and an IllegalArgumentException from registering is dropped.
                    items.find { it.id() == str }?.observable()?.i(listener0)
                } catch (ex: IllegalArgumentException) {
                }
            }

            2 -> {
                val message = arg0 as String
                val channel = arg1 as MainActivity
                val parcelable = arg2 as MethodChannel.Result
                var request: Map<String, Any?>
                try {
                    // 10 * 1024 * 1024 = 10,485,760 characters, not bytes. Longer input fails
                    // require, whose message is not a known code, so it reports
                    // config_validation_failed.
                    require(message.length <= 10 * 1024 * 1024)
                    JSONObject(message)
                    JSONObject(message)
                    request = mapOf("valid" to true)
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
                    // Anything without a recognised code in its cause chain is reported as
                    // config_validation_failed.
                    request = mapOf("valid" to false, "errorCode" to errorCode)
                }
                // The result is always handed back on the UI thread, valid or not.
                channel.runOnUiThread(CallbackTask(13, parcelable, request))
            }

            3 -> {
                val params = arg0 as SelraRixVpnService
                val outcome =
                    arg1 as Command
                val handler = arg2 as CoreBridge
                // Does nothing unless this command is still current, a tunnel exists and this
                // bridge has not been replaced.
                if (params.isCurrent(outcome) && params.tunnelInterface != null && params.engine === handler)
                    if (!handler.isRunning) {
                        params.scheduleRecovery(outcome, "native_runtime_stopped")
                    } else {
                        // The counter stops at 30. Going from 29 to 30 resets first to 0, and each
                        // later call stays at 30 and resets it again.
                        params.retryState.second = minOf(params.retryState.second + 1, 30)
                        if (params.retryState.second == 30)
                            params.retryState.first = 0
                        params.scheduleStopCheck(outcome)
                    }
            }

            4 -> {
                val string = arg0 as String
                val service =
                    arg1 as SelraRixVpnService
                val env =
                    arg2 as ContinuationHandler
                try {
                    val jsonObject = JSONObject(string)
                    val state = VpnStatus.snapshot()
                    // A mismatch in generation, sessionId, revisionId or networkEpoch throws here
                    // and completes with null below.
                    check(jsonObject.optLong("generation") == state["generation"]
                        && jsonObject.optString("sessionId") == state["sessionId"]
                        && jsonObject.optString("revisionId") == state["revisionId"]
                        && jsonObject.optLong("networkEpoch") == state["networkEpoch"]) { "stale_probe_session" }
                    val holder = SelraRixVpnService.commandSlot
                    val command = synchronized(holder) { holder.current }
                    val bridge = service.engine
                    val probeResult =
                        if (bridge != null) {
                            val controller = bridge.controller
                            // With a bridge but no controller, the fixed not-ok JSON is returned
                            // rather than null.
                            if (controller == null)
                                "{\"ok\":false,\"pathConfirmed\":false}"
                            else
                                bridge.controllerClass.getMethod("probe", String::class.java)
                                    .invoke(controller, string) as String
                        } else null
                    val afterState = VpnStatus.snapshot()
                    // The probe is discarded if the command, session or network epoch changed
                    // while it ran, or the path is not confirmed afterwards.
                    val result =
                        if (holder.accept(command) && state["sessionId"] == afterState["sessionId"]
                            && state["networkEpoch"] == afterState["networkEpoch"]
                            && afterState["pathConfirmed"] == true
                        )
                            probeResult
                        else null
                    env.invoke(result)
                } catch (ex: Exception) {
                    env.invoke(null)
                }
            }

            // Runs arg1 while the session is active, otherwise arg2.
            5 -> (arg0 as EngineSession)
                .let { if (it.isActive) (arg1 as Runnable).run() else (arg2 as Runnable).run() }

            6 -> (arg0 as EngineSession).run {
                emptyMap<Any, Any>()
                try {
                    // Only a RuntimeException reaches the completer. Any other throwable escapes
                    // run and leaves it unset.
                    processor.process(arg1 as Request)
                    (arg2 as ResultCompleter).set(null)
                } catch (ex: RuntimeException) {
                    (arg2 as ResultCompleter).setException(ex)
                }
            }

            7 -> (arg0 as ListenerNotifier).deliver((arg1 as EngineListener), (arg2 as Map.Entry<*, *>))
            8 -> (arg0 as StreamSession).run {
                emptyMap<Any, Any>()
                try {
                    processor.process(arg1 as Request)
                    (arg2 as ResultCompleter).set(null)
                } catch (ex: RuntimeException) {
                    (arg2 as ResultCompleter).setException(ex)
                }
            }

            9 -> (arg0 as StreamSession)
                .let { if (it.isActive) (arg1 as Runnable).run() else (arg2 as Runnable).run() }

            10 -> (arg0 as PermissionsManager)
                .checkStatus(Converters.convert((arg1 as SourceHandle)), (arg2 as StatusCallback))

            11 -> (arg0 as PermissionsManager)
                .request(Converters.convert((arg1 as SourceHandle)), (arg2 as RequestCallback))

            else -> {
                val sbs = arg0 as BackgroundLoader
                val sessionIds = arg1 as LoadCallback
                val results = arg2 as ThreadPoolExecutor
                try {
                    val sessionId = EmojiConfigs.create((sbs).context)
                    // No config means no font provider, so this goes to the failure path.
                    if (sessionId == null)
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loader = sessionId.loader as FontMetadataLoader
                    // The executor is set under the loader's lock so the load sees it.
                    synchronized(loader.lock) {
                        loader.executor = results
                    }
                    sessionId.loader.load(LoaderCallback((sessionIds), (results)))
                } catch (revisionChanged: Throwable) {
                    (sessionIds).onFailed(revisionChanged)
                    (results).shutdown()
                }
            }
        }
    }
}
