// Stand-in for Glide's bitmap Transformation: turns the decoded bitmap into the one shown.
package com.bumptech.glide.load;

import android.graphics.Bitmap;

public interface Transformation {

    Bitmap transform(Bitmap source);
}
