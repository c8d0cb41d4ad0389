/*
 * Returns true only for zero and plus or minus Float.MIN_VALUE, and false for NaN.
 */
package app.core;

public abstract class FloatUtil {
    public static boolean isNearZero(float value) {
        return ((float) Math.abs(value)) < ((float) Math.ulp(Math.abs(value))) * 2.0f;
    }
}
