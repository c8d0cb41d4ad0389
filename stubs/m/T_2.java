// Stand-in for CameraX camera-pipe's frame analyzer: not the real library.
package m;

import java.util.ArrayDeque;

public final class T_2 {
    /** The frame buffer, newest first. */
    public static final class Buffer {
        public final Object U_3 = new Object();
        public final Object T = new ArrayDeque<Object>();
        /** Set while the buffer is in use; frames taken out are closed only then. */
        public Object V;

        /** Takes out the oldest frame. */
        public Object n() {
            return ((ArrayDeque<?>) T).pollLast();
        }
    }

    public final Buffer c = new Buffer();
}
