// Stand-in for Glide's RequestBuilder under its obfuscated name: a(ImageView) = into.
package com.bumptech.glide;

import android.widget.ImageView;

public abstract class i {

    public abstract void a(ImageView view);
}
