// Stand-in for the DI library's once-only provider wrapper: not the real library.
package lazy;

public final class ViewConfig implements LazyValue {
    public static final Object DEFAULT = new Object();
    public volatile Object initial = DEFAULT;
    public LazyValue supplier;

    @Override
    public Object get() {
        Object value = initial;
        if (value == DEFAULT) {
            synchronized (this) {
                value = initial;
                if (value == DEFAULT) {
                    value = supplier.get();
                    initial = value;
                    supplier = null;
                }
            }
        }
        return value;
    }
}
