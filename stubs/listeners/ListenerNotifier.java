// Stand-in for the notifier that hands an entry to an engine listener (TaskRunnable kind 7): not the real library.
package listeners;

import java.util.Map;

public interface ListenerNotifier {
    void deliver(engine.EngineListener listener, Map.Entry<?, ?> entry);
}
