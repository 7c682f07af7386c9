package vendor.image.loader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Image-loader facade: hands on to the Glide loader. */
public class ImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
