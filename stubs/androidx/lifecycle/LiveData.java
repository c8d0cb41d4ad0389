// Stand-in for androidx.lifecycle's LiveData: not the real library.
package androidx.lifecycle;

public abstract class LiveData<T> {
    public abstract void observeForever(Observer<? super T> observer);
}
