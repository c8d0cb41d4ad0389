// Stand-in for a mobile_scanner success handler: not the real library.
package k2;

public interface i_2 {
    void f(Object result);
}
