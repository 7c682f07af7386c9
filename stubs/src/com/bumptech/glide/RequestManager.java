// Stand-in for Glide's RequestManager: starts a RequestBuilder for a model (a = load).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(context, url);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return new RequestBuilder<>(context, uri);
    }

    public RequestBuilder<Drawable> load(Integer resId) {
        return new RequestBuilder<>(context, resId);
    }

    public RequestBuilder<Drawable> a(String url) {
        return load(url);
    }

    public RequestBuilder<Drawable> a(Uri uri) {
        return load(uri);
    }
}
