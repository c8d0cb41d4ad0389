// Stand-in for the Flutter embedding's FlutterActivity: not the real library. It draws nothing; it
// hands the engine to the configureFlutterEngine hook from onCreate.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureFlutterEngine(new FlutterEngine());
    }

    /** The engine hook: subclasses create their channels on the engine's messenger here. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {}
}
