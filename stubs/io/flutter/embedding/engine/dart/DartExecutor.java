// Stand-in for the Flutter embedding's DartExecutor: not the real library.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    public BinaryMessenger getBinaryMessenger() {
        return BinaryMessenger.INSTANCE;
    }
}
