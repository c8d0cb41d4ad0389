// Stand-in for a mobile_scanner success handler: not the real library.
package dev.steenbakker.mobile_scanner;

public interface SuccessHandler {
    void onSuccess(Object result);
}
