/*
 * Sends one text or image message to many recipients at once. initData takes the recipients either
 * from a selectable contact list (the GROUP_LIST extra) or, when that is absent, from a member
 * list (the SEND_MSG extra), and shows their names with a count of groups and friends. The
 * keyboard's send button and the camera or gallery results all end in sendMessage, which joins the
 * recipient ids into a comma-separated string and posts a text request or a base64 JPEG image
 * request. On a status-1 reply, this screen and ChooseMemberActivity are removed through
 * ActivityManager2. Two flags control when the keyboard's function panel is hidden.
 */
package com.alvolio.build.ui.msg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.emoticonskeyboard.AppBean;
import com.alvolio.build.emoticonskeyboard.ChatFuncClickListener;
import com.alvolio.build.emoticonskeyboard.SimpleUserDefAppsGridView;
import com.alvolio.build.emoticonskeyboard.SimpleUserdefEmoticonsKeyBoard;
import com.alvolio.build.model.ContactInfoModel;
import com.alvolio.build.model.ImgUrlModel;
import com.alvolio.build.model.MultiMemberModel;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.SendImgRequest;
import com.alvolio.build.model.request.SendTxtRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.AvatarUtils;
import com.alvolio.build.utils.BitmapUtil;
import com.alvolio.build.utils.ImageUtils;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import sj.keyboard.widget.FuncLayout;

/**
 * 群发消息-发送
 */
