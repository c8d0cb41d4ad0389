// Stand-in for the holder of the application context: not the real library.
package config;

import android.content.Context;

public class ContextHolder {
    public Context context;
}
