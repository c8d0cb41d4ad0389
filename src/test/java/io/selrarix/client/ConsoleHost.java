/*
 * Drives the app interactively inside a Robolectric test. run boots a fake device, and then for
 * each command line it calls handle, settles the queued work and prints the status snapshot and
 * the tile. The fake Dart side installed in boot queues in unanswered each app call that waits for
 * a reply, and "answer" lines complete those calls oldest first. settle holds the steps together:
 * it pumps the main looper, turns service start intents into a live SelraRixVpnService, accepts
 * the consent dialog, forwards other activity intents and waits on the executors. This way each
 * printed status shows the state after the command's work has finished.
 */
package io.selrarix.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.service.quicksettings.Tile;

import app.core.VpnStatus;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowVpnService;


/**
 * The Android host of the start: MainActivity created and resumed, services started from the
 * intents the app sends, the tile service bound and listening. It plays the Dart side and no more:
 * each line of standard input is a call from the Dart side ("vpn METHOD [json]", "tile METHOD [json]")
 * or a host event ("tile tap", "revoke", "network", "dump", "wait SECONDS"); "answer [json]" answers the
 * oldest call the app made to the Dart side. It prints each reply, each call the app makes to the Dart
 * side, and the status after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {io.selrarix.client.shadows.ShadowVpnServiceBuilder.class,
        io.selrarix.client.shadows.ShadowQsTileService.class,
        io.selrarix.client.shadows.ShadowTileStatusBarManager.class})
public class ConsoleHost {
    // The console's "vpn" and "tile" prefixes are sent to these channel names.
    static final String VPN_CHANNEL = "selrarix/vpn";
    static final String TILE_CHANNEL = "selrarix/tile";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> activity;
    // Null until settle sees the first start intent for the VPN service, and set back to null once
    // the service stops itself; service() relies on this.
    private ServiceController<SelraRixVpnService> vpn;
    SelrarixVpnTileService tile;
    // Increases with every start command across the whole session, so each start gets a new id.
    private int startId;
    /** The app's calls to the Dart side that the Dart side has not answered yet, oldest first. */
    private final ArrayDeque<MethodChannel.Result> unanswered = new ArrayDeque<>();
    /** What the last call from the Dart side was answered, for tests. */
    Object lastReply;

    @Test
    public void run() throws Exception {
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // Reads until standard input ends; blank lines and lines starting with "#" are skipped
        // without echo, settling or status.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // A failing command prints its error and the loop goes on; settling and the status
            // still run, so the console shows whatever state the failure left.
            try {
                handle(line);
            } catch (Exception e) {
                System.out.println("host error: " + e);
            }
            settle();
            System.out.println("status: " + new JSONObject(VpnStatus.snapshot()));
            // The tile line is printed only once the tile service has a Quick Settings tile.
            if (tile != null && tile.getQsTile() != null) {
                Tile t = tile.getQsTile();
                System.out.println("tile: " + t.getLabel() + " | state " + t.getState() + " | " + t.getSubtitle());
            }
        }
        // When input ends, the activity is taken down through pause, stop and destroy, in
        // lifecycle order.
        activity.pause().stop().destroy();
    }

    /**
     * The device: an online network that is not a VPN, no VPN consent yet (as on a fresh install),
     * a device id, two other apps installed, the app in the foreground.
     */
    void boot() throws Exception {
        // A fixed device id makes deviceIdentity give the same answer on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1c0de2a9b34e77");
        // Each package needs applicationInfo with the package name and a nonLocalizedLabel, which
        // serves as the app's display name.
        for (String[] other : new String[][] {{"org.example.mail", "Mail"}, {"org.example.browser", "browser"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = other[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = other[0];
            info.applicationInfo.nonLocalizedLabel = other[1];
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        // The active network is marked as having internet and as not a VPN, so the device starts
        // on an ordinary online network.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // A call sent without a result is printed but not queued, so "answer" only consumes calls
        // that are waiting for a reply.
        BinaryMessenger.dartSide = (channel, call, result) -> {
            System.out.println("dart <- " + channel + " " + call.method + " " + toJson(call.arguments));
            if (result != null) {
                unanswered.add(result);
            }
        };
        // The fake Dart side is in place before the activity is set up, so calls made during
        // creation are printed and queued too.
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        // The tile service is created and told it is listening by direct calls, and one settle
        // then runs whatever that queued.
        tile = Robolectric.buildService(SelrarixVpnTileService.class).create().get();
        tile.onStartListening();
        settle();
    }

    void handle(String line) throws Exception {
        // Splits into at most three parts so a JSON argument keeps its spaces: vpn connect {"a":
        // 1} gives vpn, connect and {"a": 1}.
        String[] parts = line.split("\\s+", 3);
        String arg = parts.length > 2 ? parts[2] : null;
        switch (parts[0]) {
            case "vpn":
            case "tile":
                // "tile tap" is a host event rather than a channel call, so it is checked before
                // sending; a bare "vpn" or "tile" has no parts[1] and throws, which run prints as
                // a host error.
                if (parts[0].equals("tile") && parts[1].equals("tap")) {
                    tile.onClick();
                    return;
                }
                // The JSON argument becomes maps and lists, as the Dart side would send, and the
                // reply goes to a printing result.
                BinaryMessenger.INSTANCE.send(parts[0].equals("vpn") ? VPN_CHANNEL : TILE_CHANNEL, parts[1],
                        arg == null ? null : fromJson(new JSONTokener(arg).nextValue()), printer());
                return;
            case "answer":
                // The value is the whole rest of the line, so it may contain spaces, and an empty
                // value answers null; with no call waiting, remove throws and run prints a host
                // error.
                String value = line.substring("answer".length()).trim();
                unanswered.remove().success(value.isEmpty() ? null : fromJson(new JSONTokener(value).nextValue()));
                return;
            case "revoke":
                // revoke, network and dump need a running service; service() throws otherwise, and
                // the throw is printed as a host error.
                service().onRevoke();
                return;
            case "network":
                ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
                // Acts as a network change by calling the service's callback with the current
                // active network.
                service().networkCallback.onAvailable(cm.getActiveNetwork());
                return;
            case "dump":
                PrintWriter out = new PrintWriter(System.out, true);
                service().dump(new FileDescriptor(), out, new String[0]);
                out.flush();
                return;
            case "wait":
                // Seconds may be fractional, so "wait 0.5" waits 500 ms; it settles about every
                // 100 ms so timers and posted work keep running during the wait.
                long until = System.currentTimeMillis() + (long) (Double.parseDouble(parts[1]) * 1000);
                while (System.currentTimeMillis() < until) {
                    Thread.sleep(100);
                    settle();
                }
                return;
            default:
                System.out.println("unknown command; use vpn|tile METHOD [json], answer [json], tile tap, revoke, network, dump, wait SECONDS");
        }
    }

    SelraRixVpnService service() {
        if (vpn == null) {
            throw new IllegalStateException("the VPN service is not running");
        }
        return vpn.get();
    }

    // Each call gets a new printing result, and lastReply keeps the latest answer of any kind.
    MethodChannel.Result printer() {
        return new MethodChannel.Result() {
            @Override
            public void notImplemented() {
                lastReply = "not implemented";
                System.out.println("reply: not implemented");
            }

            @Override
            public void error(String code, String message, Object details) {
                lastReply = code;
                System.out.println("reply: error " + code + " (" + message + ")");
            }

            @Override
            public void success(Object result) {
                lastReply = result;
                System.out.println("reply: " + toJson(result));
            }
        };
    }

    /** Runs what the app queued: the main looper, the service's and activity's executors, started components. */
    void settle() throws Exception {
        // Work in one stage can queue work for another, for example a looper message that starts
        // the service whose command posts back. So the stages repeat for a fixed four rounds, and
        // a final idle follows.
        for (int round = 0; round < 4; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                // Only intents for the VPN service are run; other started services are drained and
                // dropped.
                if (SelraRixVpnService.class.getName().equals(intent.getComponent().getClassName())) {
                    System.out.println("android: service <- " + intent.getAction());
                    // The service is created once, and later intents go to the same instance with
                    // increasing start ids.
                    if (vpn == null) {
                        vpn = Robolectric.buildService(SelraRixVpnService.class, intent).create();
                    }
                    vpn.withIntent(intent).startCommand(0, ++startId);
                }
            }
            ShadowActivity shadow = shadowOf(activity.get());
            List<Intent> consent = new ArrayList<>();
            for (ShadowActivity.IntentForResult r; (r = shadow.getNextStartedActivityForResult()) != null; ) {
                // Only the app's request 701 is the consent dialog: the user accepts it.
                if (r.requestCode == 701) {
                    System.out.println("android: consent dialog, accepted");
                    consent.add(r.intent);
                    // A null prepare result makes later consent checks report consent as already
                    // given, so the dialog is not requested again.
                    ShadowVpnService.setPrepareResult(null);
                    shadow.receiveResult(r.intent, android.app.Activity.RESULT_OK, null);
                }
            }
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Intents already handled as the consent dialog are skipped; any other started
                // activity is delivered to the running activity as a new intent.
                if (!consent.contains(intent)) {
                    System.out.println("android: activity <- " + intent.getAction());
                    activity.newIntent(intent);
                }
            }
            if (vpn != null) {
                SelraRixVpnService s = vpn.get();
                if (!s.scheduler.isShutdown()) {
                    // Waits up to 30 seconds for an empty task on the scheduler to run; a
                    // shut-down scheduler would reject the task, hence the isShutdown check.
                    s.scheduler.submit(() -> { }).get(30, TimeUnit.SECONDS);
                }
                ThreadPoolExecutor workers = (ThreadPoolExecutor) s.workers;
                // Polls every 10 ms, up to 3000 times (about 30 seconds), until no worker is
                // active and the queue is empty, and then continues in any case.
                for (int i = 0; i < 3000 && (workers.getActiveCount() > 0 || !workers.getQueue().isEmpty()); i++) {
                    Thread.sleep(10);
                }
                // A service that stopped itself is destroyed and its scheduler awaited, and vpn is
                // cleared so the next start intent builds a new service.
                if (shadowOf(s).isStoppedBySelf()) {
                    System.out.println("android: service stopped");
                    vpn.destroy();
                    s.scheduler.awaitTermination(30, TimeUnit.SECONDS);
                    vpn = null;
                }
            }
            // Waits the same way for an empty task on the activity's executor.
            activity.get().executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
        }
        // Runs anything the last round posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Converts parsed org.json values into LinkedHashMap (keeping key order), List and null for
    // JSONObject.NULL, recursively; {"a":[1,null]} becomes {a=[1, null]}, and other values pass
    // through unchanged.
    static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            // keys() returns an Iterator, and the method reference turns it into an Iterable so
            // the for-each loop can use it.
            for (String key : (Iterable<String>) object::keys) {
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    // Strings are quoted so they stand apart from numbers and booleans: the string 1 prints as
    // "1", while the number prints as 1.
    static String toJson(Object value) {
        Object wrapped = JSONObject.wrap(value);
        return wrapped == null ? "null" : wrapped instanceof String ? JSONObject.quote((String) wrapped) : wrapped.toString();
    }
}
