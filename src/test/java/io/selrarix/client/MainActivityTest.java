/*
 * Runs MainActivity under Robolectric and calls it the way the Dart side does, through the shared
 * BinaryMessenger on the "selrarix/vpn" and "selrarix/tile" channels. send posts a call and, when
 * asked to, pumps the main looper until its Reply is filled. Calls the app makes back to the Dart
 * side are collected in dartCalls. tearDown clears the fake Dart side and resets ShadowVpnService,
 * so no consent state carries over between tests.
 */
package io.selrarix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;

import app.vpn.VpnStateHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVpnService;

import io.selrarix.client.shadows.ShadowTileStatusBarManager;
import io.flutter.plugin.common.BinaryMessenger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTileStatusBarManager.class)
public class MainActivityTest {
    /** One answer on a method-channel result: not implemented, error or success. */
    static final class Reply implements io.flutter.plugin.common.MethodChannel.Result {
        /**
         * The fields are volatile because answers may be written on worker threads while the test
         * thread polls kind.
         */
        volatile String kind;
        volatile String code;
        volatile Object value;

        public void notImplemented() { kind = "notImplemented"; }

        /**
         * kind is written last, so a poller that sees kind set also sees code or value.
         */
        public void error(String code, String message, Object details) { this.code = code; kind = "error"; }

        public void success(Object result) { value = result; kind = "success"; }
    }

    private MainActivity activity;
    private final List<String> dartCalls = new ArrayList<>();

    @Before
    public void setUp() {
        // Calls from the app to the Dart side are only recorded as "channel method", and their
        // results are never answered.
        BinaryMessenger.dartSide = (channel, call, result) -> dartCalls.add(channel + " " + call.method);
        // setup() takes the activity through create, start and resume before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        BinaryMessenger.dartSide = null;
        ShadowVpnService.reset();
    }

    /** Sends a call as the Dart side does, on the main thread, and waits for work handed to other threads. */
    private Reply send(String channel, String method, Object arguments, boolean wait) throws InterruptedException {
        Reply reply = new Reply();
        BinaryMessenger.INSTANCE.send(channel, method, arguments, reply);
        // Pumps the looper and sleeps 10 ms for up to 500 rounds (about 5 seconds); with wait
        // false it returns at once, so a test can see a reply that is still pending.
        for (int i = 0; i < 500 && wait && reply.kind == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply;
    }

    private Reply vpn(String method, Object arguments) throws InterruptedException {
        return send("selrarix/vpn", method, arguments, true);
    }

    private Reply tile(String method, Object arguments) throws InterruptedException {
        return send("selrarix/tile", method, arguments, true);
    }

    @Test
    public void vpnChannelAnswersQueries() throws Exception {
        Map<?, ?> capabilities = (Map<?, ?>) vpn("capabilities", null).value;
        assertEquals("android", capabilities.get("platform"));
        assertEquals(List.of("xray"), capabilities.get("supportedBackends"));
        Map<?, ?> status = (Map<?, ?>) vpn("status", null).value;
        assertEquals("idle", status.get("state"));
        assertTrue(status.containsKey("nativeStatistics"));
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "a1b2c3");
        assertEquals("a1b2c3", vpn("deviceIdentity", null).value);
        assertEquals("", vpn("runtimeDiagnostic", null).value);
        // releaseProtection is refused with this code on Android.
        assertEquals("managed_by_android", vpn("releaseProtection", null).code);
        // No running service: the probe is answered at once with null.
        Reply probe = vpn("probe", Map.of("generation", 1));
        assertEquals("success", probe.kind);
        assertNull(probe.value);
        // Unknown methods answer notImplemented on both channels.
        assertEquals("notImplemented", vpn("noSuchMethod", null).kind);
        assertEquals("notImplemented", tile("noSuchMethod", null).kind);
    }

    @Test
    public void validateChecksTheConfigJson() throws Exception {
        assertEquals(Map.of("valid", true), vpn("validate", Map.of("configJson", "{\"outbounds\":[]}")).value);
        assertEquals(Map.of("valid", false, "errorCode", "config_validation_failed"),
                vpn("validate", Map.of("configJson", "not json")).value);
    }

