/*
 * Fixes thread pool settings alongside a ThreadConfig. The core count scales with the processor
 * count and the other limits are constants.
 */
package app.di;

import config.ThreadConfig;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadPoolConfig {
   public final ThreadConfig threadConfig;
   public final int coreThreadCount;
   public final int maxThreadCount;
   public final int threadPriority;
   public final int keepAliveSeconds;

   public ThreadPoolConfig(ThreadConfig threadConfig) {
      // A null threadConfig is rejected by the Kotlin null check before any field is set.
      Intrinsics.checkNotNullParameter(threadConfig, "threadConfig");
      this.threadConfig = threadConfig;
      // Two processors are held back, with a floor of 4: 8 processors give 6, and 4 processors
      // give max(4, 2) = 4.
      this.coreThreadCount = Math.max(4, Runtime.getRuntime().availableProcessors() - 2);
      this.maxThreadCount = 4;
      this.threadPriority = -3;
      this.keepAliveSeconds = -1;
   }
}
