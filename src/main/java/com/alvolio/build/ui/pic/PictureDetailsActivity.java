/*
 * Shows one image full screen with zoom and, unless the caller turns it off, lets the user replace
 * it. The right toolbar button opens the shared popup, and the results that come back are handled
 * in onActivityResult by request code: 0 means a picked file to crop, 1 means a camera image to
 * crop, and 2 means the finished crop. The cropped file is read as Base64 and sent by
 * uploadAvatar. On success the new URL is loaded into the same view and also stored as this
 * activity's result.
 */
package com.alvolio.build.ui.pic;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.dialog.PopupWindowManager;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.UserPicRequest;
import com.alvolio.build.model.response.ImgModel;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.AvatarUtils;
import com.alvolio.build.utils.ImageUtils;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.utils.UriUtils;

import java.io.File;

import okhttp3.Call;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PictureDetailsActivity extends BaseActivity {

    @BindView(R.id.tool_left_lay)
    public LinearLayout common_back_ll;

    @BindView(R.id.tool_right_lay)
    public LinearLayout tool_right_lay;

    @BindView(R.id.title_bar_tv)
    public TextView title_bar_tv;

    @BindView(R.id.image)
    public ImageView image;

    /**
     * Set in initData before any click can reach onClick, which calls show() on it.
     */
    private PopupWindowManager popupWindowManager;

    /**
     * The extras are keyed by the PrefKey enum names, and initData reads them back with the same
     * keys; passing isChange = false hides the edit button and the title.
     */
    public static void start(Activity activity, String imgUrl, boolean isChange) {
        Intent intent = new Intent(activity, PictureDetailsActivity.class);
        intent.putExtra(PrefKey.IMG_URL.name(), imgUrl);
        intent.putExtra(PrefKey.IS_CHANGE.name(), isChange);
        activity.startActivity(intent);
    }


    @Override
    protected void initData() {
        popupWindowManager = PopupWindowManager.getInstance(this);
        Intent intent = getIntent();
        String url = intent.getStringExtra(PrefKey.IMG_URL.name());
        // A missing flag defaults to true, so the edit controls stay visible unless the caller
        // explicitly passes false.
        if (!intent.getBooleanExtra(PrefKey.IS_CHANGE.name(), true)) {
            tool_right_lay.setVisibility(View.GONE);
            title_bar_tv.setVisibility(View.GONE);
        }
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(image);
        // Allows zooming up to ten times the fitted size.
        photoViewAttacher.setMaximumScale(10.0F);
        loadImage(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The back button only shows in portrait and is hidden in every other orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            common_back_ll.setVisibility(View.VISIBLE);
        } else {
            common_back_ll.setVisibility(View.GONE);
        }

    }


    @OnClick({R.id.tool_left_lay, R.id.tool_right_lay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tool_left_lay:
                // Closing goes through ActivityManager2.removeActivity rather than a direct
                // finish() call.
                ActivityManager2.getInstance().removeActivity(PictureDetailsActivity.this);
                break;
            case R.id.tool_right_lay:
                popupWindowManager.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only cancelled results are skipped; anything else is routed by the request code.
        if (resultCode != RESULT_CANCELED) {
            try {
                switch (requestCode) {
                    case 0:// 从相册选择
                        // The content URI is turned into a file path and checked on disk before
                        // cropping. If data is null or the path cannot be resolved, the exception
                        // is caught below and only its stack trace is printed.
                        if (new File(UriUtils.getFilePath(this, data.getData())).exists()) {
                            AvatarUtils.cropImage(this, data.getData());
                        } else {
                            Logger.info("file not exists");
                            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    case 1:// 拍照
                        // The camera case reads the static AvatarUtils.imageUri rather than the
                        // returned Intent; if that field is null, nothing further happens.
                        if (AvatarUtils.imageUri != null) {
                            AvatarUtils.cropImage(this, AvatarUtils.imageUri);
                        }
                        break;
                    case 2:// 裁剪结果
                        try {
                            File file = null;
                            // The URI in the returned Intent wins; only when there is none does
                            // the code fall back to AvatarUtils.cropFile, and with neither present
                            // nothing is uploaded.
                            if (data != null && data.getData() != null) {
                                file = new File(UriUtils.getFilePath(this, data.getData()));
                            } else if (AvatarUtils.cropFile != null) {
                                file = AvatarUtils.cropFile;
                            }
                            if (file == null) return;
                            uploadAvatar(ImageUtils.readFileToBase64(file));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The base class receives every result, including cancelled ones and those that returned
        // early.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the image with the user id from preferences (an empty string if none is stored) and a
     * fixed "jpg" type; the reply arrives through the callbacks below.
     */
    private void uploadAvatar(final String base64Str) {
        UserPicRequest request = new UserPicRequest();
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setUserImageStr(base64Str);
        request.setUserImageType("jpg");
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<ImgModel>>(this, "上传用户头像") {
            @Override
            public void onResponse(ResultObjectResponse<ImgModel> stringListResultObjectResponse, int id) {
                handleResponse(stringListResultObjectResponse, id);

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(getContext(), "上传头像失败");
            }

            public void handleResponse(ResultObjectResponse<ImgModel> response, int id) {
                // Success needs a non-null response, a status of exactly 1 and non-null data; any
                // other reply only shows a toast.
                if (null == response || response.getStatus() != 1 || null == response.getData()) {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                    return;
                } else {
                    Logger.error(tag, response.getMessage());
                    // The returned URL is shown at once and stored as result code 101 under the
                    // IMG_URL key, so the caller receives it when this activity finishes.
                    loadImage(response.getData().getUserImage());
                    Intent intent = new Intent();
                    intent.putExtra(PrefKey.IMG_URL.name(), response.getData().getUserImage());
                    PictureDetailsActivity.this.setResult(101, intent);
                }
            }
        });

    }

    private void loadImage(String url) {
        // The upload reply can arrive after the activity is gone, so Glide is skipped once the
        // activity has been destroyed.
        if (!this.isDestroyed()) {
            Glide.with(App.getAppContext()).load(url).placeholder(R.drawable.img_rangle_default_user_head).into(image);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_details;
    }
}
