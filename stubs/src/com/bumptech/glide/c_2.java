// Stand-in for Glide's entry point under its obfuscated name (a = with(Activity), b = with(Context)).
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public class c_2 {

    public static RequestManager a(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager b(Context context) {
        return Glide.with(context);
    }
}
