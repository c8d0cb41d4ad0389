// Stand-in for the Flutter embedding's TextureRegistry: not the real library.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {
    interface SurfaceProducer {
        interface Callback {}

        void setCallback(Callback callback);

        void setSize(int width, int height);

        Surface getSurface();
    }
}
