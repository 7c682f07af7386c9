// Stand-in for PhotoView: a plain ImageView; PhotoViewAttacher adds the pinch zoom.
package uk.co.senab.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }
}