    @Test
    public void requestPermissionIsAnsweredFromTheActivityResult() throws Exception {
        // A null prepare result means consent is already given, so the request is answered at
        // once.
        ShadowVpnService.setPrepareResult(null);
        assertEquals(Map.of("granted", true), vpn("requestPermission", null).value);
        // Robolectric's default: the VPN consent dialog is needed.
        ShadowVpnService.reset();
        Reply pending = send("selrarix/vpn", "requestPermission", null, false);
        // With consent needed, the call stays unanswered until the activity result arrives.
        assertNull(pending.kind);
        assertEquals(701, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // A second request made while the first is pending is refused, not queued.
        assertEquals("permission_request_pending", vpn("requestPermission", null).code);
        // Delivering RESULT_OK for request 701 answers the first, pending request.
        activity.onActivityResult(701, Activity.RESULT_OK, null);
        assertEquals(Map.of("granted", true), pending.value);
    }

    @Test
    public void connectReportsItsErrorsInOrder() throws Exception {
        Map<String, Object> badRouting = Map.of("mode", "include", "packages", List.of());
        // The errors come in a fixed order: permission first, because Robolectric's prepare needs
        // consent by default, then kill switch, then routing, where "include" with no packages is
        // rejected.
        assertEquals("vpn_permission_required", vpn("connect", Map.of("generation", 99, "androidAppRouting", badRouting)).code);
        ShadowVpnService.setPrepareResult(null);
        assertEquals("kill_switch_required", vpn("connect", Map.of("generation", 99, "androidAppRouting", badRouting)).code);
        assertEquals("invalid_app_routing",
                vpn("connect", Map.of("killSwitch", true, "generation", 99, "androidAppRouting", badRouting)).code);
        long current = SelraRixVpnService.commandSlot.current.generation;
        // A generation equal to the current one is stale, and so is a missing generation.
        assertEquals("stale_generation", vpn("connect", Map.of("killSwitch", true, "generation", current)).code);
        assertEquals("stale_generation", vpn("connect", Map.of("killSwitch", true)).code);
        // Failed connects leave the current generation unchanged.
        assertEquals(current, SelraRixVpnService.commandSlot.current.generation);
    }

    @Test
    public void androidInstalledAppsAreSortedByName() throws Exception {
        String[][] apps = {{"org.beta", "beta"}, {"org.alpha", "Alpha"}, {"org.gamma", "gamma"}};
        // The apps are installed out of order, so the answer's order must come from sorting.
        for (String[] app : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        List<String> names = new ArrayList<>();
        for (Object app : (List<?>) vpn("androidInstalledApps", null).value) {
            String name = (String) ((Map<?, ?>) app).get("name");
            // Only the three test apps are kept, since the list also holds other installed
            // packages.
            if (List.of("Alpha", "beta", "gamma").contains(name)) {
                names.add(name);
            }
        }
        assertEquals(List.of("Alpha", "beta", "gamma"), names);
    }

    @Test
    public void applyAppIdentityUpdatesTheLauncherIdentity() throws Exception {
        // A real 48x48 PNG is written into the app's data directory, since the call reads the icon
        // from iconPath.
        File icon = new File(activity.getApplicationInfo().dataDir, "icon.png");
        icon.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("updated", vpn("applyAppIdentity", Map.of("name", "Home VPN", "iconPath", icon.getPath())).value);
        assertEquals("Home VPN", activity.getTitle().toString());
        // A name made of blank spaces fails with app_identity_failed.
        assertEquals("app_identity_failed", vpn("applyAppIdentity", Map.of("name", "  ")).code);
    }

    @Test
    public void tileChannelAddsTheTileAndTracksReadiness() throws Exception {
        // The platform's first answer depends on earlier requests in this process; the next is "already_added".
        assertTrue(List.of("added", "already_added").contains(tile("addTile", null).value));
        assertEquals("already_added", tile("addTile", null).value);

        // A start is pending before ready arrives, so readiness alone triggers its send.
        VpnStateHolder.pendingState.running = true;
        Reply ready = tile("ready", Map.of("canConnect", true, "language", "ru"));
        assertEquals("success", ready.kind);
        assertTrue(VpnStateHolder.active && VpnStateHolder.settingEnabled);
        assertEquals("ru", VpnStateHolder.language);
        // The pending start goes to the Dart side once the tile channel is ready.
        assertEquals(List.of("selrarix/tile connect"), dartCalls);

        // notReady drops readiness and also clears the pending start.
        VpnStateHolder.pendingState.running = true;
        assertEquals("success", tile("notReady", null).kind);
        assertFalse(VpnStateHolder.active);
        assertFalse(VpnStateHolder.pendingState.running);
    }
}
