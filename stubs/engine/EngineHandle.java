// Stand-in for the Flutter engine handle the DI registry keeps: not the real library.
package engine;

public class EngineHandle {
}
