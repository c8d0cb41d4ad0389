// Stand-in for Play services' OnFailureListener: not the real library.
package C1;

public interface f_2 {
    void onFailure(Exception e);
}
