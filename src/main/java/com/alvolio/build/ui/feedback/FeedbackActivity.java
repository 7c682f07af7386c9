/*
 * 意见反馈 screen that collects a feedback text and up to four uploaded pictures and sends both in one
 * FeedbackRequest. Pictures arrive in onActivityResult, are Base64-encoded from their file and
 * sent by uploadImage, and each successful upload puts the returned image URL at the front of
 * picList. picList is shared by the grid adapter, the picture counter and submitFeedback. Its last
 * entry is the "#" placeholder, which draws the add tile whenever fewer than four pictures are
 * held. Tapping that tile, or granting permission for request code 1, shows the PopupWindowManager
 * popup.
 */
package com.alvolio.build.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.dialog.PopupWindowManager;
import com.alvolio.build.model.ImageResponseModel;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.FeedbackRequest;
import com.alvolio.build.model.request.PicUploadRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommItemDecoration;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.pic.PictureDetailsActivity;
import com.alvolio.build.utils.AppManager;
import com.alvolio.build.utils.Base64Util;
import com.alvolio.build.utils.CameraFileHolder;
import com.alvolio.build.utils.ClickUtils;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.utils.UriUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_feedback_count)
    TextView tv_feedback_count;
    @BindView(R.id.tv_pic_count)
    TextView tv_pic_count;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    // 上传图片
    @BindView(R.id.rv_pic_content)
    RecyclerView rv_pic_content;

    private ArrayList<String> picList;
    private PicAdapter picAdapter;
    private PopupWindowManager popupWindowManager;
    private File imageFile;

    /**
     * Empty content stops with a toast before any request is built. The caller passes trimmed
     * text, so input made only of whitespace also counts as empty.
     */
    private void submitFeedback(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "请填写问题和意见");
            return;
        }
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        // The user id comes from SpUtils and falls back to an empty string when nothing is stored.
        feedbackRequest.setUserId((String) SpUtils.get(FeedbackActivity.this, PrefKey.USER_ID.name(), ""));
        feedbackRequest.setContent(content);
        // The check is size > 1 because a list holding only the placeholder has no picture; with
        // no pictures the image list is left unset on the request.
        if (picList != null && picList.size() > 1) {
            // 去掉末尾的添加图片占位项
            int count = picList.size();
            // Example: [u2, u1, "#"] gives count 2 and the array [u2, u1]; with four pictures the
            // placeholder is already gone and all four are copied.
            if (TextUtils.equals("#", picList.get(count - 1))) {
                count--;
            }
            String[] ss = new String[count];
            for (int i = 0; i < count; i++) {
                ss[i] = picList.get(i);
            }
            feedbackRequest.setDescImageList(ss);
        }
        RequestSender.getInstance(App.getInstance()).send(feedbackRequest, new ResponseCallback<ResponseBase>(this, "意见反馈") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                // Only status 1 counts as success, and only then is the activity closed through
                // AppManager; any other status or a null response keeps the screen open with the
                // text intact so the user can retry.
                if (response != null && response.getStatus() == 1) {
                    LogUtils.logWithTag(tag, response.getMessage());
                    ToastUtils.show(App.getContext(), "反馈成功，感谢您");
                    AppManager.getInstance().finishActivity(FeedbackActivity.this);
                } else {
                    ToastUtils.show(App.getContext(), "反馈失败，请稍后重试");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The exception may be null here, so its message is read only behind a null check.
                LogUtils.logWithTag(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.show(App.getContext(), "反馈失败，请稍后重试");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        // 15dp converted to pixels serves both as the grid's left padding and as the spacing of
        // the item decoration.
        int paddingDp = DensityUtils.dp2px(this, 15f);
        rv_pic_content.setPadding(paddingDp, 0, 0, 0);
        // Three columns: four pictures fill one row of three and a second row of one.
        rv_pic_content.setLayoutManager(new GridLayoutManager(
                getApplicationContext(), 3, GridLayoutManager.VERTICAL, false));
        rv_pic_content.addItemDecoration(new CommItemDecoration(getApplicationContext(), 0,
                getResources().getColor(R.color.transparent), paddingDp));
        // picList starts with just the "#" placeholder, so the grid first shows a single add tile;
        // later code changes picList and then calls notifyDataSetChanged on the adapter built from
        // it.
        picList = new ArrayList<>();
        picList.add("#");
        picAdapter = new PicAdapter(getApplicationContext(), picList, true);
        rv_pic_content.setAdapter(picAdapter);
        popupWindowManager = PopupWindowManager.getInstance(this);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ClickUtils.isFastClick() is true, so such a tap sends no
                // request.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                submitFeedback(et_content.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is handled, not only RESULT_OK; request codes 0, 1
        // and 2 each lead to an upload, and other codes do nothing here.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 0:// 相册
                    try {
                        // A null data Intent throws at data.getData(); the catch below swallows
                        // it, so nothing is uploaded.
                        File file = new File(UriUtils.getPath(this, data.getData()));
                        // If the resolved path has no file, a toast is shown and the method
                        // returns at once, which also skips the super call at the end.
                        if (!file.exists()) {
                            LogUtils.print("file not exists");
                            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // handleImageUri resolves the same Uri again, then encodes and uploads the
                        // file.
                        handleImageUri(data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:// 拍照
                    try {
                        // The camera case reads the shared CameraFileHolder.cameraUri rather than
                        // the returned Intent; when that Uri is null nothing happens.
                        if (CameraFileHolder.cameraUri != null) {
                            String cameraImgBase64Content = Base64Util.encodeFile(UriUtils.getRealPath(this, CameraFileHolder.cameraUri));
                            PicUploadRequest picUploadRequest = new PicUploadRequest();
                            picUploadRequest.setUserId((String) SpUtils.get(FeedbackActivity.this, PrefKey.USER_ID.name(), ""));
                            picUploadRequest.setImageStr(cameraImgBase64Content);
                            picUploadRequest.setImageType("jpg");
                            uploadImage(picUploadRequest);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Prefers the Intent's Uri and falls back to CameraFileHolder.cameraFile, the same
                // choice handleImageUri makes; with neither it returns before the super call.
                case 2:
                    try {
                        imageFile = null;
                        if (data != null && data.getData() != null) {
                            imageFile = new File(UriUtils.getPath(this, data.getData()));
                        } else if (CameraFileHolder.cameraFile != null) {
                            imageFile = CameraFileHolder.cameraFile;
                        }
                        if (imageFile == null) {
                            return;
                        }
                        String pathName = imageFile.getAbsolutePath();
                        PicUploadRequest picUploadRequest = new PicUploadRequest();
                        picUploadRequest.setImageStr(Base64Util.encodeFile(pathName));
                        picUploadRequest.setImageType("jpg");
                        picUploadRequest.setUserId((String) SpUtils.get(FeedbackActivity.this, PrefKey.USER_ID.name(), ""));
                        uploadImage(picUploadRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so it does not outlive the activity, then drops the reference.
        if (popupWindowManager != null) {
            popupWindowManager.dismiss();
            popupWindowManager = null;
        }
    }

    /**
     * Runs on every edit through the TextWatcher set up in the view binding and shows the current
     * length over 200, for example "abc" gives "3/200"; this method only updates the label and
     * does not cut the input.
     */
    @OnTextChanged(value = R.id.et_content, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onPasswordTextChanged(CharSequence s, int start, int before, int count) {
        LogUtils.logWithTag("onPasswordTextChanged", s.toString() + ", count:" + count);
        String content = s.toString();
        tv_feedback_count.setText(content.length() + "/200");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // For request code 1 only the first grant result counts: granted shows the picture
            // popup, denied calls CameraFileHolder.checkPermission again, and an empty result
            // array does nothing.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    popupWindowManager.show();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    CameraFileHolder.checkPermission(this);
                }
                break;
            }
        }
    }

    /**
     * Uses the given Uri, or CameraFileHolder.cameraFile when the Uri is null, reads the whole
     * file into a Base64 string and uploads it as "jpg". Any exception is printed and swallowed,
     * so a failure here shows no toast.
     */
    private void handleImageUri(Uri imageUri) {
        try {
            imageFile = null;
            if (imageUri != null) {
                imageFile = new File(UriUtils.getPath(this, imageUri));
            } else if (CameraFileHolder.cameraFile != null) {
                imageFile = CameraFileHolder.cameraFile;
            }
            if (imageFile == null) {
                return;
            }
            String pathName = imageFile.getAbsolutePath();
            PicUploadRequest picUploadRequest = new PicUploadRequest();
            picUploadRequest.setImageStr(Base64Util.encodeFile(pathName));
            picUploadRequest.setImageType("jpg");
            picUploadRequest.setUserId((String) SpUtils.get(FeedbackActivity.this, PrefKey.USER_ID.name(), ""));
            uploadImage(picUploadRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The image string is logged by length only. On success the returned URL joins picList; a
     * failed status, missing data or transport error leaves picList unchanged and shows a toast.
     */
    private void uploadImage(PicUploadRequest picUploadRequest) {
        LogUtils.print("字符长度：" + picUploadRequest.getImageStr().length());
        RequestSender.getInstance(App.getInstance()).send(picUploadRequest, new ResponseCallback<ResultObjectResponse<ImageResponseModel>>(this, "上传图片") {
            @Override
            public void onResponse(ResultObjectResponse<ImageResponseModel> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    // The new URL goes in at index 0, so pictures run newest first and the
                    // placeholder stays last.
                    picList.add(0, response.getData().getImageUrl());
                    // With four pictures the list is [u4, u3, u2, u1, "#"], size 5, so the
                    // placeholder is dropped; if a fifth picture still arrives, the oldest, u1, is
                    // dropped instead.
                    if (picList.size() > 4) {
                        picList.remove(picList.size() - 1);
                    }
                    // The counter leaves out the placeholder: [u2, u1, "#"] shows "2/4", and a
                    // full [u4, u3, u2, u1] shows "4/4".
                    if (TextUtils.equals("#", picList.get(picList.size() - 1))) {
                        tv_pic_count.setText(picList.size() - 1 + "/4");
                    } else {
                        tv_pic_count.setText(picList.size() + "/4");
                    }
                    picAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showWithDuration(FeedbackActivity.this, "图片上传失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log(e.getMessage() + ", cause : " + e.getCause());
                // An error message containing "413", the HTTP status for a request body that is
                // too large, gets the 图片太大啦 toast; every other error gets the generic failure
                // toast.
                if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("413")) {
                    ToastUtils.showWithDuration(FeedbackActivity.this, "图片太大啦！", Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showWithDuration(FeedbackActivity.this, "上传失败", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Binds each picList string: "#" draws the upload tile that opens the popup, and any other
     * string is loaded by Glide as an image URL, with a delete button shown.
     */
    class PicAdapter extends CommonBaseAdapter<String> {

        public PicAdapter(Context context, List<String> datas, boolean mOpenLoadAnimation) {
            super(context, datas, mOpenLoadAnimation);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_item_feedback_pic;
        }

        @Override
        protected void convert(BaseViewHolder holder, String item, int position) {
            final TextView tv_delete = (TextView) holder.getView(R.id.tv_delete);
            final ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
            if (TextUtils.equals(item, "#")) {
                tv_delete.setVisibility(View.GONE);
                // The placeholder hides the delete button so the add tile cannot be removed.
                Glide.with(FeedbackActivity.this).load(R.drawable.img_feedback_upload).into(iv_img);
                iv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindowManager.show();
                    }
                });
            } else {
                tv_delete.setVisibility(View.VISIBLE);
                Glide.with(FeedbackActivity.this).load(item).into(iv_img);
                iv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.equals(item, "#")) {
                            // Opens PictureDetailsActivity with this picture's URL and IS_CHANGE
                            // set to false.
                            Intent intent = new Intent(FeedbackActivity.this, PictureDetailsActivity.class);
                            intent.putExtra(PrefKey.IMG_URL.name(), item);
                            intent.putExtra(PrefKey.IS_CHANGE.name(), false);
                            startActivity(intent);
                        }
                    }
                });
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position bound to this view, so the list must be rebound,
                        // via notifyDataSetChanged below, before the next delete tap.
                        picList.remove(position);
                        // Three entries with a non-placeholder third entry means the list was
                        // full, four pictures and no placeholder, so the placeholder is restored:
                        // [u4, u3, u2, u1] minus u3 becomes [u4, u2, u1, "#"].
                        if (picList.size() == 3
                                && !TextUtils.equals(picList.get(2), "#")) {
                            picList.add("#");
                        }
                        // Same counter rule as after an upload: the trailing placeholder is not
                        // counted.
                        if (TextUtils.equals("#", picList.get(picList.size() - 1))) {
                            tv_pic_count.setText(picList.size() - 1 + "/4");
                        } else {
                            tv_pic_count.setText(picList.size() + "/4");
                        }
                        picAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
