// Stand-in for an engine listener (TaskRunnable kind 7): not the real library.
package engine;

public interface EngineListener {
}
