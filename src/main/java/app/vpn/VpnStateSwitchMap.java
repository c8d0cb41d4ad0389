/*
 * Maps each VpnState ordinal to a case number used by switch statements over the enum.
 */
package app.vpn;

public abstract class VpnStateSwitchMap {
    public static final int[] $SwitchMap$app$vpn$VpnState;

    static {
        // The array is sized by the enum, so every slot starts at 0. A constant missing at run
        // time throws NoSuchFieldError, is skipped and keeps 0, which falls to the switch's
        // default. Case numbers follow this listing rather than ordinals, so OFF gets 7.
        int[] iArr = new int[VpnState.values().length];
        try {
            iArr[VpnState.ON.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[VpnState.CONNECTING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[VpnState.STOPPING.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[VpnState.RECOVERING.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[VpnState.ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[VpnState.UNAVAILABLE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[VpnState.OFF.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$app$vpn$VpnState = iArr;
    }
}
