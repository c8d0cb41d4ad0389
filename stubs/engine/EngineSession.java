// Stand-in for an engine session (TaskRunnable kinds 5 and 6): not the real library.
package engine;

public class EngineSession {
    public final Processor processor;
    private final boolean active;

    public EngineSession(boolean active, Processor processor) {
        this.active = active;
        this.processor = processor;
    }

    public boolean isActive() {
        return active;
    }

    public interface Processor {
        void process(callbacks.Request request);
    }
}
