// Stand-in for appcompat's obfuscated pre-26 tooltip handler g.U0_2: not the real library.
package g;

import android.view.View;

public final class U0_2 {
    /** The handler waiting to show. */
    public static U0_2 c0_3;
    /** The handler whose tooltip is showing. */
    public static U0_2 d0;

    public final View S;
    public final CharSequence text;

    public U0_2(View view, CharSequence text) {
        this.S = view;
        this.text = text;
    }

    /** Hides this handler's tooltip. */
    public void a() {
        if (d0 == this) {
            d0 = null;
        }
    }

    /** Makes handler the pending one. */
    public static void b(U0_2 handler) {
        c0_3 = handler;
    }
}
