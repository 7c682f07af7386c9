/*
 * Inflates the empty-list layout into this FrameLayout and fills in its prompt text and reload
 * image, giving a placeholder that fills its container.
 */
package com.alvolio.build.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolio.build.R;

public class EmptyView extends FrameLayout {

    public EmptyView(Context context, ViewGroup viewGroup, String str, int i) {
        super(context);
        inflateContent(viewGroup, str, i);
        // Both -1 values are MATCH_PARENT, so the placeholder takes the full width and height of
        // whatever holds it.
        setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    }

    private void inflateContent(ViewGroup viewGroup, String str, int i) {
        // The parent is passed only so the layout's root gets matching LayoutParams; attachToRoot
        // is false because the view is added to this frame below, not to viewGroup.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.list_empty, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_reload);
        if (imageView != null) {
            // An icon resource of 0 means no icon, so the image is hidden rather than left as an
            // empty gap.
            if (i == 0) {
                imageView.setVisibility(View.GONE);
            }
            imageView.setBackgroundResource(i);
        }
        TextView textView = (TextView) inflate.findViewById(R.id.tv_prompt);
        if (textView != null) {
            textView.setText(str);
        }
        addView(inflate);
    }

}
