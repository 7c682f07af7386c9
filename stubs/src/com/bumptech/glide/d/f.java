// Stand-in for Glide's RequestOptions under its obfuscated name: b = bitmapTransform.
package com.bumptech.glide.d;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class f extends RequestOptions {

    public static f b(Transformation transformation) {
        f options = new f();
        options.transformation = transformation;
        return options;
    }
}
