// Stand-in for PhotoView's PhotoViewAttacher: pinch zoom on an ImageView between 1x and the
// maximum scale.
package uk.co.senab.photoview;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {

    private float maxScale = 3.0F;

    public PhotoViewAttacher(final ImageView view) {
        final ScaleGestureDetector detector = new ScaleGestureDetector(view.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector d) {
                        // Scales the whole view, not the image matrix as the library does, so
                        // there is no panning or double-tap zoom here.
                        float scale = Math.max(1.0F, Math.min(maxScale, view.getScaleX() * d.getScaleFactor()));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        return true;
                    }
                });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                if (detector.isInProgress()) {
                    // Keeps a surrounding pager from taking the pinch as a swipe.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    v.onTouchEvent(event);
                }
                return true;
            }
        });
    }

    public void setMaximumScale(float maxScale) {
        this.maxScale = maxScale;
    }
}
