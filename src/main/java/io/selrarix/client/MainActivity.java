/*
 * Hosts the Flutter UI and wires it to VPN control through two method channels, each handled by a
 * CallbackDispatcher built with a different mode number and this activity. The "selrarix/tile"
 * channel is kept both in controller and in the shared VpnStateHolder.connector, and onDestroy
 * clears the shared state only while it still points at this activity's channel. A waiting
 * permission result is answered in onActivityResult or failed in onDestroy. Resuming, or receiving
 * the quick-settings intent while in the foreground, clears the connecting flag and then asks
 * VpnStateHolder to start any pending connect.
 */
package io.selrarix.client;

import app.bridge.CallbackDispatcher;
import app.vpn.VpnStateHolder;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public final class MainActivity extends FlutterActivity {
    public static final int DEFAULT_VALUE;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public MethodChannel controller;
    /**
     * Answered at most once, then set to null, so a later onActivityResult or onDestroy does
     * nothing with it.
     */
    public MethodChannel.Result pendingResult;
    /**
     * True only between onResume and onPause; onNewIntent acts on the quick-settings action only
     * while it is true.
     */
    public boolean inForeground;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        new MethodChannel(messenger, "selrarix/vpn").setMethodCallHandler(new CallbackDispatcher(6, this));
        // The tile channel is also the one the app calls back on.
        MethodChannel tile = new MethodChannel(messenger, "selrarix/tile");
        tile.setMethodCallHandler(new CallbackDispatcher(7, this));
        controller = tile;
        VpnStateHolder.connector = tile;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result for request code 701 is handled; "granted" is true only on RESULT_OK.
        if (requestCode == 701) {
            MethodChannel.Result result = pendingResult;
            if (result != null) {
                result.success(MapsKt.mapOf(new Pair("granted", resultCode == RESULT_OK)));
            }
            pendingResult = null;
        }
    }

    @Override
    public final void onDestroy() {
        MethodChannel controller = this.controller;
        // A newer activity may have replaced connector with its own channel; comparing by identity
        // keeps this instance from wiping that newer registration and its state.
        if (controller != null && VpnStateHolder.connector == controller) {
            controller.setMethodCallHandler(null);
            VpnStateHolder.connector = null;
            VpnStateHolder.active = false;
            VpnStateHolder.pendingState.reset();
            VpnStateHolder.scheduleUpdate();
        }
        this.controller = null;
        MethodChannel.Result result = pendingResult;
        if (result != null) {
            // Fails the waiting call so the Dart side gets an answer even though the permission
            // screen never returned.
            result.error("activity_destroyed", "Permission request interrupted", null);
        }
        this.pendingResult = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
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
        this.inForeground = true;
        // connecting is cleared before startPendingConnect, in the same order onNewIntent uses.
        VpnStateHolder.pendingState.connecting = false;
        VpnStateHolder.startPendingConnect();
    }
}