public class MultiMsgSendActivity extends BaseActivity implements FuncLayout.OnFuncKeyBoardListener {
    @BindView(R.id.tv_all_user)
    TextView tv_all_user;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @BindView(R.id.ek_bar)
    SimpleUserdefEmoticonsKeyBoard ekBar;
    /**
     * Recipient list used when no contact list was passed; every entry is a recipient.
     */
    private List<MultiMemberModel> members;
    /**
     * Contact list from the previous screen; only entries with isSelect() true are recipients.
     * When non-null, it takes priority over members in both initData and sendMessage.
     */
    private ArrayList<ContactInfoModel> contacts;
    /**
     * funcClosed marks that OnFuncClose has just run. hideFuncPending, once set by a close, stays
     * true (see OnFuncPop).
     */
    private boolean funcClosed,   //键盘功能关闭
            hideFuncPending ;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_msg_send;
    }

    @Override
    protected void onStart() {
        super.onStart();
        //隐藏浮窗
        floatActionBarManager.hideView();
    }

    @Override
    protected void initData() {
        titleBar.setTitle("群发");
        int groupNum = 0, friendNum = 0;
        String names = "";
        contacts = (ArrayList<ContactInfoModel>) getIntent().getSerializableExtra(PrefKey.GROUP_LIST.name());
        if (contacts == null) {
            members = (List<MultiMemberModel>) getIntent().getSerializableExtra(PrefKey.SEND_MSG.name());
            // Type 1 counts as a group and any other value as a friend; every member adds its name
            // followed by a slash.
            for (MultiMemberModel model : members) {
                if (model.getMemberType() == 1) {
                    groupNum++;
                } else {
                    friendNum++;
                }
                names += model.getMemberName() + "/";
            }
        } else {
            for (ContactInfoModel model : contacts) {
                // Unselected contacts are left out of both the counts and the names.
                if (model.isSelect()) {
                    if (model.getContactType() == 1) {
                        groupNum++;
                    } else {
                        friendNum++;
                    }
                    names += model.getContactName() + "/";
                }
            }
        }

        // Drops the trailing slash, so "A/B/" becomes "A/B". At least one recipient is needed:
        // with none, lastIndexOf returns -1 and substring throws.
        tv_all_user.setText(names.substring(0, names.lastIndexOf("/")));
        String groupStr = "", friendStr = "";
        // Parts with a zero count are dropped. For example, 2 groups and 0 friends give
        // 你将发送消息给2个群聊, while 2 groups and 3 friends give 你将发送消息给2个群聊3位朋友:.
        groupStr = groupNum == 0 ? "" : groupNum + "个群聊";
        friendStr = friendNum == 0 ? "" : friendNum + "位朋友:";
        tv_tip.setText("你将发送消息给" + (groupStr + friendStr));

        //键盘初始化
        initActivity();
        funcClosed = false;
        hideFuncPending = false;

    }

    /**
     * 键盘初始化
     * */
    private void initActivity() {

        // The activity listens for the panel's pop and close events, which are handled in
        // OnFuncPop and OnFuncClose.
        ekBar.addOnFuncKeyBoardListener(this);
        ekBar.addFuncView(new SimpleUserDefAppsGridView(this, new ChatFuncClickListener() {
            @Override
            public void onClick(AppBean bean) {
                // Taps on the panel's app grid go through CameraPermissionHelper together with the
                // tapped item.
                com.alvolio.build.ui.msg.CameraPermissionHelper.sendWithPermission(MultiMsgSendActivity.this, bean);
            }
        }));

        final InputFilter inputFilter = new InputFilter() {
            //第一个CharSequence是输入的文本，
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5\\uF900-\\uFA2D\\u0020_`~!@#$%^&*()+=|{}'" +
                    ":;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                if (!matcher.find()) {
                    return null;
                } else {
                    return "";
                }
            }
        };
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the typed text as type 1 and clears the box at once, before the server
                // replies, so a failed send leaves no text to resend.
                sendMessage(1, ekBar.getEtChat().getText().toString());
                ekBar.getEtChat().setText("");

            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);

    }

    public void onAppClick(AppBean appBean) {
        // Chooses by icon resource: the picture icon opens the gallery, the photo icon opens the
        // camera, and any other item does nothing.
        if (appBean.getIcon() == R.drawable.icon_bottom_pic) {
            AvatarUtils.openGallery(this);
        } else if (appBean.getIcon() == R.drawable.icon_bottom_photo) {
            AvatarUtils.openCamera(this);
        }
    }

    @Override
    public void onBackPressed() {
        // If a video is in full-screen window mode, back leaves that mode first and the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are skipped, but super.onActivityResult still runs.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1://拍照
                    try {
                        if (AvatarUtils.imageUri != null) {
                            // The photo is read from AvatarUtils.imageUri, loaded down-sampled,
                            // base64-encoded and sent as type 3. A null uri sends nothing.
                            sendMessage(3, ImageUtils.bitmapToBase64(BitmapUtil.loadSampledBitmap(this, AvatarUtils.imageUri)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(this, "回复失败");
                    }
                    break;
                case 0://选择
                    try {
                        // A null data or path throws inside the try; the exception is printed and
                        // a toast tells that nothing was sent.
                        String picturePath = BitmapUtil.getFilePathFromUri(this, data.getData());
                        File picturefile = new File(picturePath);
                        // A path that does not exist shows 图片不存在 and returns before
                        // super.onActivityResult runs.
                        if (!picturefile.exists()) {
                            Logger.info("file not exists");
                            Toast.makeText(MultiMsgSendActivity.this, "图片不存在", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The same uri is resolved again inside sendPickedFile, which compresses
                        // the file and sends it.
                        sendPickedFile(data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(this, "回复失败");
                    }
                    break;
                case 2:
                    File cropFile = null;
                    try {
                        if (data.getData() != null) {
                            String cropPath = BitmapUtil.getFilePathFromUri(this, data.getData());
                            cropFile = new File(cropPath);
                        } else if (AvatarUtils.cropFile != null) {
                            cropFile = AvatarUtils.cropFile;
                        }
                        if (cropFile == null) {
                            return;
                        }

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

    /**
     * Resolves the uri to a file path and falls back to AvatarUtils.cropFile when the uri is null;
     * with neither, nothing is sent. The file is compressed to base64 and sent as type 3, and any
     * exception shows 回复失败.
     */
    private void sendPickedFile(Uri uri) {
        File cropFile = null;
        try {
            if (uri != null) {
                String cropPath = BitmapUtil.getFilePathFromUri(this, uri);
                cropFile = new File(cropPath);
            } else if (AvatarUtils.cropFile != null) {
                cropFile = AvatarUtils.cropFile;
            }
            if (cropFile == null) {
                return;
            }
            sendMessage(3, ImageUtils.compressFileToBase64(cropFile.getAbsolutePath()));

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "回复失败");
        }
    }


    /**
     * Only shows a toast asking the user to allow the needed permissions.
     */
    public void bindAudioService() {
        ToastUtils.showToast(this, "为保证功能完整，请允许相关权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to CameraPermissionHelper after the base class has handled them.
        com.alvolio.build.ui.msg.CameraPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * 1: 文本消息
     * 3：图片消息
     * */
    private void sendMessage(final int MSG_TYPE, final String content) {
        // Any MSG_TYPE other than 1 goes to sendImage, where content is the base64 image.
        Logger.error("msg:" + content);
        StringBuilder builder = new StringBuilder();
        // Each selected contact gives its id, or, without a contact list, every member gives its
        // member id. Each id is followed by a comma.
        if (contacts != null) {
            for (ContactInfoModel model : contacts) {
                if (model.isSelect()) {
                    builder.append(model.getId() + ",");
                }
            }
        } else {
            for (MultiMemberModel model : members) {
                builder.append(model.getMemberId() + ",");
            }
        }
        // Removes the trailing comma: ids 12 and 15 build "12,15," which becomes "12,15". With no
        // recipients, lastIndexOf returns -1 and deleteCharAt throws, so at least one id is
        // required.
        builder.deleteCharAt(builder.lastIndexOf(","));
        if (MSG_TYPE == 1) {
            sendText(content, builder.toString());
        } else {
            sendImage(content, builder.toString());
        }


    }

    /**
     * 文本信息发送
     * */
    private void sendText(String content, String sendMemberIds) {

        SendTxtRequest request = new SendTxtRequest();
        // The sender is the logged-in user id from preferences, or an empty string if none is
        // stored.
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setContent(content);
        request.setSendMemberIds(sendMemberIds);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(this, "群发文本消息接口") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                handleTextResponse((ResponseBase) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures show the network error string; the typed text has already
                // been cleared by then.
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                //暂无网络
                ToastUtils.showToast(getContext(), MultiMsgSendActivity.this.getResources().getString(R.string.error_network));
            }

            public void handleTextResponse(ResponseBase response, int id) {
                // Status 1 means success: a toast is shown, then ChooseMemberActivity and this
                // activity are removed through ActivityManager2. A null response or any other
                // status shows 回复失败 and keeps the screen open.
                if (response != null && response.getStatus() == 1) {
                    ToastUtils.showToast(App.getAppContext(), "发送成功");
                    ActivityManager2.getInstance().removeActivityOfClass(ChooseMemberActivity.class);
                    ActivityManager2.getInstance().removeActivity(MultiMsgSendActivity.this);
                } else {
                    ToastUtils.showToast(getContext(), "回复失败");
                }
            }
        });
    }

    /**
     * 图片信息发送
     * */
    private void sendImage(String base64, String sendMemberIds) {

        SendImgRequest request = new SendImgRequest();
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setImageStr(base64);
        // The type is fixed to jpg whether the image came from the camera or the gallery.
        request.setImageType("jpg");
        request.setSendMemberIds(sendMemberIds);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<ImgUrlModel>>(this, "群发图片消息接口") {
            @Override
            public void onResponse(ResultObjectResponse<ImgUrlModel> response, int id) {
                handleImageResponse((ResultObjectResponse<ImgUrlModel>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                //暂无网络
                ToastUtils.showToast(getContext(), MultiMsgSendActivity.this.getResources().getString(R.string.error_network));
            }

            public void handleImageResponse(ResultObjectResponse<ImgUrlModel> response, int id) {
                // Uses the same success and failure handling as text sends.
                if (response != null && response.getStatus() == 1) {
                    ToastUtils.showToast(App.getAppContext(), "发送成功");
                    ActivityManager2.getInstance().removeActivityOfClass(ChooseMemberActivity.class);
                    ActivityManager2.getInstance().removeActivity(MultiMsgSendActivity.this);
                } else {
                    ToastUtils.showToast(getContext(), "回复失败");
                }
            }
        });
    }


    @Override
    public void OnFuncPop(int keyboardHeight) {
        Logger.error("OnFuncPop isFocusable:" + ekBar.getEtChat().isFocusable());

        // Trace: a close sets both flags, and the next pop sees funcClosed, skips the hide and
        // clears funcClosed. Every pop after that hides the panel, because hideFuncPending is
        // never reset after initData. Before the first close, no pop hides anything.
        if (!funcClosed) {
            Logger.error("isCloes: " + funcClosed);
            if (hideFuncPending) {
                ekBar.hideFuncView();
            }
        }
        funcClosed = false;
    }

    @Override
    public void OnFuncClose() {
        Logger.error("OnFuncClose ");
        // Sets both flags that the next OnFuncPop reads.
        funcClosed = true;
        hideFuncPending = true;
    }
}
