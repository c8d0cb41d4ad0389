package errors;

/**
 * Builds the unchecked error an encoder throws for a value it does not encode.
 */
public final class ErrorFactory {
    private ErrorFactory() {}

    public static RuntimeException create(Object value) {
        return new IllegalArgumentException("Cannot encode value: " + value);
    }
}
