/*
 * Drives a Quick Settings tile that shows and toggles the VPN connection. updateTile merges
 * VpnStatus.currentState() with VpnStateHolder.pendingState into a VpnState, then sets the tile's
 * label, icon, state and descriptions from it. toggleConnection uses the same mapping to choose
 * between starting a connection itself, handing off to MainActivity, or sending a disconnect
 * command to SelraRixVpnService. While the system listens, tileUpdater is published through
 * VpnStateHolder.activityRef as a weak reference; onStopListening and onDestroy clear it only if
 * it still points to this tile's updater.
 */
package io.selrarix.client;

import app.compat.NotificationHelper;

import kotlin.NoWhenBranchMatchedException;

import app.vpn.Command;
import app.vpn.RuntimeState;
import app.vpn.TileActionTask;
import app.vpn.VpnState;
import app.vpn.VpnStateHolder;
import app.vpn.VpnStateSwitchMap;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.VpnService;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Locale;

import app.core.ConnectionStateMapper;
import app.core.VpnStatus;

public final class SelrarixVpnTileService extends TileService {

    public static final int DEFAULT_FLAG = 0;
    /**
     * True between onStartListening and onStopListening or onDestroy.
     */
    public boolean listening;
    /**
     * Cast to Runnable when compared against VpnStateHolder.activityRef; the same instance must be
     * published and checked so the identity test in the detach methods works.
     */
    public final TileActionTask tileUpdater = new TileActionTask(this, 0);

    public SelrarixVpnTileService() {
    }

