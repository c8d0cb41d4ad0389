// Stand-in for a Flutter SurfaceProducer callback of a camera plugin: not the real library.
package b1;

import io.flutter.view.TextureRegistry;

public final class h_2 implements TextureRegistry.SurfaceProducer.Callback {
    public h_2(int kind, Object target) {}
}
