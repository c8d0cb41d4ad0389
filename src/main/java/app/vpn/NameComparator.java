package app.vpn;

import java.util.Locale;
import java.util.Map;

import app.core.Y_2;

/**
 * Orders maps by their name entry after Locale.ROOT lowercasing; a missing name is passed to Y_2.a
 * as null.
 */
public final class NameComparator implements java.util.Comparator {
    @Override
    public final int compare(Object a, Object b) {
        String aName = (String) ((Map<?, ?>) a).get("name");
        String aLower = aName != null ? aName.toLowerCase(Locale.ROOT) : null;
        String bName = (String) ((Map<?, ?>) b).get("name");
        String bLower = bName != null ? bName.toLowerCase(Locale.ROOT) : null;
        return Y_2.a(aLower, bLower);
    }
}
