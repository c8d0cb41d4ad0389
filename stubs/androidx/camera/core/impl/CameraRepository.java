// Stand-in for CameraX's CameraRepository: not the real library.
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CameraRepository {
    public final Object mCamerasLock = new Object();
    /** Open cameras by id. */
    public final Map<String, CameraInternal> mCameras = new LinkedHashMap<>();
    /** Cameras being released. */
    public final Set<CameraInternal> mReleasingCameras = new HashSet<>();
    public ListenableFuture<Object> mDeinitFuture;
    public CallbackToFutureAdapter.Completer<Object> mDeinitCompleter;
}
