/*
 * Hosts the IM library's ConversationFragment for the conversation described by the launching
 * intent's data URI. The URI gives the targetId as a query parameter and the conversation type as
 * its last path segment. initData rebuilds the fragment's URI, shows the group entry only for
 * group chats and requests the contact's or group's info. The response refreshes the library's
 * user or group cache and sets the title. For groups it also stores groupName, which decides
 * whether tapping the group entry can open GroupMembActivity.
 */
package com.alvolio.build.ui.msg;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.UserTokenModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.ContactInfoRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

import okhttp3.Call;

public class ConversationActivity extends BaseActivity {
  @BindView(R.id.tv_title)
  TextView tv_title;

  @BindView(R.id.ll_group)
  LinearLayout ll_group;

  private String groupName;

  @Override
  public int getLayoutId() {
    return R.layout.activity_conversation;
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Hides the floating bar from BaseActivity each time the screen becomes visible, not just on
    // first creation.
    floatActionBarManager.hideView();
  }

  @Override
  protected void initData() {
    String targetId = getIntent().getData().getQueryParameter("targetId");
    // The segment is upper-cased in Locale.US to match enum constant names, e.g. "group" becomes
    // GROUP. valueOf throws if nothing matches.
    Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US));
    ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
    Uri uri = Uri.parse("rong://" + this.getApplicationInfo().packageName).buildUpon()
        .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
        .appendQueryParameter("targetId", targetId).build();

    fragment.setUri(uri);

    if (conversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
      ll_group.setVisibility(View.VISIBLE);
    } else {
      ll_group.setVisibility(View.GONE);
    }
    // Sends type 1 for private chats and 2 for every other type, including groups.
    loadContactInfo(targetId, conversationType.getValue() == Conversation.ConversationType.PRIVATE.getValue() ? 1 : 2);
  }


  @OnClick({R.id.ll_back, R.id.ll_group})
  protected void onClick(View view) {
    if (ClickThrottle.isFastClick()) {
      return;
    }
    switch (view.getId()) {
      case R.id.ll_back:
        ActivityManager2.getInstance().removeActivity(this);
        break;
      case R.id.ll_group:
        // groupName is set only once the group info response arrives, so until then the tap shows
        // a wait message.
        if(TextUtils.isEmpty(groupName)){
          ToastUtils.showToast(this,"正在获取信息，请稍等");

        }else {
          Intent intent=new Intent(this,GroupMembActivity.class);
          String targetId = getIntent().getData().getQueryParameter("targetId");
          intent.putExtra(PrefKey.GROUP_LIST.name(),targetId);
          intent.putExtra(PrefKey.GROUP_TITLE.name(),groupName);
          startActivity(intent);
        }
        break;
    }
  }

  private void loadContactInfo(final String contactId, final int type) {
    ContactInfoRequest request = new ContactInfoRequest();
    request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
    request.setId(contactId);
    request.setType(type);

    RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<UserTokenModel>>(this, "获取其他联系人或群组信息") {
      @Override
      public void onResponse(ResultObjectResponse<UserTokenModel> body, int requestCode) {
        handleResponse((ResultObjectResponse<UserTokenModel>) body, requestCode);
      }

      @Override
      public void onError(Call call, Exception e, int requestCode) {
        Logger.error(tag, "getContactInfo 出错了!!!" + (e == null ? "" : e.getMessage()));
      }

      public void handleResponse(ResultObjectResponse<UserTokenModel> response, int requestCode) {
        // On a failed response nothing changes; the title stays unset and groupName stays empty.
        if (response != null && response.getStatus() == 1 && response.getData() != null) {
          Logger.error(tag, response.getMessage());
          UserTokenModel contact = response.getData();

          // 会话界面需要设置的用户或群组的信息
          String path = TextUtils.isEmpty(contact.getUserImage()) ? "" : contact.getUserImage();
          // Type 1 refreshes the user cache and type 2 the group cache. Only type 2 sets
          // groupName.
          if (type == 1) {
            UserInfo userInfo = new UserInfo(contact.getId(), contact.getName(), Uri.parse(path));
            RongIM.getInstance().refreshUserInfoCache(userInfo);
          } else if (type == 2) {
            Group group = new Group(contact.getId(), contact.getName(), Uri.parse(path));
            RongIM.getInstance().refreshGroupInfoCache(group);
            groupName=contact.getName();
          }

          tv_title.setText(contact.getName());
          RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
          RongIM.getInstance().enableUnreadMessageIcon(true);
        }
      }
    });
  }
}
