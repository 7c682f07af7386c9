// Stand-in for RelativePopupWindow: a PopupWindow shown at a place relative to an anchor.
// vertPos 1 above, 2 below, else centred on the anchor; horizPos 1 left of it,
// 2 right of it, else centred; x and y move it further.
package com.labo.kaji.relativepopupwindow;

import android.view.View;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        // showAsDropDown places the popup's top left at the anchor's bottom left.
        if (vertPos == 1) {
            y -= anchor.getHeight() + height;
        } else if (vertPos != 2) {
            y -= (anchor.getHeight() + height) / 2;
        }
        if (horizPos == 1) {
            x -= width;
        } else if (horizPos == 2) {
            x += anchor.getWidth();
        } else {
            x += (anchor.getWidth() - width) / 2;
        }
        showAsDropDown(anchor, x, y);
    }
}
