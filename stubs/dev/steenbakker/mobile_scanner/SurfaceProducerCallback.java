// Stand-in for mobile_scanner's callback on the Flutter SurfaceProducer that feeds a surface request: not the real library.
package dev.steenbakker.mobile_scanner;

import io.flutter.view.TextureRegistry;

public final class SurfaceProducerCallback implements TextureRegistry.SurfaceProducer.Callback {
    public SurfaceProducerCallback(int kind, Object target) {}
}
