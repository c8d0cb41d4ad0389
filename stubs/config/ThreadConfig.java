// Stand-in for the thread settings the DI container receives: not the real library.
package config;

public class ThreadConfig {
}
