// Stand-in for the request a session's processor handles (TaskRunnable kinds 6 and 8): not the real library.
package callbacks;

public class Request {
}
