package app.vpn;

/**
 * Each reset gives a new generation, telling earlier runs apart from later ones.
 */
public final class RuntimeState {
    public boolean running;
    public boolean connecting;
    public Long lastSeq;
    public long generation;

    /** Clears the per-run flags and advances the generation. */
    public final void reset() {
        connecting = false;
        running = false;
        lastSeq = null;
        generation++;
    }
}
