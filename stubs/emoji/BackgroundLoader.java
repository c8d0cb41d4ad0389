// Stand-in for emoji2's background loader (TaskRunnable's last kind): not the real library.
package emoji;

import android.content.Context;

public class BackgroundLoader {
    public final Context context;

    public BackgroundLoader(Context context) {
        this.context = context;
    }
}
