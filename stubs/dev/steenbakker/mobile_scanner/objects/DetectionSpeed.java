// Stand-in for mobile_scanner's DetectionSpeed: not the real library.
package dev.steenbakker.mobile_scanner.objects;

public enum DetectionSpeed { NORMAL }
