// Stand-in for the tunnel library's listener type: not the real library.
package listeners;

public interface Listener {
}
