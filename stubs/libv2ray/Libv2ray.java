// Stand-in for the Xray core's Java bindings (libv2ray): not the real library.
package libv2ray;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Libv2ray {
    /** Read by callers so that this class is initialised before a reflective call. */
    public static final Object a = new Object();

    private Libv2ray() {
    }

    /** This stand-in bundles no geo data files, so there is nothing to extract. */
    public static void extractAssets(String directory) {
    }

    /** This stand-in reads no files from the asset folder, so there is nothing to set up. */
    public static void initCoreEnv(String directory, String key) {
    }

    public static CoreController newCoreController(CoreCallbackHandler callback) {
        return new CoreController(callback);
    }

    /**
     * Milliseconds to open a TCP connection to the server of the outbound tagged target (the first
     * outbound with a server when target is empty).
     */
    public static long measureDelay(String config, String target) throws IOException, JSONException {
        JSONArray outbounds = new JSONObject(config).getJSONArray("outbounds");
        for (int i = 0; i < outbounds.length(); i++) {
            JSONObject outbound = outbounds.getJSONObject(i);
            if (target.isEmpty() ? serverOf(outbound) != null : target.equals(outbound.optString("tag"))) {
                return connectMillis(outbound);
            }
        }
        throw new IllegalArgumentException("outbound not found: " + target);
    }

    /** The outbound's own server: settings.vnext[0] or settings.servers[0]; null when it has none. */
    static InetSocketAddress serverOf(JSONObject outbound) throws JSONException {
        JSONObject settings = outbound.optJSONObject("settings");
        JSONArray servers = settings == null ? null
                : settings.has("vnext") ? settings.optJSONArray("vnext") : settings.optJSONArray("servers");
        JSONObject server = servers == null ? null : servers.optJSONObject(0);
        if (server == null) {
            return null;
        }
        return new InetSocketAddress(server.getString("address"), server.getInt("port"));
    }

    static long connectMillis(JSONObject outbound) throws IOException, JSONException {
        InetSocketAddress server = serverOf(outbound);
        if (server == null) {
            throw new IOException("outbound has no server");
        }
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(server, 5000);
        }
        return (System.nanoTime() - start) / 1_000_000L;
    }
}
