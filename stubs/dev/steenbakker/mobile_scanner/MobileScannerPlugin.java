// Stand-in for mobile_scanner's MobileScannerPlugin: not the real library.
package dev.steenbakker.mobile_scanner;

public final class MobileScannerPlugin {
    public MobileScanner mobileScanner;
}
