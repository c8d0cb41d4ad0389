// Stand-in for the DI library's provider interface: not the real library.
package lazy;

public interface LazyValue {
    Object get();
}
