/*
 * Builds image requests: with keeps a context, and each load call wraps that context and a URL in
 * a new ImageRequest.
 */
package vendor.image.load;

import android.content.Context;

/** Image-loader facade: hands on to the Glide loader. */
public class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageRequest load(String url) {
        return new ImageRequest(context, url);
    }
}
