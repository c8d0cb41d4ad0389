package app.vpn;

import K2.t_2;

import java.util.List;

public final class AppRouting {
    public final String mode;
    public final List packages;

    /**
     * Defaults to exclude mode with the list held in t_2.S.
     */
    public AppRouting() {
        this("exclude", t_2.S);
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
        return X2.g_2.a(this.mode, appRouting.mode) && X2.g_2.a(this.packages, appRouting.packages);
    }

    @Override
    public final int hashCode() {
        // Computed as 31 * mode hash + packages hash, over the same two fields equals compares.
        return this.packages.hashCode() + (this.mode.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "AppRouting(mode=" + this.mode + ", packages=" + this.packages + ")";
    }
}
