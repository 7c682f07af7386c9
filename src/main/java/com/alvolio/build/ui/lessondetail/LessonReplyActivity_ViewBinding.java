/*
 * Connects LessonReplyActivity's view fields to the views in its layout and clears them again
 * later. The constructor looks up each id under the source view and casts it; Butter Knife's
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind may run only
 * once, because it clears the stored target first and a second call throws.
 */
package com.alvolio.build.ui.lessondetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class LessonReplyActivity_ViewBinding implements Unbinder {
    private LessonReplyActivity target;

    @UiThread
    public LessonReplyActivity_ViewBinding(LessonReplyActivity target, View source) {
        this.target = target;

        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        target.ll_input = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'll_input'", LinearLayout.class);
        target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
        target.iv_func = Utils.findRequiredViewAsType(source, R.id.iv_func, "field 'iv_func'", ImageView.class);
        target.ll_tv_change = Utils.findRequiredViewAsType(source, R.id.ll_tv_change, "field 'll_tv_change'", LinearLayout.class);
        target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LessonReplyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any further unbind call reaches the exception
        // above.
        this.target = null;

        // Nulling each field drops the activity's references to the views once bindings end.
        target.rv_content = null;
        target.ll_input = null;
        target.et_input = null;
        target.iv_func = null;
        target.ll_tv_change = null;
        target.btn_send = null;
    }
}
