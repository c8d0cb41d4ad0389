// Stand-in for the Xray core's Java bindings (libv2ray): not the real library.
package libv2ray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the config it is given and stays running until stopLoop. It relays no traffic from the
 * tunnel, so its traffic counters stay at 0.
 */
public final class CoreController {
    private final CoreCallbackHandler callback;
    private final List<JSONObject> outbounds = new ArrayList<>();
    private volatile boolean running;

    CoreController(CoreCallbackHandler callback) {
        this.callback = callback;
    }

    /** Throws for a config that is not JSON or whose outbounds lack a protocol or a readable server. */
    public void startLoop(String config, long tunFd) throws JSONException {
        JSONArray list = new JSONObject(config).optJSONArray("outbounds");
        List<JSONObject> read = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject outbound = list.getJSONObject(i);
            outbound.getString("protocol");
            Libv2ray.serverOf(outbound);
            read.add(outbound);
        }
        synchronized (this) {
            outbounds.clear();
            outbounds.addAll(read);
            running = true;
        }
        callback.onEmitStatus(0L, "started");
    }

    public void stopLoop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** Bytes relayed through the outbound tagged tag in direction ("uplink"/"downlink") since the last query. */
    public long queryStats(String tag, String direction) {
        return 0L;
    }

    /**
     * Connects to the server of the outbound named by the request's "outboundTag" (the first
     * outbound with a server when absent) and reports the time.
     */
    public String probe(String request) {
        try {
            String tag = new JSONObject(request).optString("outboundTag", "");
            JSONObject target = null;
            synchronized (this) {
                for (JSONObject outbound : outbounds) {
                    if (tag.isEmpty() ? Libv2ray.serverOf(outbound) != null : tag.equals(outbound.optString("tag"))) {
                        target = outbound;
                        break;
                    }
                }
            }
            if (!running || target == null) {
                throw new IllegalStateException(running ? "outbound not found" : "core not running");
            }
            long delay = Libv2ray.connectMillis(target);
            return "{\"ok\":true,\"pathConfirmed\":true,\"delayMs\":" + delay + "}";
        } catch (Exception e) {
            return "{\"ok\":false,\"pathConfirmed\":false}";
        }
    }
}
