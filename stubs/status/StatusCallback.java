// Stand-in for the permissions plugin's status callback: not the real library.
package status;

public interface StatusCallback {
}
