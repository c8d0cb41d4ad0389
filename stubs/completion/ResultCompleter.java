// Stand-in for the completer TaskRunnable kinds 6 and 8 finish: not the real library.
package completion;

public interface ResultCompleter {
    void set(Object value);

    void setException(Throwable error);
}
