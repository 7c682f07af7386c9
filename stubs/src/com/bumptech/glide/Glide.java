// Stand-in for Glide's entry point: hands out a RequestManager for a context.
package com.bumptech.glide;

import android.content.Context;
import android.support.v4.app.Fragment;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(Fragment fragment) {
        return new RequestManager(fragment.getContext());
    }
}
