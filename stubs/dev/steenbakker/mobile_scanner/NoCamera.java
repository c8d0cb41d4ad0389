// Stand-in for mobile_scanner's NoCamera exception: not the real library.
package dev.steenbakker.mobile_scanner;

public final class NoCamera extends Exception {}
