/*
 * Value object that pairs a config string with its revision and app routing; VpnConnectTask reads
 * its apps to decide whether the tunnel must be rebuilt.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectPlan {
    public final String config;
    public final String revision;
    public final AppRouting apps;

    public ConnectPlan(String config, String revision, AppRouting apps) {
        this.config = config;
        this.revision = revision;
        this.apps = apps;
    }
    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConnectPlan)) return false;
        ConnectPlan connectPlan = (ConnectPlan) o;
        if (!Intrinsics.areEqual(config, connectPlan.config)) return false;
        if (!Intrinsics.areEqual(revision, connectPlan.revision)) return false;
        if (!Intrinsics.areEqual(apps, connectPlan.apps)) return false;
        return true;
    }
    @Override public final int hashCode() {
        // Computes ((config*31)+revision)*31+apps; unlike equals it dereferences every field, so
        // all three must be non-null.
        return apps.hashCode() + ((revision.hashCode() + (config.hashCode() * 31)) * 31);
    }
    @Override public final String toString() {
        return "ConnectPlan(config=" + config + ", revision=" + revision + ", apps=" + apps + ")";
    }
}
