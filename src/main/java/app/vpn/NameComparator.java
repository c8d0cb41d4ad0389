package app.vpn;

import java.util.Locale;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders maps by their name entry after Locale.ROOT lowercasing; a missing name is passed to
 * compareValues as null.
 */
public final class NameComparator implements java.util.Comparator {
    @Override
    public final int compare(Object a, Object b) {
        String aName = (String) ((Map<?, ?>) a).get("name");
        String aLower = aName != null ? aName.toLowerCase(Locale.ROOT) : null;
        String bName = (String) ((Map<?, ?>) b).get("name");
        String bLower = bName != null ? bName.toLowerCase(Locale.ROOT) : null;
        return ComparisonsKt.compareValues(aLower, bLower);
    }
}
