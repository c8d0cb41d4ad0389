// Stand-in for CameraX camera-pipe's camera presence session: not the real library.
package m;

import kotlinx.coroutines.CoroutineScope;

public final class F_2 {
    public final CoroutineScope g;

    public F_2(CoroutineScope scope) {
        this.g = scope;
    }
}
