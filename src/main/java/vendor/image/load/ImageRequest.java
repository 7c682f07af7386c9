package vendor.image.load;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;

/** One image request of ImageLoader: a Glide request. */
public class ImageRequest extends RequestBuilder<Drawable> {

    ImageRequest(Context context, String url) {
        super(context, url);
    }
}
