/*
 * Turns an untyped map into an AppRouting made of a mode and a sorted, duplicate-free list of
 * package names. A null map gives a default AppRouting, and each rejected input throws
 * IllegalArgumentException with the message invalid_app_routing. Checks run in a fixed order:
 * first the mode, then the packages value, then the list size, then each entry, and finally the
 * include-specific emptiness rule.
 */
package app.core;

import app.vpn.AppRouting;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class AppRoutingParser {
    public static AppRouting parse(String ownPackageName, Map map) {
        String mode;
        List packages;
        if (map == null) {
            return new AppRouting();
        }
        Object modeValue = map.get("mode");
        if (modeValue instanceof String) {
            mode = (String) modeValue;
        } else {
            mode = null;
        }
        // Only the exact strings include and exclude pass. A missing key or a non-String value was
        // turned into null above, so it also fails here.
        if (!Intrinsics.areEqual(mode, "include") && !Intrinsics.areEqual(mode, "exclude")) {
            throw new IllegalArgumentException("invalid_app_routing");
        }
        Object packagesValue = map.get("packages");
        if (packagesValue instanceof List) {
            packages = (List) packagesValue;
        } else {
            packages = null;
        }
        if (packages == null) {
            throw new IllegalArgumentException("invalid_app_routing");
        }
        // More than 1024 entries is rejected before any entry is inspected, and exactly 1024 is
        // allowed.
        if (packages.size() > 1024) {
            throw new IllegalArgumentException("invalid_app_routing");
        }
        // Presized to the input list's size, falling back to 10 for a non-Collection iterable.
        ArrayList validPackages = new ArrayList(CollectionsKt.collectionSizeOrDefault(packages, 10));
        Iterator it = packages.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            if (item instanceof String) {
                String packageName = (String) item;
                // An entry equal to ownPackageName is rejected, so the caller's own package never
                // appears in the result.
                if (packageName.equals(ownPackageName)) {
                    throw new IllegalArgumentException("invalid_app_routing");
                }
                // At least two dot-separated segments of letters, digits or underscores are
                // required: com.example passes, while example, com..example and com.my-app all
                // throw.
                Pattern pattern = Pattern.compile("^[a-zA-Z0-9_]+(?:\\.[a-zA-Z0-9_]+)+$");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                if (pattern.matcher(packageName).matches()) {
                    validPackages.add(packageName);
                } else {
                    throw new IllegalArgumentException("invalid_app_routing");
                }
            } else {
                throw new IllegalArgumentException("invalid_app_routing");
            }
        }
        // Sorting before removing duplicates makes the result independent of input order, so [b.c,
        // a.b, b.c] becomes [a.b, b.c].
        List distinctPackages = CollectionsKt.distinct(CollectionsKt.sorted(validPackages));
        // Only an empty packages list can reach here empty, and it is refused for include but
        // accepted for exclude.
        if (Intrinsics.areEqual(mode, "include") && distinctPackages.isEmpty()) {
            throw new IllegalArgumentException("invalid_app_routing");
        }
        // Cannot fail, because mode already matched include or exclude above.
        Intrinsics.checkNotNull(mode);
        return new AppRouting(mode, distinctPackages);
    }
}
