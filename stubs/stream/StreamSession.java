// Stand-in for a stream session (TaskRunnable kinds 8 and 9): not the real library.
package stream;

public class StreamSession {
    public final Processor processor;
    private final boolean active;

    public StreamSession(boolean active, Processor processor) {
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
