// Stand-in for Compose runtime's BroadcastFrameClock, its lock and awaiters: not the real library.
package androidx.compose.runtime;

import java.util.ArrayList;
import java.util.List;

public class BroadcastFrameClock {
    public final Object lock = new Object();
    public final List<Object> awaiters = new ArrayList<>();
}
