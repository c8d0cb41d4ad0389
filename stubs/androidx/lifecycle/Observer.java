// Stand-in for androidx.lifecycle's Observer: not the real library.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
