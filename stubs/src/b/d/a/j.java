// Stand-in for the obfuscated Glide copy's RequestBuilder (b = placeholder, a(long) = frame,
// a(ImageView) = into); the loading is Glide's stand-in RequestBuilder.
package b.d.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;

public class j extends RequestBuilder<Drawable> {

    j(Context context, Object model, boolean gif) {
        super(context, model);
        this.gif = gif;
    }

    public j b(int resId) {
        placeholder(resId);
        return this;
    }

    public j a(long frameMicros) {
        this.frameMicros = frameMicros;
        return this;
    }
}
