// Stand-in for the tracked item (an id and its observable state) of TaskRunnable kind 1: not the real library.
package H;

public interface TrackedItem {
    String id();

    Observable observable();

    interface Observable {
        void i(androidx.lifecycle.z_2 listener);
    }
}
