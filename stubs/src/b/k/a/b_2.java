// Stand-in for the app's obfuscated BarUtils-like helper: b(activity) = transparentStatusBar,
// b(activity, color, alpha) = setStatusBarColor with the colour darkened by alpha (0..255).
package b.k.a;

import android.app.Activity;
import android.graphics.Color;

public class b_2 {

    public static void b(Activity activity) {
        com.c.a.b_2.b(activity);
    }

    public static void b(Activity activity, int color, int alpha) {
        float keep = 1 - alpha / 255F;
        com.c.a.b_2.a(activity, Color.rgb((int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }
}
