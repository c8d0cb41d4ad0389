// Stand-in for the Flutter embedding's BasicMessageChannel: not the real library.
package io.flutter.plugin.common;

public final class BasicMessageChannel {
    public interface Reply<T> {
        void reply(T reply);
    }
}
