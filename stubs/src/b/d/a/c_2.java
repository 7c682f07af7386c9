// Stand-in for the app's second, obfuscated copy of Glide: c_2 is both the entry point
// (a = with(Activity), e = with(Context)) and the request manager (a = load, c = asGif).
package b.d.a;

import android.app.Activity;
import android.content.Context;

public class c_2 {

    private final Context context;
    private boolean gif;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 a(Activity activity) {
        return new c_2(activity);
    }

    public static c_2 e(Context context) {
        return new c_2(context);
    }

    public c_2 c() {
        gif = true;
        return this;
    }

    public j a(String url) {
        return new j(context, url, gif);
    }

    public j a(Integer resId) {
        return new j(context, resId, gif);
    }
}
