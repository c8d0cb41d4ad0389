// Stand-in for Play services' OnSuccessListener: not the real library.
package C1;

public interface g_2<T> {
    void a(T result);
}
