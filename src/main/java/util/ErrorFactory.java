package util;

/**
 * Joins a message around a number, e.g. format("Reached EOF while skipping ", " bytes.", 4).
 */
public final class ErrorFactory {
    private ErrorFactory() {}

    public static String format(String prefix, String suffix, int value) {
        return prefix + value + suffix;
    }
}
