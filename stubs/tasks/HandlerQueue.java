// Stand-in for the library's obfuscated multi-kind task object tasks.HandlerQueue: not the real library.
package tasks;

public final class HandlerQueue {
    public final int kind;

    public HandlerQueue(int kind) {
        this.kind = kind;
    }
}
