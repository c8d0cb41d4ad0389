package encoding;

/**
 * Writes a value's fields to a context; the field-tag encoders in app.codec and app.core are these.
 */
public interface Encoder {
    void encode(Object value, Object context);
}
