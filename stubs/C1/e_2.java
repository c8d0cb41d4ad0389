// Stand-in for Play services' OnCompleteListener: not the real library.
package C1;

public interface e_2<T> {
    void onComplete(j_2<T> task);
}
