// Stand-in for the SDK extension level lookup: not the real library.
package extensions;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class SdkExtensionRegistry {
    public static final Set<Integer> levels = new CopyOnWriteArraySet<>();

    private SdkExtensionRegistry() {}

    public static void register(int level) {
        levels.add(level);
    }
}
