// Stand-in for the share plugin's pending method-channel result: not the real library.
package channels;

public interface PendingResult {
    void complete(Object result);
}
