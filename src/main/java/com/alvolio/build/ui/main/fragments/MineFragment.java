/*
 * Shows the signed-in user's profile and handles logout, viewing the avatar and changing the
 * password. The profile is loaded from the server once the activity exists and kept in userInfo.
 * refreshUserViews renders it, and the click handlers and onActivityResult read it; it stays null
 * until the first successful response. Each refresh also pushes the name and avatar to RongIM as
 * the current user. Views are unbound in onDestroyView, so rendering first checks that a view
 * still exists.
 */
package com.alvolio.build.ui.main.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseFragment;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.UserInfoRequest;
import com.alvolio.build.model.response.UserInfoModel;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.ui.login.LoginActivity;
import com.alvolio.build.ui.pic.PictureDetailsActivity;
import com.alvolio.build.ui.resetpw.ChangePwActivity;
import com.alvolio.build.ui.service.AudioPlayer2;
import com.alvolio.build.ui.studentdetail.StudentDetailManager;
import com.alvolio.build.utils.AppManager;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.KeyboardUtils2;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import okhttp3.Call;

public class MineFragment extends BaseFragment {

    @BindView(R.id.cir_user_head)
    CircleImageView cir_user_head;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_role)
    TextView tv_role;
    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @BindView(R.id.tv_version)
    TextView tv_version;

    /**
     * Null until the profile request succeeds. While it is null, the avatar and password actions
     * do nothing.
     */
    private UserInfoModel userInfo;

    private Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Kept so onDestroyView can release the bindings. Nulling it there prevents a second
        // unbind, which the binding rejects with an exception.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is started here rather than in onCreateView, so it goes out after the host
        // activity exists; its callback is given getActivity().
        loadUserInfo();
        tv_version.setText("版本号:"+ KeyboardUtils2.getVersionName(getContext()));
    }

    private void loadUserInfo() {
        UserInfoRequest request = new UserInfoRequest();
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<UserInfoModel>>(getActivity(), "获取用户信息数据") {
            @Override
            public void onResponse(ResultObjectResponse<UserInfoModel> result, int id) {
                handleUserInfoResponse((ResultObjectResponse<UserInfoModel>) result, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleUserInfoResponse(ResultObjectResponse<UserInfoModel> response, int id) {
                // Any failed response, including a status other than 1, shows a toast and keeps
                // the previous userInfo.
                if (response == null || response.getStatus() != 1 || response.getData() == null) {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                    return;
                }
                Logger.error(tag, response.getMessage());
                userInfo = response.getData();
                refreshUserViews();
            }
        });
    }

    private void refreshUserViews() {
        // A response that arrives after onDestroyView finds getView() null and the bound fields
        // already cleared, so rendering stops here. Without a model there is nothing to show
        // either.
        if(userInfo==null || getView()==null){
            return;
        }

        Logger.error("url: " + userInfo.getUserImage());
        Glide.with(App.getAppContext())
                .load(userInfo.getUserImage())
                .placeholder(R.drawable.img_default_user_head).into(cir_user_head);
        tv_user_name.setText(userInfo.getName());

        // 0 shows the unknown label and 1 the male label; every other value, not just 2, falls
        // through to the female label.
        if (userInfo.getSex() == 0) {
            tv_sex.setText("未知");
        } else if (userInfo.getSex() == 1) {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("女");
        }

        tv_role.setText(userInfo.getRoleName());
        tv_phone.setText(userInfo.getPhone());

        // The RongIM entry uses the stored local user id, not an id from the model, and is
        // registered both as the current user and in the user cache.
        String userId = (String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "");
        String userImg = TextUtils.isEmpty(userInfo.getUserImage()) ? "" : userInfo.getUserImage();
        UserInfo info = new UserInfo(userId, userInfo.getName(), Uri.parse(userImg));

        RongIM.getInstance().setCurrentUserInfo(info);
        RongIM.getInstance().refreshUserInfoCache(info);
    }

    @OnClick({R.id.btn_login_out, R.id.cir_user_head, R.id.tv_reset_passwd})
    public void onClick(View view) {
        //防止快速点击
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // Logout is refused while FloatWindowManager reports an active live session. The password
        // branch below applies the same check after its null check.
        if (view.getId() == R.id.btn_login_out) {
            if (FloatWindowManager.getInstance().isLiveActive()) {
                ToastUtils.showToast(App.getAppContext(), "正在直播中");
                return;
            }
            logout2();

        } else if (view.getId() == R.id.cir_user_head) {

            if(userInfo==null){
                return;
            }

            Intent intent = new Intent(getActivity(), PictureDetailsActivity.class);
            intent.putExtra(PrefKey.IMG_URL.name(), userInfo.getUserImage());
            // onActivityResult matches request code 100 and expects result code 101 with the new
            // image URL under the same IMG_URL key.
            startActivityForResult(intent, 100);

        } else if (view.getId() == R.id.tv_reset_passwd) {

            if(userInfo==null){
                return;
            }
            if (FloatWindowManager.getInstance().isLiveActive()) {
                ToastUtils.showToast(App.getAppContext(), "正在直播中");
                return;
            }
            Intent intent = new Intent(getActivity(), ChangePwActivity.class);
            // The phone number comes from the loaded profile, which is why this branch needs
            // userInfo.
            intent.putExtra(PrefKey.IS_LOGIN.name(), true);
            intent.putExtra(PrefKey.USER_PHONE.name(), userInfo.getPhone());
            startActivity(intent);
        }
    }

    public void logout2() {
        // Signs out of RongIM before the stored token is removed.
        RongIM.getInstance().logout();

        //清理融云相关的缓存数据
        PreferenceUtils.remove(App.getAppContext(), PrefKey.RONG_TOKEN.name());
        // 不再自动登录
        PreferenceUtils.remove(App.getAppContext(), PrefKey.IS_LOGIN.name());

        // The login screen is started first, then playback is stopped, the student detail manager
        // is released and the float window is dismissed. Only after that does AppManager remove
        // the other activities, with LoginActivity as the argument.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        AudioPlayer2.get().cancel();//退出停止播放语音
        StudentDetailManager.getInstance().release();
        FloatWindowManager.getInstance().dismiss(App.getAppContext());//退出关闭悬浮窗
        AppManager.getInstance().removeOtherActivities(LoginActivity.class);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 101 for request 100 is handled: the returned URL replaces the model's image
        // and the views are redrawn. If the profile never loaded, the redraw returns at once.
        if (requestCode == 100) {
            if (resultCode == 101) {
                String imgUrl = data.getStringExtra(PrefKey.IMG_URL.name());
                if (userInfo != null) {
                    userInfo.setUserImage(imgUrl);
                }
                refreshUserViews();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
