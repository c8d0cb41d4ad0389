// Stand-in for the DI library's provider factory: not the real library.
package lazy;

public final class LazyFactory {
    private LazyFactory() {}

    public static LazyValue create(LazyValue provider) {
        ViewConfig holder = new ViewConfig();
        holder.supplier = provider;
        return holder;
    }
}
