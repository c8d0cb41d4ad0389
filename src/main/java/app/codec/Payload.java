package app.codec;

/**
 * Marks the payload type whose field tags the codecs register.
 */
public @interface Payload {
}
