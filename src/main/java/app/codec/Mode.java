package app.codec;

/**
 * How a field's integer is written.
 */
public enum Mode {
    DEFAULT
}
