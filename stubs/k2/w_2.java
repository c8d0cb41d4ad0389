// Stand-in for mobile_scanner's plugin: not the real library.
package k2;

public final class w_2 {
    public q_2 c0_3;
}
