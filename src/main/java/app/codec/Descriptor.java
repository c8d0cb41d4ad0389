package app.codec;

/**
 * One field of a payload: its tag and how it is written.
 */
public final class Descriptor {
    public final int tag;
    public final Mode mode;

    public Descriptor(int tag, Mode mode) {
        this.tag = tag;
        this.mode = mode;
    }
}
