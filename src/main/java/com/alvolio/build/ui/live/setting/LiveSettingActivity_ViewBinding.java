/*
 * Connects LiveSettingActivity's annotated fields and its single onClick handler to the layout.
 * The constructor looks up ten views for fields and seven click targets. The notice, time and
 * close views serve as both, so each is found once, cast to its field type and given a listener.
 * Each click view is kept in its own field so that unbind can remove its listener. unbind also
 * clears every field on the activity, and a second call throws IllegalStateException.
 */
package com.alvolio.build.ui.live.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class LiveSettingActivity_ViewBinding implements Unbinder {
    private LiveSettingActivity target;

    /**
     * Click targets kept only so that unbind can detach their listeners.
     */
    private View backView;
    private View coachView;
    private View studentView;
    private View roomNameView;
    private View noticeView;
    private View timeView;
    private View closeView;

    @UiThread
    public LiveSettingActivity_ViewBinding(final LiveSettingActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method; it is the text the exception
        // reports if the id is missing.
        view = Utils.findRequiredView(source, R.id.ll_notice, "field 'll_notice' and method 'onClick'");
        // castView checks that the found view is a LinearLayout before assigning it and throws
        // otherwise.
        target.ll_notice = Utils.castView(view, R.id.ll_notice, "field 'll_notice'", LinearLayout.class);
        noticeView = view;
        // Every click listener forwards to the same target.onClick, which switches on the view id;
        // ButterKnife's debouncing listener ignores a rapid second tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_time, "field 'll_time' and method 'onClick'");
        target.ll_time = Utils.castView(view, R.id.ll_time, "field 'll_time'", LinearLayout.class);
        timeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_close, "field 'tv_close' and method 'onClick'");
        target.tv_close = Utils.castView(view, R.id.tv_close, "field 'tv_close'", TextView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_room_name = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tv_room_name'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_student = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tv_student'", TextView.class);
        target.tv_coach = Utils.findRequiredViewAsType(source, R.id.tv_coach, "field 'tv_coach'", TextView.class);
        target.tv_notice_content = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tv_notice_content'", TextView.class);
        target.rl_ban = Utils.findRequiredViewAsType(source, R.id.rl_ban, "field 'rl_ban'", RelativeLayout.class);
        // The switch is only bound here; the activity attaches its change listener after settings
        // load.
        target.toggle_ban = Utils.findRequiredViewAsType(source, R.id.toggle_ban, "field 'toggle_ban'", Switch.class);
        // The back, room name, student and coach rows have no fields, only click listeners.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_room_name, "method 'onClick'");
        roomNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_student, "method 'onClick'");
        studentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_coach, "method 'onClick'");
        coachView = view;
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
        LiveSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first marks the binding as cleared, so any later call hits the exception
        // above.
        this.target = null;

        target.ll_notice = null;
        target.ll_time = null;
        target.tv_close = null;
        target.tv_room_name = null;
        target.tv_time = null;
        target.tv_student = null;
        target.tv_coach = null;
        target.tv_notice_content = null;
        target.rl_ban = null;
        target.toggle_ban = null;

        // Listeners are removed so the views no longer hold references that lead back to the
        // activity.
        noticeView.setOnClickListener(null);
        noticeView = null;
        timeView.setOnClickListener(null);
        timeView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        backView.setOnClickListener(null);
        backView = null;
        roomNameView.setOnClickListener(null);
        roomNameView = null;
        studentView.setOnClickListener(null);
        studentView = null;
        coachView.setOnClickListener(null);
        coachView = null;
    }
}
