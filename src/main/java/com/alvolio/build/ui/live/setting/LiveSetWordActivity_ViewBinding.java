/*
 * Connects LiveSetWordActivity's annotated fields and its click handler to the layout. The
 * constructor looks up four views by id and assigns them to the activity, then wires the back and
 * save views to the activity's onClick. The two click views are kept so that unbind can remove
 * their listeners and null every reference. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.alvolio.build.ui.live.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class LiveSetWordActivity_ViewBinding implements Unbinder {
    private LiveSetWordActivity target;

    private View backView;
    private View saveView;

    @UiThread
    public LiveSetWordActivity_ViewBinding(final LiveSetWordActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing or the view has another type, so the
        // layout must contain all four views.
        target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
        target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
        target.et_notice = Utils.findRequiredViewAsType(source, R.id.et_notice, "field 'et_notice'", EditText.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        // ButterKnife's debouncing listener ignores a rapid second tap, so a quick double tap on
        // save reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveSetWordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_title = null;
        target.iv_clear = null;
        target.et_notice = null;
        target.tv_title = null;

        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
