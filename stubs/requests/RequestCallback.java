// Stand-in for the permissions plugin's request callback: not the real library.
package requests;

public interface RequestCallback {
}
