// Stand-in for a plugin's MethodResultWrapper, which holds a method-channel result: not the real library.
package plugins;

import io.flutter.plugin.common.MethodChannel;

public class MethodResultWrapper {
    public final MethodChannel.Result methodResult;

    public MethodResultWrapper(MethodChannel.Result methodResult) {
        this.methodResult = methodResult;
    }
}
