// Stand-in for emoji2's metadata load callback: not the real library.
package common;

public interface LoadCallback {
    void onFailed(Throwable error);
}
