/*
 * Runs the VPN as an Android VpnService driven by Command values that carry a generation, an epoch
 * and a connect flag. onStartCommand, onRevoke and onDestroy turn intents and system events into a
 * Command, check it against the shared commandSlot, and hand the real work to VpnTask or
 * VpnConnectTask on a single-thread scheduler, so these steps run one at a time in submission
 * order. Status is published through VpnStatus, mostly with updateIfCurrent tagged by the command,
 * so an outdated command cannot overwrite newer state. When a connected session fails,
 * scheduleRecovery retries with exponential backoff. teardown releases the retry timer, the core
 * engine, the tunnel descriptor and the process network binding.
 */
package io.selrarix.client;

import app.state.ActivityHelper;
import app.compat.NotificationHelper;

import sync.SingleLock;

import app.tasks.TaskRunnable;

import app.vpn.AppRouting;
import app.vpn.Command;
import app.vpn.ConnectPlan;
import app.vpn.CoreBridge;
import app.vpn.IntPair;
import app.vpn.KeyHasher;
import app.vpn.NetworkChangeCallback;
import app.vpn.SortComparator;
import app.vpn.VpnConnectTask;
import app.vpn.VpnTask;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.core.VpnStatus;

public final class SelraRixVpnService extends VpnService {
    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this service;
     * runtimeFactory reads it when building a CoreBridge.
     */
    public static volatile SelraRixVpnService instance;
    /**
     * A single thread, so connect, stop and recovery tasks queued here never overlap.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final ExecutorService workers = Executors.newFixedThreadPool(2);
    public volatile CoreBridge engine;
    public ParcelFileDescriptor tunnelInterface;

    public String activeSessionId;
    public KeyHasher pendingRoutes;
    /**
     * Non-null while a recovery attempt is scheduled; scheduleRecovery will not queue a second one
     * until this is cleared.
     */
    public volatile ScheduledFuture retryTask;
    /**
     * first counts recovery attempts already used and selects the backoff delay; teardown resets
     * both fields to 0.
     */
    public final IntPair retryState = new IntPair();

    public AppRouting policy = new AppRouting();
    public volatile Command activeCommand;
    public ConnectivityManager connectivityManager;
    public final NetworkChangeCallback networkCallback = new NetworkChangeCallback(this);

    /**
     * Holds the command that decides which requests are still current; it starts as generation 0,
     * epoch 0, not connecting.
     */
    public static final ActivityHelper commandSlot;

    /**
     * A Command paired with its ConnectPlan; onStartCommand consumes it, under stateLock, only
     * when its command equals the one being started.
     */
    public static Pair pendingCommand;

    /** Makes the core bridge for the running service. */
    public static final Function0<CoreBridge> runtimeFactory = () -> new CoreBridge(instance);

    public static final SingleLock lock;
    public static final Object stateLock;

    /**
     * Default status values; controllerEpoch gets a fresh random UUID each time the class is
     * loaded.
     */
    public static final LinkedHashMap<String, Object> initialState;

    static {
        ActivityHelper h = new ActivityHelper(16);
        h.current = new Command(0L, 0L, false);
        commandSlot = h;
        lock = new SingleLock(1);
        stateLock = new Object();
        Long l = 0L;
        String uuid = UUID.randomUUID().toString();
        Boolean b = Boolean.FALSE;
        initialState = MapsKt.linkedMapOf(
                new Pair("state", "idle"),
                new Pair("generation", l),
                new Pair("networkEpoch", l),
                new Pair("controllerEpoch", uuid),
                new Pair("eventSeq", l),
                new Pair("sessionId", ""),
                new Pair("revisionId", ""),
                new Pair("scope", "none"),
                new Pair("protectionActive", b),
                new Pair("pathConfirmed", b),
                new Pair("errorCode", null),
                new Pair("alwaysOn", b),
                new Pair("lockdown", b),
                new Pair("restoredFromRevisionId", ""),
                new Pair("restorationAttempted", b)
        );
    }

