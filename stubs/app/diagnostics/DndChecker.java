// Stand-in for the camera library's Do Not Disturb check: not the real library.
package app.diagnostics;

public final class DndChecker {
    private DndChecker() {}

    /** The stand-in reports Do Not Disturb as off. */
    public static boolean isActive() {
        return false;
    }
}
