// Stand-in for Compose runtime's Recomposer, its state lock and running jobs: not the real library.
package androidx.compose.runtime;

import java.util.ArrayList;
import java.util.List;

public class Recomposer {
    public final Object stateLock = new Object();
    public final List<Object> runningJobs = new ArrayList<>();
}
