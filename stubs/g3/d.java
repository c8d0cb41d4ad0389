// Stand-in for kotlinx-coroutines-android's handler dispatcher (obfuscated g3.d): not the real library.
package g3;

import android.os.Handler;

public class d {
    public final Handler U;

    public d(Handler handler) {
        this.U = handler;
    }
}
