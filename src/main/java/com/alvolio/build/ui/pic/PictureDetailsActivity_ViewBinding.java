/*
 * Connects PictureDetailsActivity's four public view fields to the views in the layout passed as
 * source, and routes clicks on both toolbar containers to its onClick. unbind undoes each step in
 * turn, and the target must not be touched through these fields afterwards.
 */
package com.alvolio.build.ui.pic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class PictureDetailsActivity_ViewBinding implements Unbinder {
    private PictureDetailsActivity target;

    private View view2131297164;
    private View view2131297167;

    @UiThread
    public PictureDetailsActivity_ViewBinding(final PictureDetailsActivity target, View source) {
        this.target = target;

        View view;
        // The lookup throws if the id is missing from the layout, so a layout without this view
        // fails here rather than later inside the activity.
        view = Utils.findRequiredView(source, R.id.tool_left_lay, "field 'common_back_ll' and method 'onClick'");
        target.common_back_ll = Utils.castView(view, R.id.tool_left_lay, "field 'common_back_ll'", LinearLayout.class);
        // The same view is kept in its own field so that unbind can clear its listener once the
        // target fields are nulled.
        view2131297164 = view;
        // The debouncing listener drops a click that follows another too quickly, so a double tap
        // cannot open the popup or close the screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tool_right_lay, "field 'tool_right_lay' and method 'onClick'");
        target.tool_right_lay = Utils.castView(view, R.id.tool_right_lay, "field 'tool_right_lay'", LinearLayout.class);
        view2131297167 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two views only receive a typed lookup, with no listener attached.
        target.title_bar_tv = Utils.findRequiredViewAsType(source, R.id.title_bar_tv, "field 'title_bar_tv'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureDetailsActivity target = this.target;
        // The target is cleared first, so a second unbind call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.common_back_ll = null;
        target.tool_right_lay = null;
        target.title_bar_tv = null;
        target.image = null;

        // Removing the listeners keeps the views from holding the activity through the anonymous
        // classes.
        view2131297164.setOnClickListener(null);
        view2131297164 = null;
        view2131297167.setOnClickListener(null);
        view2131297167 = null;
    }
}
