// Stand-in for the Flutter embedding's BasicMessageChannel.Reply: not the real library.
package z2;

public interface c_2<T> {
    void h(T message);
}
