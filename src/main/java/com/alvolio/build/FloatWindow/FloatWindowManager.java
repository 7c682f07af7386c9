/*
 * Holds one piece of floating-window state at a time, either a live room detail or a call id, and
 * mirrors it as a small overlay TextView added through the system WindowManager. Every show first
 * calls hide, which clears both fields and removes any view, so the two kinds never coexist and at
 * most one view is attached. isShowing and isLiving read the fields, not the view, so they report
 * true even when addView returned early for lack of permission. A tap on the view goes through
 * reopen, which starts the matching screen and hides, or for an unknown call asks the server
 * through joinCall and hides once a usable answer arrives.
 */
package com.alvolio.build.FloatWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvolio.build.FloatWindow.permission.FloatWindowChecker;
import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.CallDetailRequest;
import com.alvolio.build.model.response.LiveRoomDetailContent;
import com.alvolio.build.model.response.RecordIdModel;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.ui.live.room.LiveRoomActivity;
import com.alvolio.build.ui.live.room.TecentLiveRoomActivity;
import com.alvolio.build.ui.studentdetail.MultiCallActivity;
import com.alvolio.build.ui.studentdetail.VideoCallManager;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import okhttp3.Call;

/**
 * The small overlay window that keeps a live room or a call going after its screen is left. It
 * holds the room detail or call id it stands for, and a tap on it reopens that screen. Without
 * the overlay permission the state is still held, only no window is drawn.
 */
public class FloatWindowManager {
    /**
     * Created lazily on the first getInstance call.
     */
    private static FloatWindowManager instance;

    /**
     * Set by the room overload of show; non-null means the window stands for a live room.
     */
    private LiveRoomDetailContent liveRoomDetail;
    /**
     * Set by the call overload of show; stays null while a room is held, because show clears it
     * first.
     */
    private String callId;
    /**
     * The overlay actually attached to the window manager, or null when none is attached,
     * including when permission was missing.
     */
    private View floatView;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * Hides first so any earlier call id or view is dropped; the detail is then stored even if
     * addView draws nothing.
     */
    public void show(Context context, LiveRoomDetailContent detail) {
        hide(context);
        liveRoomDetail = detail;
        addView(context, "直播中");
    }

    /**
     * Hides first so any earlier room detail or view is dropped; the id is then stored even if
     * addView draws nothing.
     */
    public void show(Context context, String callId) {
        hide(context);
        this.callId = callId;
        addView(context, "通话中");
    }

    /**
     * Same as show(context, callId), with an Activity as the context.
     */
    public void showFloatWindow(Activity activity, String callId) {
        show(activity, callId);
    }

    /**
     * Based on the held state, not on floatView, so it is also true without overlay permission.
     */
    public boolean isShowing() {
        return liveRoomDetail != null || callId != null;
    }

    public boolean isLiving() {
        return liveRoomDetail != null;
    }

    /**
     * Same result as isLiving.
     */
    public boolean isLiveActive() {
        return isLiving();
    }

    public LiveRoomDetailContent getLiveRoomDetail() {
        return liveRoomDetail;
    }

    /**
     * Clears the state and the view in the same way as hide.
     */
    public void onCallScreenOpened(Context context) {
        hide(context);
    }

    public void dismiss(Context context) {
        hide(context);
    }

    /**
     * Clears both state fields before touching the view. The view is removed through the
     * application context's WindowManager, the same one addView uses, and floatView is set to null
     * so a second hide leaves the window manager alone.
     */
    public void hide(Context context) {
        liveRoomDetail = null;
        callId = null;
        if (floatView != null) {
            ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView(floatView);
            floatView = null;
        }
    }

    /**
     * Returns without a view when overlays cannot be drawn, and the state that show stored stays
     * in place. The view is built on the application context, not on the caller's.
     */
    private void addView(final Context context, String text) {
        if (!FloatWindowChecker.canDrawOverlays(context)) {
            return;
        }
        TextView view = new TextView(context.getApplicationContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC3A7BFF);
        view.setPadding(30, 20, 30, 20);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reopen(v.getContext());
            }
        });
        // TYPE_APPLICATION_OVERLAY is required from Android O (API 26) on, and older versions get
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input with the window underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pinned to the top end corner, 300 pixels down.
        params.gravity = Gravity.TOP | Gravity.END;
        params.y = 300;
        ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
        floatView = view;
    }

    /**
     * Checked in order: a held live room first, then the call VideoCallManager is in when its id
     * matches callId, then any other held call id, which needs a server lookup.
     */
    private void reopen(Context context) {
        if (liveRoomDetail != null) {
            // An rtcType of 2 opens TecentLiveRoomActivity and any other value opens
            // LiveRoomActivity; the detail travels as the LIVE_DATA extra.
            Intent intent = new Intent(context, liveRoomDetail.getRtcType() == 2 ? TecentLiveRoomActivity.class : LiveRoomActivity.class);
            intent.putExtra(PrefKey.LIVE_DATA.name(), liveRoomDetail);
            // NEW_TASK is needed because the context here comes from the view, which was built on
            // the application context rather than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Once the room screen is started, the overlay and its state are cleared.
            hide(context);
        } else if (VideoCallManager.getInstance().getRoomInfo() != null && TextUtils.equals(callId, VideoCallManager.getInstance().getCallId())) {
            // the call this device is in: its screen is rebuilt from the room VideoCallManager holds
            Intent intent = new Intent(context, MultiCallActivity.class);
            // Type 3 carries no CALL_INFO extra, unlike type 1 in joinCall, which passes the
            // server's details.
            intent.putExtra(PrefKey.CALL_TYPE.name(), 3);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            hide(context);
        } else if (callId != null) {
            // A call that VideoCallManager does not hold: the window stays until joinCall gets a
            // usable answer.
            joinCall(context, callId);
        }
    }

    /**
     * A call found running on the server: joins it with its details, or drops the window when it
     * has ended.
     */
    private void joinCall(final Context context, String id) {
        CallDetailRequest request = new CallDetailRequest();
        // The user id comes from preferences, with an empty string when none is stored.
        request.setUserId((String) PreferenceUtils.get(context, PrefKey.USER_ID.name(), ""));
        request.setCallId(id);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<RecordIdModel>>(context, "通话详情接口接口") {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only shows a toast; the window and its state stay, so another
                // tap retries.
                ToastUtils.showToast(context, context.getString(R.string.error_network));
            }

            @Override
            public void onResponse(ResultObjectResponse<RecordIdModel> response, int id) {
                // A null answer, a status other than 1 or missing data is ignored, and the window
                // stays.
                if (response == null || response.getStatus() != 1 || response.getData() == null) {
                    return;
                }
                // A callStatus of 1 is treated as ended: a toast and no screen. Any other value
                // opens the call screen with the returned details.
                if (response.getData().getCallStatus() == 1) {
                    ToastUtils.showToast(context, "通话已结束");
                } else {
                    // Stores IS_ALIED as true before the call screen starts.
                    PreferenceUtils.put(context, PrefKey.IS_ALIED.name(), true);
                    Intent intent = new Intent(context, MultiCallActivity.class);
                    intent.putExtra(PrefKey.CALL_TYPE.name(), 1);
                    intent.putExtra(PrefKey.CALL_INFO.name(), response.getData());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Reached in both branches, so the window goes once the server has answered with
                // data.
                hide(context);
            }
        });
    }
}
