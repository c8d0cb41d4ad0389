// Stand-in for the Flutter embedding's FlutterActivity: not the real library. It draws nothing; it
// hands the engine's messenger to the configureFlutterEngine hook from onCreate.
package o2;

import android.app.Activity;
import android.os.Bundle;

public class c_2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureFlutterEngine(z2.Messenger.INSTANCE);
    }

    /** The engine hook: subclasses create their channels on the messenger here. */
    public void configureFlutterEngine(z2.Messenger messenger) {}
}
