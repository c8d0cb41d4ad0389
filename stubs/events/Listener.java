// Stand-in for the DI library's set-of-providers builder: not the real library.
package events;

import java.util.ArrayList;
import java.util.List;

public final class Listener {
    public final List<Object> items;

    public Listener(int capacity, boolean unused) {
        this.items = new ArrayList<>(capacity);
    }

    public static void add(Listener listener, Object item) {
        listener.items.add(item);
    }
}
