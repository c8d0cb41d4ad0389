// Stand-in for the Flutter embedding's FlutterEngine: not the real library. It only holds the Dart
// executor, whose messenger is the one BinaryMessenger.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
