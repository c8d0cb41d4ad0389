/*
 * Runs CallbackDispatcher under Robolectric in the roles set by the object passed to its
 * constructor: analyzing camera frames for a MobileScanner, shutting CameraX down, setting zoom
 * through the plugin, applying a function and relaying a key-event reply. The frames and the
 * scanner are anonymous implementations that record into the test's fields. closes counts frame
 * releases, task holds the last scan started, and reports collects what the scanner callbacks
 * receive. Idling the main looper lets posted work run before the asserts.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.Image;
import android.os.Looper;
import android.view.OrientationEventListener;

import androidx.camera.core.CameraX;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.RotationProvider;
import androidx.camera.core.SettableImageProxy;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CameraRepository;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskImpl;

import com.google.common.util.concurrent.ListenableFuture;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.common.InputImage;
import io.flutter.embedding.android.KeyboardManager;

import dev.steenbakker.mobile_scanner.MobileScanner;
import dev.steenbakker.mobile_scanner.MobileScannerPlugin;
import dev.steenbakker.mobile_scanner.objects.DetectionSpeed;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.LazyKt;
import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {
    private int closes;
    private TaskImpl<Object> task;
    /**
     * Filled by the scanner's success and error callbacks in arrival order. It is cleared before
     * each case.
     */
    private final List<Object> reports = new ArrayList<>();

    /**
     * Each frame is a 4 by 4 image whose proxy increments closes when closed. The rotation
     * supplier reports 90 degrees.
     */
    private SettableImageProxy frame() {
        Image image = new Image() {
            public int getFormat() { return 0; }
            public int getWidth() { return 4; }
            public int getHeight() { return 4; }
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public Plane[] getPlanes() { return null; }
            public void close() {}
        };
        ImageProxy proxy = new ImageProxy() {
            public void close() { closes++; }
            public ImageInfo getImageInfo() { return null; }
            public Image getImage() { return image; }
        };
        return new SettableImageProxy(proxy, () -> 90);
    }

    /**
     * When convertFails is true, the image converter throws "bad frame" before any scan starts.
     * Otherwise process returns a fresh TaskImpl saved in task, so the test decides how the scan
     * ends.
     */
    private MobileScanner scanner(boolean convertFails) {
        MobileScanner scanner = new MobileScanner();
        scanner.imageConverter = (image, rotation) -> {
            if (convertFails) throw new IllegalStateException("bad frame");
            return InputImage.fromBitmap(null, rotation);
        };
        scanner.mobileScannerCallback = result -> { reports.add(result); return Unit.INSTANCE; };
        scanner.mobileScannerErrorCallback = message -> { reports.add(message); return Unit.INSTANCE; };
        scanner.scanner = new BarcodeScanner() {
            public Task<Object> process(InputImage image) { return task = new TaskImpl<>(); }
            public void close() {}
        };
        return scanner;
    }

    @Test
    public void frameAnalysisReleasesTheFrameOnceOnEveryPath() {
        // One pass for each way a frame can end: the scan succeeds, the scan task fails, or
        // conversion throws.
        String[] outcomes = {"codes", "scan failed", "bad frame"};
        for (String outcome : outcomes) {
            closes = 0;
            reports.clear();
            new CallbackDispatcher(0, scanner(outcome.equals("bad frame"))).analyze(frame());
            if (outcome.equals("codes")) {
                task.setResult("codes");
            } else if (outcome.equals("scan failed")) {
                task.setException(new Exception("scan failed"));
            }
            // Runs everything the analyzer posted to the main looper, so results, errors and
            // closes have landed before the counts are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(outcome, 1, closes);
            // Each path reports exactly one thing: the result "codes", the task's exception
            // message, or the converter's message.
            assertEquals(List.of(outcome), reports);
        }
    }

    @Test
    public void normalSpeedScansOneFramePerTimeout() {
        MobileScanner scanner = scanner(false);
        scanner.detectionSpeed = DetectionSpeed.NORMAL;
        scanner.detectionTimeout = 500;
        CallbackDispatcher analyzer = new CallbackDispatcher(0, scanner);
        // The first frame starts a scan and opens the 500 ms window by setting scannerTimeout.
        analyzer.analyze(frame());
        TaskImpl<Object> first = task;
        analyzer.analyze(frame());
        // The second frame arrives inside the window: closed without a scan.
        assertEquals(1, closes);
        // closes is 1 rather than 2 because the first frame's scan task is still pending. Only the
        // skipped second frame has been released, and task still points at the first scan.
        assertTrue(first == task && scanner.scannerTimeout);
        // Advancing the main looper by the timeout runs the delayed reset of scannerTimeout. After
        // that, the next frame starts a new scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(scanner.scannerTimeout);
        analyzer.analyze(frame());
        assertTrue(first != task);
    }

    @Test
    public void cameraShutdownCompletesAfterEveryCameraIsReleased() {
        CameraRepository repo = new CameraRepository();
        List<CallbackToFutureAdapter.Completer<Object>> releases = new ArrayList<>();
        // Two open cameras whose release hands back a completer kept in releases, so the test
        // decides when each camera finishes.
        for (String id : new String[] {"0", "1"}) {
            repo.mCameras.put(id, new CameraInternal() {
                public ListenableFuture<Object> release() {
                    CallbackToFutureAdapter.Completer<Object> released = new CallbackToFutureAdapter.Completer<>();
                    releases.add(released);
                    return released;
                }
                public CameraControlInternal getCameraControlInternal() { return null; }
            });
        }
        RotationProvider holder = new RotationProvider(new OrientationEventListener(RuntimeEnvironment.getApplication()) {
            public void onOrientationChanged(int orientation) {}
        });
        // Starting at 90 makes the shutdown's reset of the rotation to -1 visible.
        holder.mRotation = 90;
        // Runnable::run executes posted steps inline, so the shutdown's synchronous part is done
        // before attachCompleter returns.
        CameraX cameraX = new CameraX(LazyKt.lazyOf(holder), repo, Runnable::run);
        CallbackToFutureAdapter.Completer<Object> done = new CallbackToFutureAdapter.Completer<>();
        assertEquals("CameraX shutdownInternal", new CallbackDispatcher(0, cameraX).attachCompleter(done));
        assertTrue(holder.mRotation == -1 && repo.mCameras.isEmpty());
        // The shutdown waits for every camera. Releasing one leaves done pending; releasing the
        // second completes it and clears mDeinitFuture.
        releases.get(0).set(null);
        assertFalse(done.isDone());
        releases.get(1).set(null);
        assertTrue(done.isDone() && repo.mDeinitFuture == null);
        // With no open cameras the shutdown completes at once.
        CallbackToFutureAdapter.Completer<Object> again = new CallbackToFutureAdapter.Completer<>();
        new CallbackDispatcher(0, cameraX).attachCompleter(again);
        assertTrue(again.isDone());
    }

    @Test
    public void setZoomNeedsACamera() {
        MobileScannerPlugin plugin = new MobileScannerPlugin();
        plugin.mobileScanner = new MobileScanner();
        // With no camera bound, setZoom returns false.
        assertFalse(new CallbackDispatcher(0, plugin).setZoom(2f));
        float[] zoom = {0f};
        plugin.mobileScanner.camera = new CameraInternal() {
            public ListenableFuture<Object> release() { return null; }
            // This camera control records the requested ratio, so the test can see 2f passed
            // through unchanged.
            public CameraControlInternal getCameraControlInternal() { return ratio -> zoom[0] = ratio; }
        };
        assertTrue(new CallbackDispatcher(0, plugin).setZoom(2f));
        assertEquals(2f, zoom[0], 0f);
    }

    @Test
    public void applyHandsBackTheTargetsFuture() {
        CallbackToFutureAdapter.Completer<Object> future = new CallbackToFutureAdapter.Completer<>();
        kotlin.jvm.functions.Function1<Object, Object> target = input -> future;
        // The identity check requires apply to return the target's own future, not a wrapper
        // around it.
        assertTrue(future == new CallbackDispatcher(0, target).apply("input"));
    }

    @Test
    public void keyEventReplyReachesTheResponder() throws Exception {
        List<Boolean> handled = new ArrayList<>();
        // The JSON reply passes through two dispatchers before reaching handled::add.
        CallbackDispatcher reply = new CallbackDispatcher(0, new CallbackDispatcher(0, (KeyboardManager.Responder.OnKeyEventHandledCallback) handled::add));
        reply.reply(new JSONObject("{\"handled\": true}"));
        // A handled field set to true gives true. A missing field or a null reply both count as
        // not handled.
        reply.reply(new JSONObject("{}"));
        reply.reply(null);
        assertEquals(List.of(true, false, false), handled);
    }
}