    /**
     * Collects networks that have internet and are not VPNs, orders them with SortComparator, and
     * binds the process to the first one that accepts the binding. Returns that network, or null
     * when none qualify or every bind fails; on null the process binding was not changed by this
     * call.
     */
    public final Network bindBestNetwork() {
        ConnectivityManager connectivityManager = this.connectivityManager;
        if (connectivityManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("connectivity");
            throw null;
        }
        Network[] networkList = connectivityManager.getAllNetworks();
        Intrinsics.checkNotNullExpressionValue(networkList, "getAllNetworks(...)");
        ArrayList validatedNetworks = new ArrayList();
        for (Network network : networkList) {
            ConnectivityManager connectivityManager2 = this.connectivityManager;
            if (connectivityManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("connectivity");
                throw null;
            }
            NetworkCapabilities capabilities = connectivityManager2.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                validatedNetworks.add(network);
            }
        }
        SortComparator comparator = new SortComparator(0, this);
        List sortedNetworks = CollectionsKt.sortedWith(validatedNetworks, comparator);
        Network bestNetwork = null;

        Iterator iterator = sortedNetworks.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object next = iterator.next();
            Network candidateNetwork = (Network) next;
            ConnectivityManager manager = this.connectivityManager;
            if (manager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("connectivity");
                throw null;
            }
            // A failed bind moves on to the next network in sorted order instead of giving up.
            if (manager.bindProcessToNetwork(candidateNetwork)) {
                bestNetwork = (Network) next;
                break;
            }
        }
        return bestNetwork;
    }

    /**
     * Builds and shows the ongoing foreground notification under id 71. The title is the stored
     * app name plus " VPN", falling back to "Selrarix"; on API 26+ the notification channel is
     * created first with that same name.
     */
    public final void startForegroundNotification() {
        Notification notification;
        Notification.Builder builder;

        String appName = "Selrarix";
        // Notification channels exist from API 26. The channel name falls back to "Selrarix" when no
        // name is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationHelper.prepareChannel();
            StringBuilder channelId = new StringBuilder();
            String nameFromPrefs = getSharedPreferences("selrarix-app-identity", 0).getString("name", appName);
            channelId.append(nameFromPrefs != null ? nameFromPrefs : appName);
            channelId.append(" VPN");
            NotificationChannel channel = NotificationHelper.createChannel(channelId.toString());
            notificationManager.createNotificationChannel(channel);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = NotificationHelper.createBuilder(this);
        } else {
            builder = new Notification.Builder(this);
        }

        StringBuilder titleSb = new StringBuilder();
        String titleBase = getSharedPreferences("selrarix-app-identity", 0).getString("name", appName);
        titleSb.append(titleBase != null ? titleBase : appName);
        titleSb.append(" VPN");

        Bitmap smallIcon = null;
        builder.setContentTitle(titleSb.toString()).setContentText("VPN protection");
        // A custom large icon is read from a stored file path; when the path is absent or decoding
        // fails, smallIcon stays null and only the built-in lock icon is shown.
        String iconPath = getSharedPreferences("selrarix-app-identity", 0).getString("iconPath", null);
        if (iconPath != null) {
            try {
                smallIcon = BitmapFactory.decodeFile(iconPath);
            } catch (Exception e) {
            }
        }

        builder.setLargeIcon(smallIcon).setSmallIcon(android.R.drawable.ic_lock_lock).setOngoing(true);
        notification = builder.build();
        startForeground(71, notification);
    }

    /**
     * True only for a connect command that equals activeCommand and is still accepted by
     * commandSlot; disconnect commands always give false.
     */
    public final boolean isCurrent(Command command) {
        if (command.connect && Intrinsics.areEqual(this.activeCommand, command)) {
            return commandSlot.accept(command);
        }
        return false;
    }

    /**
     * Stops the engine, reports "recovering", and schedules one retry unless the command is
     * outdated or a retry is already waiting. Nothing is scheduled without both an active session
     * id and an open tunnel.
     */
    public final void scheduleRecovery(Command command, String errorCode) {
        if (!isCurrent(command)) {
            return;
        }
        if (this.retryTask != null) {
            return;
        }
        CoreBridge currentEngine = this.engine;
        if (currentEngine != null) {
            currentEngine.stopCore();
        }
        this.engine = null;
        Boolean pathConfirmedFalse = Boolean.FALSE;
        Pair stateKeyValue = new Pair("state", "recovering");
        Pair pathConfirmedKV = new Pair("pathConfirmed", pathConfirmedFalse);
        Pair errorCodeKV = new Pair("errorCode", errorCode);
        VpnStatus.updateIfCurrent(command, stateKeyValue, pathConfirmedKV, errorCodeKV);
        if (this.activeSessionId == null) {
            return;
        }
        ParcelFileDescriptor tunnelInterface = this.tunnelInterface;
        if (tunnelInterface == null) {
            return;
        }
        IntPair retryState = this.retryState;
        // Clears the second counter each time a retry is planned.
        retryState.second = 0;
        Long delay;
        // Backoff is 1 << attempt seconds: the first three calls wait 1, 2 and 4 seconds and raise
        // first to 3; the next call sets delay to null and reports "recovery_exhausted" instead.
        if (retryState.first >= 3) {
            delay = null;
        } else {
            int attempt = retryState.first;
            retryState.first = attempt + 1;
            delay = 1L << attempt;
        }
        Long delaySeconds = delay;
        if (delaySeconds == null) {
            Pair failKV = new Pair("state", "error");
            Pair failErrorKV = new Pair("errorCode", "recovery_exhausted");
            VpnStatus.updateIfCurrent(command, failKV, failErrorKV);
            return;
        }
        ScheduledExecutorService ses = this.scheduler;
        // VpnTask mode 1 is the retry run once the delay ends.
        VpnTask task = new VpnTask(this, command, 1);
        ScheduledFuture future = ses.schedule(task, delaySeconds.longValue(), TimeUnit.SECONDS);
        this.retryTask = future;
    }

    /**
     * Writes one JSON line holding only the listed status keys, in that order, taken from a
     * VpnStatus snapshot.
     */
    @Override
    public final void dump(FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
        Intrinsics.checkNotNullParameter(fileDescriptor, "fd");
        Intrinsics.checkNotNullParameter(printWriter, "writer");
        Intrinsics.checkNotNullParameter(strArr, "args");
        java.util.Map stateMap = VpnStatus.snapshot();
        String[] keysArray = {"state", "scope", "protectionActive", "pathConfirmed", "alwaysOn", "lockdown", "nativeStatistics"};
        Iterable keysList = ArraysKt.asList(keysArray);
        // Sizes the map for seven keys, with a floor of 16.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(keysList, 10));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap<Object, Object> filteredMap = new LinkedHashMap<Object, Object>(capacity);

        for (Object key : keysList) {
            filteredMap.put(key, stateMap.get((String) key));
        }
        JSONObject jsonObject = new JSONObject(filteredMap);
        String jsonString = jsonObject.toString();
        printWriter.println(jsonString);
    }

    /**
     * Ignores outdated commands. If teardown throws, stopSelf is skipped and the status shows
     * error "stop_not_confirmed" with pathConfirmed false.
     */
    public final void stopVpn(Command command) {
        if (!commandSlot.accept(command)) {
            return;
        }
        try {
            teardown(command);
            stopSelf();
            return;
        } catch (Exception ex) {
        }
        Pair kv1 = new Pair("state", "error");
        Pair kv2 = new Pair("errorCode", "stop_not_confirmed");
        Pair kv3 = new Pair("pathConfirmed", false);
        VpnStatus.updateIfCurrent(command, kv1, kv2, kv3);
    }

    /**
     * Resets session data and the retry counters, then stops the engine and closes the tunnel
     * before unbinding the process network, and finally publishes idle status for the command. Any
     * throwable, including the checked one from close(), is rethrown unchanged through
     * sneakyThrow.
     */
    public final void teardown(Command command) {
        try {
            this.activeSessionId = null;
            this.pendingRoutes = null;
            ScheduledFuture future = this.retryTask;
            if (future != null) {
                // cancel(false) leaves a retry that is already running to finish; only a pending
                // one is dropped.
                future.cancel(false);
            }
            this.retryTask = null;
            this.retryState.first = 0;
            this.retryState.second = 0;
            CoreBridge currentEngine = this.engine;
            if (currentEngine != null) {
                currentEngine.stopCore();
            }
            this.engine = null;
            ParcelFileDescriptor currentTunnel = this.tunnelInterface;
            if (currentTunnel != null) {
                currentTunnel.close();
            }
            this.tunnelInterface = null;
            ConnectivityManager connectivityManager = this.connectivityManager;
            if (connectivityManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("connectivity");
                throw null;
            }
            // Undoes the process binding that bindBestNetwork may have set.
            connectivityManager.bindProcessToNetwork(null);
            setUnderlyingNetworks(null);
            Pair kv1 = new Pair("state", "idle");
            Pair kv2 = new Pair("scope", "none");
            Boolean pathConfirmedFalse = Boolean.FALSE;
            Pair kv3 = new Pair("protectionActive", pathConfirmedFalse);
            Pair kv4 = new Pair("pathConfirmed", pathConfirmedFalse);
            Pair kv5 = new Pair("revisionId", "");
            Pair kv6 = new Pair("sessionId", "");
            Pair kv7 = new Pair("errorCode", null);
            VpnStatus.updateIfCurrent(command, kv1, kv2, kv3, kv4, kv5, kv6, kv7);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Captures the engine at call time and does nothing if there is none; TaskRunnable mode 3 runs
     * one second later with that captured engine, even if engine changes in the meantime.
     */
    public final void scheduleStopCheck(Command command) {
        CoreBridge capturedEngine = this.engine;
        if (capturedEngine == null) {
            return;
        }
        ScheduledExecutorService ses = this.scheduler;
        TaskRunnable task = new TaskRunnable(this, command, capturedEngine, 3);
        ses.schedule(task, 1L, TimeUnit.SECONDS);
    }

    /**
     * Publishes a new controllerEpoch together with the always-on and lockdown flags, which are
     * read only on API 29+ and reported false below that. It then registers networkCallback for
     * non-VPN networks that have internet.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        this.connectivityManager = (ConnectivityManager) getSystemService(ConnectivityManager.class);
        Pair controllerEpochKV = new Pair("controllerEpoch", UUID.randomUUID().toString());
        Boolean alwaysOn = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            alwaysOn = isAlwaysOn();
        }
        Pair alwaysOnKV = new Pair("alwaysOn", alwaysOn);
        Boolean lockdown = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            lockdown = isLockdownEnabled();
        }
        Pair lockdownKV = new Pair("lockdown", lockdown);
        VpnStatus.publishEvent(controllerEpochKV, alwaysOnKV, lockdownKV);
        ConnectivityManager connectivityManager = this.connectivityManager;
        if (connectivityManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("connectivity");
            throw null;
        }
        NetworkChangeCallback callback = this.networkCallback;
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        NetworkRequest request = builder.build();
        connectivityManager.registerNetworkCallback(request, callback);
    }

    /**
     * Falls back to commandSlot.current, read under its lock, when no activeCommand is set, so the
     * final VpnTask mode 2 always has a command to work with.
     */
    @Override
    public final void onDestroy() {
        if (SelraRixVpnService.instance == this) {
            SelraRixVpnService.instance = null;
        }
        Command capturedCommand = this.activeCommand;
        if (capturedCommand == null) {
            synchronized (commandSlot) {
                capturedCommand = (Command) commandSlot.current;
            }
        }
        this.activeCommand = null;
        ConnectivityManager connectivityManager = this.connectivityManager;
        if (connectivityManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("connectivity");
            throw null;
        }
        NetworkChangeCallback callback = this.networkCallback;
        connectivityManager.unregisterNetworkCallback(callback);
        ExecutorService workers = this.workers;
        workers.shutdownNow();
        ScheduledExecutorService scheduler = this.scheduler;
        VpnTask task = new VpnTask(this, capturedCommand, 2);
        // The task is queued before shutdown(); shutdown still runs tasks already queued, so the
        // cleanup task executes before the scheduler ends.
        scheduler.execute(task);
        ScheduledExecutorService scheduler2 = this.scheduler;
        scheduler2.shutdown();
        super.onDestroy();
    }

    /**
     * Under stateLock, takes the latest command, publishes "stopping" with its generation, makes
     * it the active command, and queues VpnTask mode 0 to stop.
     */
    @Override
    public final void onRevoke() {
        Command latestCommand;
        synchronized (stateLock) {
            Command commandSnapshot = commandSlot.latest();
            Pair generationKV = new Pair("generation", commandSnapshot.generation);
            Pair stateKV = new Pair("state", "stopping");
            Pair pathConfirmedKV = new Pair("pathConfirmed", false);
            Pair errorCodeKV = new Pair("errorCode", null);
            VpnStatus.publishEvent(generationKV, stateKV, pathConfirmedKV, errorCodeKV);
            latestCommand = commandSnapshot;
        }
        this.activeCommand = latestCommand;
        ScheduledExecutorService ses = this.scheduler;
        VpnTask task = new VpnTask(this, latestCommand, 0);
        ses.execute(task);
        super.onRevoke();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Command command;
        ConnectPlan commandPlan;
        startForegroundNotification();
        // Only these three actions build a command from the intent extras, which default to 0; a
        // null intent or any other action is handled as a stop of the latest command.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "selrarix.CONNECT") ||
                Intrinsics.areEqual(intent != null ? intent.getAction() : null, "selrarix.DISCONNECT") ||
                Intrinsics.areEqual(intent != null ? intent.getAction() : null, "selrarix.CANCEL")) {
            long generation = intent.getLongExtra("generation", 0L);
            long epoch = intent.getLongExtra("commandEpoch", 0L);
            // Both DISCONNECT and CANCEL produce a command with connect false.
            boolean wantsConnect = Intrinsics.areEqual(intent.getAction(), "selrarix.CONNECT");
            command = new Command(generation, epoch, wantsConnect);
        } else {
            synchronized (stateLock) {
                Command commandSnapshot = commandSlot.latest();
                Pair generationKV = new Pair("generation", commandSnapshot.generation);
                Pair stateKV = new Pair("state", "stopping");
                Pair pathConfirmedKV = new Pair("pathConfirmed", false);
                Pair errorCodeKV = new Pair("errorCode", null);
                VpnStatus.publishEvent(generationKV, stateKV, pathConfirmedKV, errorCodeKV);
                command = commandSnapshot;
            }
        }
        // START_NOT_STICKY is returned on every path, so the system does not recreate the service on
        // its own.
        if (!commandSlot.accept(command)) {
            return START_NOT_STICKY;
        }
        // The accepted command becomes active and any waiting recovery retry is cancelled before
        // new work is queued.
        this.activeCommand = command;
        ScheduledFuture future = this.retryTask;
        if (future != null) {
            future.cancel(false);
        }
        this.retryTask = null;
        if (command.connect) {
            synchronized (stateLock) {
                // The command is checked again under stateLock before pendingCommand is taken, so
                // a plan is never used for a command that has become outdated.
                if (commandSlot.accept(command)) {
                    Pair holder = pendingCommand;
                    if (Intrinsics.areEqual(holder != null ? (Command) holder.getFirst() : null, command)) {
                        Pair holder2 = pendingCommand;
                        Intrinsics.checkNotNull(holder2);
                        commandPlan = (ConnectPlan) holder2.getSecond();
                        pendingCommand = null;
                    } else {
                        commandPlan = null;
                    }
                } else {
                    commandPlan = null;
                }
            }
            // With no matching plan, VpnTask mode 4 runs for the connect command instead of
            // VpnConnectTask.
            if (commandPlan == null) {
                ScheduledExecutorService ses = this.scheduler;
                VpnTask task = new VpnTask(this, command, 4);
                ses.execute(task);
                return START_NOT_STICKY;
            }
            String config = commandPlan.config;
            String revisionId = commandPlan.revision;
            ScheduledExecutorService ses2 = this.scheduler;
            VpnConnectTask task = new VpnConnectTask(this, command, config, revisionId, commandPlan);
            ses2.execute(task);
            return START_NOT_STICKY;
        }
        ScheduledExecutorService ses2 = this.scheduler;
        // Disconnect and cancel commands are handled by VpnTask mode 3.
        VpnTask task = new VpnTask(this, command, 3);
        ses2.execute(task);
        return START_NOT_STICKY;
    }

    // Rethrows checked exceptions (such as from close()) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
