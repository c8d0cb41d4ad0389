/*
 * Drives the libv2ray core entirely through reflection, looking up its classes by name when the
 * bridge is constructed. startCore rewrites the supplied JSON config so it has a single tun
 * inbound and per-outbound traffic statistics, and records the outbound tags. It then creates a
 * controller wired to a proxy callback and starts the core loop on the given file descriptor.
 * queryTrafficStats reads each recorded tag's counters into running totals, and stopCore stops the
 * loop and clears the controller. The controller is volatile so that isRunning and other threads
 * see start and stop.
 */
package app.vpn

import android.content.Context
import io.selrarix.client.SelraRixVpnService
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONArray
import org.json.JSONObject

class CoreBridge(context: SelraRixVpnService) {
    private val context: Context = context
    /**
     * Class.forName throws here if the library is absent, so the bridge cannot be constructed
     * without it.
     */
    private val libv2rayClass = Class.forName("libv2ray.Libv2ray")
    val controllerClass = Class.forName("libv2ray.CoreController")
    private val callbackClass = Class.forName("libv2ray.CoreCallbackHandler")
    @Volatile
    var controller: Any? = null
    private var outboundTags: List<String> = emptyList()
    private val bytesWritten = AtomicLong()
    private val bytesRead = AtomicLong()

    /**
     * A null controller reads as not running, without any reflective call.
     */
    val isRunning: Boolean get() = controller?.let { controllerClass.getMethod("isRunning").invoke(it) as Boolean } == true

    fun startCore(configJson: String, fd: Int, protector: (Int) -> Boolean) {
        CoreAssets.INSTANCE.installAssets(context)
        val runtime = JSONObject(configJson)
        val inbounds = JSONArray().put(JSONObject()
            .put("port", 0)
            .put("protocol", "tun")
            .put("tag", "tun-in")
            .put("settings", JSONObject().put("name", "tun0").put("MTU", 9000))
            .put("sniffing", JSONObject()
                .put("enabled", true)
                .put("destOverride", JSONArray(listOf("http", "tls", "quic")))
                .put("routeOnly", true)))
        // Any inbounds in the supplied config are replaced by this one tun inbound.
        runtime.put("inbounds", inbounds)
        // Existing stats and policy objects are kept and only extended. An empty object is
        // inserted when one is absent.
        val stats = runtime.optJSONObject("stats") ?: JSONObject()
        runtime.put("stats", stats)
        val policy = runtime.optJSONObject("policy") ?: JSONObject()
        val system = policy.optJSONObject("system") ?: JSONObject()
        // These policy flags make the core count uplink and downlink per outbound, which
        // queryStats reads.
        system.put("statsOutboundUplink", true).put("statsOutboundDownlink", true)
        policy.put("system", system)
        runtime.put("policy", policy)
        val runtimeOutbounds = runtime.optJSONArray("outbounds") ?: JSONArray()
        // Outbounds whose tag is missing or empty are skipped, so they are never queried for
        // stats.
        outboundTags = runtimeOutbounds.let { outbounds ->
            (0 until outbounds.length()).mapNotNull { index ->
                outbounds.optJSONObject(index)?.optString("tag")?.takeIf { it.isNotEmpty() }
            }
        }
        // A dynamic proxy implements the core's callback interface and forwards calls to
        // SelrarixCoreCallback.
        val callback = Proxy.newProxyInstance(
            callbackClass.classLoader,
            arrayOf(callbackClass),
            SelrarixCoreCallback(),
        )
        controller = libv2rayClass.getMethod("newCoreController", callbackClass).invoke(null, callback)
        // java.lang.Long.TYPE selects the overload that takes a primitive long, matching the
        // descriptor passed as fd.toLong().
        controllerClass.getMethod(
            "startLoop",
            String::class.java,
            java.lang.Long.TYPE,
        ).invoke(controller, runtime.toString(), fd.toLong())
    }

    fun queryTrafficStats(): Map<String, Any?> {
        // Before start or after stop, this returns an empty map rather than zero counters.
        val running = controller ?: return emptyMap()
        val method = controllerClass.getMethod("queryStats", String::class.java, String::class.java)
        for (tag in outboundTags) {
            // Downlink is counted as bytes written to the tun and uplink as bytes read from it.
            // For example, two tags reporting 100 downlink each add 200 to the written total.
            bytesWritten.addAndGet((method.invoke(running, tag, "downlink") as Number).toLong())
            bytesRead.addAndGet((method.invoke(running, tag, "uplink") as Number).toLong())
        }
        return mapOf(
            "tunBytesRead" to bytesRead.get(),
            "tunBytesWritten" to bytesWritten.get(),
        )
    }

    fun stopCore() {
        controller?.let { controllerClass.getMethod("stopLoop").invoke(it) }
        // The controller is cleared even when it was already null, so isRunning reports false
        // afterwards.
        controller = null
    }

}
