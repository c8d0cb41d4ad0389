// Stand-in for CameraX's RotationProvider, the rotation listener holder: not the real library.
package androidx.camera.core;

import android.view.OrientationEventListener;

import java.util.HashMap;
import java.util.Map;

public final class RotationProvider {
    public final Object mLock = new Object();
    public final OrientationEventListener mOrientationListener;
    public final Map<Object, Object> mListeners = new HashMap<>();
    public int mRotation;

    public RotationProvider(OrientationEventListener listener) {
        this.mOrientationListener = listener;
    }
}