    /**
     * Returns silently when the system has no tile bound. Otherwise the whole tile is rewritten
     * from current state on every call, so the order of earlier calls does not matter.
     */
    public final void updateTile() {
        Tile qsTile = getQsTile();
        if (qsTile == null) {
            return;
        }
        Pair currentState = VpnStatus.currentState();
        String status = (String) currentState.getFirst();
        boolean serviceRunning = ((Boolean) currentState.getSecond()).booleanValue();
        RuntimeState runtimeState = VpnStateHolder.pendingState;
        // The third argument is true while a start is pending, meaning pendingState is marked
        // running or already holds a lastSeq.
        VpnState connectionState = ConnectionStateMapper.toConnectionState(status, serviceRunning, runtimeState.running || runtimeState.lastSeq != null);
        Context localizedContext;
        // "system" keeps the device locale; any other value is treated as a language tag and used
        // to build a context that only the state text is read from.
        if ("system".equals(VpnStateHolder.language)) {
            localizedContext = this;
        } else {
            Configuration configuration = new Configuration(getResources().getConfiguration());
            configuration.setLocale(Locale.forLanguageTag(VpnStateHolder.language));
            localizedContext = createConfigurationContext(configuration);
        }
        Context context = this;
        // stateCase is the 1-based position of connectionState in the switch map. It selects both
        // the string resource here and the tile state below, so the two switches must stay in
        // step.
        int stateCase = VpnStateSwitchMap.$SwitchMap$app$vpn$VpnState[connectionState.ordinal()];
        int labelRes;
        switch (stateCase) {
            case 1:
                labelRes = 2131558462;
                break;
            case 2:
                labelRes = 2131558459;
                break;
            case 3:
                labelRes = 2131558464;
                break;
            case 4:
                labelRes = 2131558463;
                break;
            case 5:
                labelRes = 2131558460;
                break;
            case 6:
                labelRes = 2131558465;
                break;
            case 7:
                labelRes = 2131558461;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        String stateText = localizedContext.getString(labelRes);

        // The label comes from the stored app identity and falls back to "Tunnelbay" when no name
        // is stored or the stored value is null.
        String label = context.getSharedPreferences("selrarix-app-identity", 0).getString("name", "Tunnelbay");
        if (label == null) {
            label = "Tunnelbay";
        }
        qsTile.setLabel(label);
        String iconPath = context.getSharedPreferences("selrarix-app-identity", 0).getString("iconPath", null);
        Bitmap bitmap = null;
        if (iconPath != null) {
            try {
                bitmap = BitmapFactory.decodeFile(iconPath);
            } catch (Exception e) {
                // an unreadable icon file falls back to the bundled icon
            }
        }
        Icon icon;
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, so either a
        // null bitmap or a thrown error ends up with the bundled resource icon.
        if (bitmap == null || (icon = Icon.createWithBitmap(bitmap)) == null) {
            icon = Icon.createWithResource(context, 2131165299);
        }
        qsTile.setIcon(icon);
        // Cases 2, 3 and 6 keep STATE_UNAVAILABLE, and cases 1 and 4 become active. Case 5 is
        // active only while the service runs; otherwise it falls through to case 7 and becomes
        // inactive.
        int tileState = Tile.STATE_UNAVAILABLE;
        switch (stateCase) {
            case 1:
            case 4:
                tileState = Tile.STATE_ACTIVE;
                break;
            case 2:
            case 3:
            case 6:
                break;
            case 5:
                if (serviceRunning) {
                    tileState = Tile.STATE_ACTIVE;
                    break;
                }
            case 7:
                tileState = Tile.STATE_INACTIVE;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        qsTile.setState(tileState);
        // Subtitle exists from API 29 and state description from API 30; the content description
        // is set on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            qsTile.setSubtitle(stateText);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            qsTile.setStateDescription(stateText);
        }
        qsTile.setContentDescription("Tunnelbay - " + stateText);
        qsTile.updateTile();
    }

    /**
     * Taps during CONNECTING, STOPPING or UNAVAILABLE are ignored. OFF, or ERROR with the service
     * not running, starts a connection. Every other state sends a disconnect.
     */
    public final void toggleConnection() {
        Pair currentState = VpnStatus.currentState();
        String status = (String) currentState.getFirst();
        boolean serviceRunning = ((Boolean) currentState.getSecond()).booleanValue();
        RuntimeState runtimeState = VpnStateHolder.pendingState;
        VpnState connectionState = ConnectionStateMapper.toConnectionState(status, serviceRunning, runtimeState.running || runtimeState.lastSeq != null);
        Context context = this;
        if (CollectionsKt.listOf(new VpnState[]{VpnState.CONNECTING, VpnState.STOPPING, VpnState.UNAVAILABLE}).contains(connectionState)) {
            return;
        }
        if (connectionState == VpnState.OFF || (connectionState == VpnState.ERROR && !((Boolean) currentState.getSecond()).booleanValue())) {
            // VpnService.prepare returns an Intent when the user still has to grant VPN consent,
            // so a non-null result means MainActivity must be shown.
            boolean needsPermission = VpnService.prepare(context) != null;
            boolean ready = VpnStateHolder.settingEnabled && VpnStateHolder.active;
            boolean needsActivity = needsPermission || !ready;
            // A start already pending is left alone and no activity is opened, so repeated taps do
            // not start twice. Otherwise the pending state is marked running, and it is only
            // connected directly when no activity step is needed.
            if (runtimeState.running || runtimeState.lastSeq != null) {
                needsActivity = false;
            } else {
                runtimeState.running = true;
                runtimeState.connecting = needsActivity;
                VpnStateHolder.scheduleUpdate();
                if (!needsActivity) {
                    VpnStateHolder.startPendingConnect();
                }
            }
            if (needsActivity) {
                Intent intent = new Intent(this, MainActivity.class).setAction("io.selrarix.client.QUICK_SETTINGS")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // From API 34 the PendingIntent overload of startActivityAndCollapse is
                        // used; older versions take the plain Intent.
                        startActivityAndCollapse(PendingIntent.getActivity(context, 704, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    } else {
                        startActivityAndCollapse(intent);
                    }
                } catch (Exception e) {
                    // If the activity cannot be launched, the pending start is cleared and
                    // refreshed so the tile does not stay in a pending state.
                    VpnStateHolder.pendingState.reset();
                    VpnStateHolder.scheduleUpdate();
                }
            }
        } else {
            Command command;
            // Creating the command, dropping any pendingCommand and publishing the "stopping"
            // event share one lock, so the published generation is that of the new command.
            synchronized (SelraRixVpnService.lock) {
                command = SelraRixVpnService.commandSlot.createCommand();
                SelraRixVpnService.pendingCommand = null;
                VpnStatus.publishEvent(new Pair[]{
                    new Pair("generation", command.generation),
                    new Pair("state", "stopping"),
                    new Pair("pathConfirmed", Boolean.FALSE),
                    new Pair("errorCode", null)
                });
            }
            try {
                // The generation and commandEpoch extras tie the disconnect request to the command
                // created above.
                Intent disconnectIntent = new Intent(this, (Class<?>) SelraRixVpnService.class).setAction("selrarix.DISCONNECT").putExtra("generation", command.generation).putExtra("commandEpoch", command.epoch);
                Intrinsics.checkNotNullExpressionValue(disconnectIntent, "putExtra(...)");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationHelper.startForegroundService(this, disconnectIntent);
                } else {
                    startService(disconnectIntent);
                }
            } catch (Exception e) {
                // updateIfCurrent reports the error against this command, so a newer command's
                // state is not overwritten.
                VpnStatus.updateIfCurrent(command, new Pair("state", "error"), new Pair("errorCode", "native_operation_failed"));
            }
        }
        // Runs after both the start and the stop path, but not after the early return for ignored
        // states.
        updateTile();
    }

    @Override
    public final void onClick() {
        super.onClick();
        if (isLocked()) {
            // On a locked device the action is deferred through unlockAndRun with a separate
            // TileActionTask; unlocked taps toggle at once.
            unlockAndRun(new TileActionTask(this, 1));
        } else {
            toggleConnection();
        }
    }

    @Override
    public final void onDestroy() {
        this.listening = false;
        // detach only if this tile's updater is still the registered one
        Reference reference = VpnStateHolder.activityRef;
        if ((reference != null ? (Runnable) reference.get() : null) == this.tileUpdater) {
            VpnStateHolder.activityRef = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onStartListening() {
        super.onStartListening();
        this.listening = true;
        // Registered before updateTile so a state change arriving after this point reaches this
        // tile's updater.
        VpnStateHolder.activityRef = new WeakReference<>(this.tileUpdater);
        updateTile();
    }

    @Override
    public final void onStopListening() {
        this.listening = false;
        // detach only if this tile's updater is still the registered one
        Reference reference = VpnStateHolder.activityRef;
        if ((reference != null ? (Runnable) reference.get() : null) == this.tileUpdater) {
            VpnStateHolder.activityRef = null;
        }
        super.onStopListening();
    }
}
