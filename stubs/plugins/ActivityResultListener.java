// Stand-in for Flutter's plugin activity result listener: not the real library.
package plugins;

import android.content.Intent;

public interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
