/*
 * Runs one connect attempt on the VPN service. It stops any running engine, reuses or rebuilds the
 * tunnel interface for the plan's app routing, starts a new engine on the tunnel's descriptor, and
 * stores a snapshot of the routes. Each stage checks isCurrent(command), so a command that has
 * been superseded stops without publishing any status. If the attempt fails, it reports an error
 * and, when a tunnel exists and the previous healthy snapshot is intact, starts a new generation
 * that reruns the engine with the old config. Otherwise it hands off to scheduleRecovery, or stops
 * the service when there is no tunnel.
 */
package app.vpn;

import android.content.pm.PackageManager;
import android.net.Network;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import io.selrarix.client.SelraRixVpnService;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import app.core.VpnStatus;
import app.state.ActivityHelper;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class VpnConnectTask implements Runnable {
    public final SelraRixVpnService service;

    public final Command command;

    /**
     * Passed to startCore and stored as activeSessionId; plan.config is never read here.
     */
    public final String config;

    public final String revisionId;

    /**
     * Only plan.apps is read.
     */
    public final ConnectPlan plan;

    public VpnConnectTask(SelraRixVpnService selraRixVpnService, Command intentKey, String cleanConfig, String revisionId, ConnectPlan routePlan) {
        this.service = selraRixVpnService;
        this.command = intentKey;
        this.config = cleanConfig;
        this.revisionId = revisionId;
        this.plan = routePlan;
    }

    @Override
    public final void run() {
        ConnectPlan connectPlan = this.plan;
        SelraRixVpnService selraRixVpnService = this.service;
        Command intentKey = this.command;
        ActivityHelper activityHelper = SelraRixVpnService.commandSlot;
        // If the command is no longer current, the task does nothing at all.
        if (selraRixVpnService.isCurrent(intentKey)) {
            // Remember the currently healthy profile so it can be restored if the new one fails.
            KeyHasher previousRoutes = null;
            CoreBridge runningEngine = selraRixVpnService.engine;
            // A snapshot is only kept when the old engine was still running, and it must be taken
            // before that engine is stopped.
            if (runningEngine != null && runningEngine.isRunning()) {
                previousRoutes = selraRixVpnService.pendingRoutes;
            }
            CoreBridge coreBridge = selraRixVpnService.engine;
            if (coreBridge != null) {
                coreBridge.stopCore();
            }
            // Cleared so that the failure path only ever stops an engine started by this attempt.
            selraRixVpnService.engine = null;
            // Checked again after the old engine is stopped; if the command was superseded
            // meanwhile, the task ends silently.
            if (selraRixVpnService.isCurrent(intentKey)) {
                selraRixVpnService.activeSessionId = this.config;
                IntPair intPair = selraRixVpnService.retryState;
                // Both retryState counters are zeroed at the start of each attempt and again after
                // a successful restore.
                intPair.first = 0;
                intPair.second = 0;
                VpnStatus.updateIfCurrent(intentKey, new Pair("state", "connecting"), new Pair("revisionId", this.revisionId), new Pair("sessionId", UUID.randomUUID().toString()));
                try {
                    Network underlyingNetwork = selraRixVpnService.bindBestNetwork();
                    // Any exception in this block, whatever its message, is reported as errorCode
                    // native_start_failed.
                    if (underlyingNetwork == null) {
                        throw new IllegalStateException("physical_network_unavailable");
                    }
                    selraRixVpnService.setUnderlyingNetworks(new Network[]{underlyingNetwork});
                    ParcelFileDescriptor establish;
                    if (selraRixVpnService.tunnelInterface != null && Intrinsics.areEqual(selraRixVpnService.policy, connectPlan.apps)) {
                        // App routing is unchanged, so the existing tunnel interface is reused.
                        establish = selraRixVpnService.tunnelInterface;
                    } else {
                        VpnService.Builder builder = selraRixVpnService.new Builder();
                        // The session label is read under key "name" with mode 0 (private); a
                        // missing entry or a stored null falls back to the fixed default.
                        String string = selraRixVpnService.getSharedPreferences("selrarix-app-identity", 0).getString("name", "SecureLink");
                        // Default routes for both IPv4 and IPv6 send all traffic into the tunnel,
                        // with one /30 and one /126 interface address and two fixed DNS servers.
                        VpnService.Builder builderAddAddress = builder.setSession(string == null ? "SecureLink" : string).setMtu(9000).addAddress("172.19.0.1", 30).addAddress("fdfe:dcba:9876::1", 126).addRoute("0.0.0.0", 0).addRoute("::", 0).addDnsServer("1.1.1.1").addDnsServer("8.8.8.8");
                        // In "include" mode only the listed packages use the tunnel; any other
                        // mode value takes the exclude branch. Packages that are not installed
                        // throw NameNotFoundException and are skipped.
                        if (Intrinsics.areEqual(connectPlan.apps.mode, "include")) {
                            int allowedCount = 0;
                            for (String str : (List<String>) connectPlan.apps.packages) {
                                try {
                                    builderAddAddress.addAllowedApplication(str);
                                    allowedCount++;
                                } catch (PackageManager.NameNotFoundException ignored) {
                                }
                            }
                            // A builder with no allowed apps would route every app, so an empty
                            // list, or one with no installed package, fails instead.
                            if (allowedCount <= 0) {
                                throw new IllegalArgumentException("invalid_app_routing");
                            }
                        } else {
                            // The service's own package is always excluded so that its own traffic
                            // bypasses the tunnel.
                            builderAddAddress.addDisallowedApplication(selraRixVpnService.getPackageName());
                            Iterator<String> it = ((List<String>) connectPlan.apps.packages).iterator();
                            while (it.hasNext()) {
                                try {
                                    builderAddAddress.addDisallowedApplication(it.next());
                                } catch (PackageManager.NameNotFoundException ignored) {
                                }
                            }
                        }
                        // VpnService returns null here when the app is not prepared or its
                        // permission was revoked.
                        establish = builderAddAddress.establish();
                        if (establish == null) {
                            throw new IllegalStateException("vpn_establish_failed");
                        }
                        ParcelFileDescriptor parcelFileDescriptor = selraRixVpnService.tunnelInterface;
                        // The old interface is closed only after the new one exists, so a failure
                        // before this point leaves the old tunnel usable for a restore.
                        if (parcelFileDescriptor != null) {
                            parcelFileDescriptor.close();
                        }
                        // Policy changes only on a rebuild; on the reuse path it already equals
                        // plan.apps.
                        selraRixVpnService.policy = connectPlan.apps;
                    }
                    selraRixVpnService.tunnelInterface = establish;
                    // The scope is "device" when the routing equals a newly constructed
                    // AppRouting, and "selected_apps" otherwise.
                    VpnStatus.updateIfCurrent(intentKey, new Pair("protectionActive", Boolean.TRUE), new Pair("scope", connectPlan.apps.equals(new AppRouting()) ? "device" : "selected_apps"));
                    CoreBridge core = SelraRixVpnService.runtimeFactory.invoke();
                    // The engine is stored before startCore, so if startCore throws, the failure
                    // path still stops it.
                    selraRixVpnService.engine = core;
                    core.startCore(this.config, establish.getFd(), new SocketProtector(selraRixVpnService, 0));
                    // If superseded during start, the new engine is stopped silently and the
                    // tunnel is left in place.
                    if (!selraRixVpnService.isCurrent(intentKey)) {
                        core.stopCore();
                        selraRixVpnService.engine = null;
                        return;
                    }
                    if (!core.isRunning()) {
                        throw new IllegalStateException("runtime_unhealthy");
                    }
                    // A fixed prefix plus the policy's string form, which ties the snapshot to the
                    // app routing it was built under.
                    String policyMarker = "example.securelink.app:50:8236b9d866fff39f2426d988621e0cc48927f2c70bd4275045e7028560a9bd49:apps-v2:"
                            + selraRixVpnService.policy;
                    KeyHasher routes = new KeyHasher();
                    routes.config = this.config;
                    routes.revision = this.revisionId;
                    routes.policy = policyMarker;
                    // The digest covers all three parts; the restore path recomputes it to check
                    // that the snapshot is unchanged.
                    routes.digest = KeyHasher.digestParts(this.config, this.revisionId, policyMarker);
                    selraRixVpnService.pendingRoutes = routes;
                    VpnStatus.updateIfCurrent(intentKey, new Pair("state", "verifying"), new Pair("pathConfirmed", Boolean.TRUE));
                    selraRixVpnService.scheduleStopCheck(intentKey);
                    return;
                } catch (Exception e) {
                    CoreBridge coreBridge2 = selraRixVpnService.engine;
                    if (coreBridge2 != null) {
                        coreBridge2.stopCore();
                    }
                    selraRixVpnService.engine = null;
                    // A superseded command reports no error and triggers no recovery.
                    if (selraRixVpnService.isCurrent(intentKey)) {
                        VpnStatus.updateIfCurrent(intentKey, new Pair("state", "error"), new Pair("errorCode", "native_start_failed"), new Pair("pathConfirmed", Boolean.FALSE));
                        // With no tunnel there is nothing to restore onto, so the service stops
                        // itself.
                        if (selraRixVpnService.tunnelInterface == null) {
                            selraRixVpnService.stopSelf();
                            return;
                        }
                        if (previousRoutes != null) {
                            // Built from the current policy. If this attempt rebuilt the tunnel
                            // with new apps before failing, the policy has changed, the old
                            // snapshot's marker no longer matches, and the restore is skipped.
                            String currentPolicy = "example.securelink.app:50:8236b9d866fff39f2426d988621e0cc48927f2c70bd4275045e7028560a9bd49:apps-v2:"
                                    + selraRixVpnService.policy;
                            // Only restore a snapshot that matches the current app routing and is intact.
                            if (Intrinsics.areEqual(previousRoutes.policy, currentPolicy) && Intrinsics.areEqual(previousRoutes.digest, KeyHasher.digestParts(previousRoutes.config, previousRoutes.revision, previousRoutes.policy))) {
                                Command restoreCommand = null;
                                try {
                                    Command nextCommand;
                                    // Parsed only to validate the config; a JSONException goes to
                                    // the failure handling below before any new generation is
                                    // taken.
                                    new JSONObject(previousRoutes.config);
                                    synchronized (SelraRixVpnService.stateLock) {
                                        ActivityHelper activityHelper2 = SelraRixVpnService.commandSlot;
                                        synchronized (activityHelper2) {
                                            // A new generation is taken only if the failed command
                                            // is still the slot's current one, is a connect, and
                                            // adding 1 cannot overflow; generation 7 asks for 8.
                                            if (Intrinsics.areEqual(activityHelper2.current, intentKey) && intentKey.connect && intentKey.generation < Long.MAX_VALUE) {
                                                nextCommand = activityHelper2.nextGeneration(intentKey.generation + 1L, true);
                                            } else {
                                                nextCommand = null;
                                            }
                                        }
                                        if (nextCommand != null) {
                                            // The recovering event is published while stateLock is
                                            // still held, with the new generation.
                                            VpnStatus.publishEvent(new Pair("generation", nextCommand.generation), new Pair("state", "recovering"), new Pair("pathConfirmed", Boolean.FALSE));
                                        }
                                    }
                                    // Another command took over or this was not a connect, so the
                                    // task returns without error status.
                                    if (nextCommand == null) {
                                        return;
                                    }
                                    restoreCommand = nextCommand;
                                    // The restore reuses the existing tunnel descriptor with the
                                    // old config; the engine is stored before startCore so that a
                                    // failure below stops it.
                                    selraRixVpnService.activeCommand = restoreCommand;
                                    CoreBridge restoredCore = SelraRixVpnService.runtimeFactory.invoke();
                                    selraRixVpnService.engine = restoredCore;
                                    restoredCore.startCore(previousRoutes.config, selraRixVpnService.tunnelInterface.getFd(), new SocketProtector(selraRixVpnService, 1));
                                    // If superseded during the restore, the engine is stopped
                                    // without reporting anything.
                                    if (!selraRixVpnService.isCurrent(restoreCommand)) {
                                        restoredCore.stopCore();
                                        selraRixVpnService.engine = null;
                                        return;
                                    }
                                    if (!restoredCore.isRunning()) {
                                        throw new IllegalStateException("restore_unhealthy");
                                    }
                                    // On success the old session and snapshot are reinstated, and
                                    // verifying is published with the failed revision recorded and
                                    // errorCode cleared.
                                    selraRixVpnService.activeSessionId = previousRoutes.config;
                                    selraRixVpnService.pendingRoutes = previousRoutes;
                                    IntPair intPair2 = selraRixVpnService.retryState;
                                    intPair2.first = 0;
                                    intPair2.second = 0;
                                    VpnStatus.updateIfCurrent(restoreCommand, new Pair("state", "verifying"), new Pair("revisionId", previousRoutes.revision), new Pair("sessionId", UUID.randomUUID().toString()), new Pair("restoredFromRevisionId", this.revisionId), new Pair("restorationAttempted", Boolean.TRUE), new Pair("pathConfirmed", Boolean.TRUE), new Pair("errorCode", null));
                                    selraRixVpnService.scheduleStopCheck(restoreCommand);
                                    return;
                                } catch (Exception restoreError) {
                                }
                                // Every exception thrown during the restore ends up here.
                                CoreBridge coreBridge3 = selraRixVpnService.engine;
                                if (coreBridge3 != null) {
                                    coreBridge3.stopCore();
                                }
                                selraRixVpnService.engine = null;
                                // Errors are reported against the restore generation if one was
                                // taken; a config parse failure leaves restoreCommand null, so the
                                // original command is used.
                                Command failedCommand = restoreCommand != null ? restoreCommand : intentKey;
                                if (!selraRixVpnService.isCurrent(failedCommand)) {
                                    return;
                                }
                                // Cleared so that no later attempt restores this snapshot again;
                                // this path does not call scheduleRecovery.
                                selraRixVpnService.activeSessionId = null;
                                selraRixVpnService.pendingRoutes = null;
                                VpnStatus.updateIfCurrent(failedCommand, new Pair("state", "error"), new Pair("errorCode", "previous_profile_restore_failed"), new Pair("pathConfirmed", Boolean.FALSE));
                                return;
                            }
                        }
                        // Reached when there was no snapshot or it failed the policy or digest
                        // check.
                        selraRixVpnService.scheduleRecovery(intentKey, "native_start_failed");
                    }
                }
            }
        }
    }
}
