/*
 * Connects PictureListActivity's back button, pager and title fields to the layout passed as
 * source, and sends back-button clicks to its onClick. unbind nulls the fields and detaches the
 * listener, and it may only be called once.
 */
package com.alvolio.build.ui.pic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class PictureListActivity_ViewBinding implements Unbinder {
    private PictureListActivity target;

    private View view2131297164;

    @UiThread
    public PictureListActivity_ViewBinding(final PictureListActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id, so a wrong layout fails while binding.
        view = Utils.findRequiredView(source, R.id.tool_left_lay, "field 'common_back_ll' and method 'onClick'");
        target.common_back_ll = Utils.castView(view, R.id.tool_left_lay, "field 'common_back_ll'", LinearLayout.class);
        // Kept so unbind can remove the listener after the target fields are cleared.
        view2131297164 = view;
        // Repeated taps that come too close together are dropped before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The pager must be a PhotoViewPager; a view of any other type fails the typed lookup.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.rc_photoView, "field 'mViewPager'", PhotoViewPager.class);
        target.title_bar_tv = Utils.findRequiredViewAsType(source, R.id.title_bar_tv, "field 'title_bar_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureListActivity target = this.target;
        // A second call throws, because the target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.common_back_ll = null;
        target.mViewPager = null;
        target.title_bar_tv = null;

        // Detaches the listener so the button no longer refers to the activity.
        view2131297164.setOnClickListener(null);
        view2131297164 = null;
    }
}
