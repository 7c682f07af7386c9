// Stand-in for Glide's RequestManager: starts a RequestBuilder for a model; after asGif the
// builders it starts decode the resource as an animation.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class RequestManager {

    private final Context context;
    private boolean gif;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestManager asGif() {
        gif = true;
        return this;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(context, url, gif);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return new RequestBuilder<>(context, uri, gif);
    }

    public RequestBuilder<Drawable> load(Integer resId) {
        return new RequestBuilder<>(context, resId, gif);
    }
}
