// Stand-in for the tracked item (an id and its observable state) of TaskRunnable kind 1: not the real library.
package app.tasks;

import androidx.lifecycle.LiveData;

public interface TrackedItem {
    String id();

    LiveData<?> observable();
}
