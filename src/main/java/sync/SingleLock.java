package sync;

/** The monitor that connect, stop and network-change work take before the command slot. */
public final class SingleLock {
    public final int permits;

    public SingleLock(int permits) {
        this.permits = permits;
    }
}
