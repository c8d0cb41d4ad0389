package callbacks;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CameraRepository;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.vpn.NameComparator;

import dev.steenbakker.mobile_scanner.MobileScanner;

import io.flutter.plugin.common.MethodChannel;
import io.selrarix.client.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One Runnable for several small jobs; kind selects the job, and first and second must have the
 * types that kind casts to.
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // The repository's deinit future is done: CameraX shutdown completes.
                CallbackToFutureAdapter.Completer<Object> completer = (CallbackToFutureAdapter.Completer<Object>) second;
                completer.set(null);
                return;
            }
            case 8: {
                // One camera finished releasing; the last one completes the deinit future.
                CameraRepository repo = (CameraRepository) first;
                synchronized (repo.mCamerasLock) {
                    repo.mReleasingCameras.remove((CameraInternal) second);
                    if (repo.mReleasingCameras.isEmpty()) {
                        CallbackToFutureAdapter.Completer<Object> completer = repo.mDeinitCompleter;
                        repo.mDeinitCompleter = null;
                        repo.mDeinitFuture = null;
                        if (completer != null) {
                            completer.set(null);
                        }
                    }
                }
                return;
            }
            case 12: {
                // Lists the installed apps by label, off the UI thread, and answers on it.
                MainActivity activity = (MainActivity) first;
                PackageManager packageManager = activity.getPackageManager();
                List<Map<String, Object>> apps = new ArrayList<>();
                for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
                    Map<String, Object> app = new HashMap<>();
                    app.put("packageName", info.packageName);
                    app.put("name", String.valueOf(info.loadLabel(packageManager)));
                    apps.add(app);
                }
                apps.sort(new NameComparator());
                activity.runOnUiThread(new CallbackTask(10, apps, second));
                return;
            }
            case 13:
                ((MethodChannel.Result) first).success(second);
                return;
            case 17:
                // The detection timeout has passed: the next NORMAL-speed frame may be scanned.
                ((MobileScanner) first).scannerTimeout = false;
                return;
            // Kinds 10 and 11 hand a value to a method-channel result.
            default:
                ((MethodChannel.Result) second).success(first);
                return;
        }
    }
}
