// Stand-in for kotlinx-coroutines-android's HandlerContext, the handler dispatcher: not the real library.
package kotlinx.coroutines.android;

import android.os.Handler;

public class HandlerContext {
    public final Handler handler;

    public HandlerContext(Handler handler) {
        this.handler = handler;
    }
}
