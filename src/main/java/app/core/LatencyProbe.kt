package app.core

import android.content.Context
import app.vpn.CoreAssets
import libv2ray.Libv2ray

object LatencyProbe {
    @JvmStatic
    fun measureDelay(
        context: Context,
        config: String,
        target: String,
    ): Long {
        // Rejects configs over 10 MiB and targets over 200 characters before any asset or native
        // work.
        require(config.length <= 10 * 1024 * 1024)
        require(target.length <= 200)
        // Assets are installed before every probe so the core has them when measuring.
        CoreAssets.INSTANCE.installAssets(context)
        // Reading a static field makes the bindings class initialize before the reflective call.
        Libv2ray.a
        val value = Libv2ray::class.java
            .getMethod("measureDelay", String::class.java, String::class.java)
            .invoke(null, config, target)
        // Any numeric result type is widened to Long.
        return (value as Number).toLong()
    }
}
