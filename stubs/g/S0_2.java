// Stand-in for appcompat's obfuscated tooltip setter g.S0_2 (API 26+): not the real library.
package g;

import android.view.View;

public final class S0_2 {
    private S0_2() {}

    public static void a(View view, CharSequence tooltipText) {
        view.setTooltipText(tooltipText);
    }
}
