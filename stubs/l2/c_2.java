// Stand-in for mobile_scanner's DetectionSpeed: not the real library.
package l2;

public enum c_2 { NORMAL }
