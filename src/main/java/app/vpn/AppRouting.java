/*
 * Immutable value pairing a routing mode string with a list of packages, with value-based
 * equality, hashing and a readable string form. The no-argument constructor starts in exclude mode
 * with no packages.
 */
package app.vpn;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class AppRouting {
    public final String mode;
    public final List packages;

    /**
     * Defaults to exclude mode with an empty list.
     */
    public AppRouting() {
        this("exclude", CollectionsKt.emptyList());
    }

    public AppRouting(String str, List list) {
        this.mode = str;
        this.packages = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppRouting)) {
            return false;
        }
        AppRouting appRouting = (AppRouting) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.mode, appRouting.mode) && kotlin.jvm.internal.Intrinsics.areEqual(this.packages, appRouting.packages);
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the mode hash plus the list hash, so hashing needs both fields
        // non-null, while equals compares nulls through areEqual.
        return this.packages.hashCode() + (this.mode.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "AppRouting(mode=" + this.mode + ", packages=" + this.packages + ")";
    }
}
