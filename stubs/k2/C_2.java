// Stand-in for mobile_scanner's "no camera" error: not the real library.
package k2;

public final class C_2 extends Exception {}
