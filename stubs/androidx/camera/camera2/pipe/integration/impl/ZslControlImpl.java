// Stand-in for CameraX camera-pipe's ZslControlImpl, the frame analyzer: not the real library.
package androidx.camera.camera2.pipe.integration.impl;

import java.util.ArrayDeque;

public final class ZslControlImpl {
    /** The frame buffer, newest first. */
    public static final class ZslRingBuffer {
        public final Object mLock = new Object();
        public final Object mBuffer = new ArrayDeque<Object>();
        /** Set while the buffer is in use; frames taken out are closed only then. */
        public Object mOnRemoveCallback;

        /** Takes out the oldest frame. */
        public Object dequeue() {
            return ((ArrayDeque<?>) mBuffer).pollLast();
        }
    }

    public final ZslRingBuffer zslRingBuffer = new ZslRingBuffer();
}
