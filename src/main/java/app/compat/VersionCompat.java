/*
 * Reports whether the device runs Android 13 (API 33) or a preview build that counts as at least
 * that release. When the class is initialized on API 30 or later, it also passes the levels 30,
 * 31, 33 and 1000000 to SdkExtensionRegistry.register.
 */
package app.compat;

import extensions.SdkExtensionRegistry;

import android.os.Build;

import java.util.Locale;

public abstract class VersionCompat {

    /**
     * Release API levels are answered directly: 33 and above return true, and anything below 32
     * returns false. Only an API 32 build whose codename is not "REL" goes on to compare its
     * codename against "TIRAMISU".
     */
    public static final boolean isAtLeastTiramisu() {
        // "BAKLAVA" is the only pre-release codename given a numeric rank (0)
        Integer targetRank = 0;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 33) {
            if (sdk >= 32) {
                String codename = Build.VERSION.CODENAME;
                if (!"REL".equals(codename)) {
                    Locale locale = Locale.ROOT;
                    String upperCodename = codename.toUpperCase(locale);
                    Integer codenameRank;
                    if (upperCodename.equals("BAKLAVA")) {
                        codenameRank = targetRank;
                    } else {
                        codenameRank = null;
                    }
                    String upperTarget = "Tiramisu".toUpperCase(locale);
                    if (!upperTarget.equals("BAKLAVA")) {
                        // The target "TIRAMISU" is not "BAKLAVA", so targetRank becomes null here
                        // and the outcome depends on codenameRank alone.
                        targetRank = null;
                    }
                    if (codenameRank != null && targetRank != null) {
                        if (codenameRank.intValue() >= targetRank.intValue()) {
                            return true;
                        }
                    } else if (codenameRank == null && targetRank == null) {
                        // neither codename is ranked: compare them alphabetically
                        String codenameText = codename.toUpperCase(locale);
                        String targetText = "Tiramisu".toUpperCase(locale);
                        // Example: the codename "Tiramisu" becomes "TIRAMISU", compareTo gives 0,
                        // and the method returns true. A codename starting with "S" sorts before
                        // "T", so the method falls through to false.
                        if (codenameText.compareTo(targetText) >= 0) {
                            return true;
                        }
                    } else if (codenameRank != null) {
                        // A ranked codename ("BAKLAVA") set against the unranked target counts as
                        // newer, so the check passes.
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    static {
        // query the SDK extension levels on Android 11 and later
        int sdk = Build.VERSION.SDK_INT;
        // Each call has its own guard on the same SDK_INT >= 30 test. Below API 30 none of the
        // four calls run; at 30 or above all four run in this order.
        if (sdk >= 30) {
            SdkExtensionRegistry.register(30);
        }
        if (sdk >= 30) {
            SdkExtensionRegistry.register(31);
        }
        if (sdk >= 30) {
            SdkExtensionRegistry.register(33);
        }
        if (sdk >= 30) {
            SdkExtensionRegistry.register(1000000);
        }
    }
}
