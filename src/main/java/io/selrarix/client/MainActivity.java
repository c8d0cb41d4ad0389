package io.selrarix.client;

import app.bridge.CallbackDispatcher;
import app.vpn.VpnStateHolder;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import o2.c_2;

import y2.q_2;

import z2.Messenger;
import z2.i_2;

public final class MainActivity extends c_2 {
    public static final int DEFAULT_VALUE;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public i_2 controller;
    public q_2 pendingResult;
    public boolean inForeground;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void configureFlutterEngine(Messenger messenger) {
        super.configureFlutterEngine(messenger);
        new i_2(messenger, "selrarix/vpn").b(new CallbackDispatcher(6, this));
        // The tile channel is also the one the app calls back on.
        i_2 tile = new i_2(messenger, "selrarix/tile");
        tile.b(new CallbackDispatcher(7, this));
        controller = tile;
        VpnStateHolder.connector = tile;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result for request code 701 is handled; -1 is Activity.RESULT_OK, so "granted"
        // is true only on RESULT_OK.
        if (requestCode == 701) {
            q_2 result = pendingResult;
            if (result != null) {
                result.c(MapsKt.mapOf(new Pair("granted", resultCode == -1)));
            }
            // Cleared even when no result was waiting, so a later result can never reach an old
            // caller.
            pendingResult = null;
        }
    }

    @Override
    public final void onDestroy() {
        i_2 controller = this.controller;
        // Clears the shared VpnStateHolder only if it still holds this activity's controller, so a
        // newer activity's connector is left alone.
        if (controller != null && VpnStateHolder.connector == controller) {
            controller.b(null);
            VpnStateHolder.connector = null;
            VpnStateHolder.active = false;
            VpnStateHolder.pendingState.reset();
            VpnStateHolder.scheduleUpdate();
        }
        this.controller = null;
        q_2 result = pendingResult;
        if (result != null) {
            // Anyone still waiting on the permission request gets an error instead of never being
            // answered.
            result.b("activity_destroyed", "Permission request interrupted", null);
        }
        this.pendingResult = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // The quick settings action is only acted on while this activity is in the foreground.
        if (this.inForeground && Intrinsics.areEqual(intent.getAction(), "io.selrarix.client.QUICK_SETTINGS")) {
            VpnStateHolder.pendingState.connecting = false;
            VpnStateHolder.startPendingConnect();
        }
    }

    @Override
    public final void onPause() {
        this.inForeground = false;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set after super.onResume, and cleared in onPause before super.onPause.
        this.inForeground = true;
        VpnStateHolder.pendingState.connecting = false;
        VpnStateHolder.startPendingConnect();
    }
}
