/*
 * Shows the messages one member sent in one group conversation, searched up to a chosen time, and
 * lets the user open that conversation from a row. initData reads the member id, group id and
 * group title from the intent. It makes sure the member's profile is in the Rong user cache,
 * fetching it from the server first if it is absent, and then runs the search in bindAudioService.
 * Each search result replaces the list and rebuilds the adapter. The date button and
 * pull-to-refresh rerun the same search with the current selectedTime, and the refreshing flag and
 * refresh spinner are shared between the swipe listener and the search callbacks.
 */
package com.alvolio.build.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.base.BaseTitleBar;
import com.alvolio.build.config.App;
import com.alvolio.build.model.UserTokenModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.ContactInfoRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.view.CircleImageView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按群成员查找
 * */
public class MemberRecordActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    BaseTitleBar title_bar;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    /**
     * Intent extras: userId is the member whose messages are searched, recordId is passed as the
     * GROUP conversation's target id, and groupTitle is the title used when opening that
     * conversation.
     */
    private String userId, recordId, groupTitle;
    /**
     * Upper time bound passed to the search; it starts as the current time and is replaced by the
     * date picked in SelectDateActivity.
     */
    private long selectedTime;
    /**
     * True while a swipe-triggered search is in flight, so further swipes do nothing until a
     * search callback clears it.
     */
    private boolean refreshing;
    /**
     * Last search result, handed to a fresh adapter by initActivity.
     */
    private List<Message> messages;
    ContactFragmentAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_member_record;
    }

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra(PrefKey.USER_ID.name());
        recordId = getIntent().getStringExtra(PrefKey.RECORD_ID.name());
        groupTitle = getIntent().getStringExtra(PrefKey.GROUP_TITLE.name());
        title_bar.setTitle("按群成员查找");
        title_bar.setRightTextStyled("日期", getResources().getColor(R.color.blue_57), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the date picker with the current bound; the picked value comes back
                // through onActivityResult.
                SelectDateActivity.start(MemberRecordActivity.this, selectedTime);
            }
        });
        // Set before the first search so the initial list covers messages up to now.
        selectedTime = System.currentTimeMillis();
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setHasFixedSize(true);
        // The rows need the member's name and portrait from this cache, so a missing entry is
        // fetched first. The search then starts from the response handler, and if that request
        // fails or returns a status other than 1, no search runs.
        if (RongContext.getInstance().getUserInfoFromCache(userId) == null) {
            requestContactInfo(userId, 1);
        } else {
            bindAudioService();
        }


        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the swipe path sets the flag; the first load and date changes search
                // without it.
                if (!refreshing) {
                    refreshing = true;
                    bindAudioService();
                }

            }
        });
    }

    /**
     * 网络请求用户信息
     * @param id  用户id
     */
    private void requestContactInfo(String id, int type) {
        // Asks the server for the profile of id, sending the logged-in user id from preferences
        // (an empty string if none is stored) and the caller's type value.
        ContactInfoRequest request = new ContactInfoRequest();
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        request.setId(id);
        request.setType(type);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<UserTokenModel>>(this, "获取其他联系人或群组信息") {
            @Override
            public void onResponse(ResultObjectResponse<UserTokenModel> response, int id) {
                handleContactInfoResponse((ResultObjectResponse<UserTokenModel>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "memberrecord 出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleContactInfoResponse(ResultObjectResponse<UserTokenModel> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                    UserTokenModel user = response.getData();
                    // A null or empty image becomes an empty string, so Uri.parse gets a non-null
                    // argument.
                    String imageUrl = TextUtils.isEmpty(user.getUserImage()) ? "" : user.getUserImage();
                    UserInfo userInfo = new UserInfo(user.getId(), user.getName(), Uri.parse(imageUrl));
                    // Putting the profile into the Rong cache is what lets convert show this
                    // member's name and avatar; the search runs only after that.
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                    bindAudioService();

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (data != null) {
            // A missing or zero select_date_time leaves the bound and the list as they were; any
            // non-zero value triggers a new search.
            long dateTime = data.getLongExtra("select_date_time", 0);
            if (dateTime != 0) {
                selectedTime = dateTime;
                // Adds 86,400,000 − 60,000 = 86,340,000 ms, which is 23 h 59 min. If the picker
                // returns 00:00 of a day, the bound becomes 23:59 of that same day.
                selectedTime += 24 * 3600 * 1000 - 60000;//当天23:59
                //按日期进行过滤
                bindAudioService();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取会话列表中的聊天记录
     * 按群成员查找
     */
    private void bindAudioService() {
        // Searches the GROUP conversation recordId for messages sent by userId, passing 100 as the
        // count and selectedTime as the time bound. Results arrive on the callback and replace the
        // whole list.
        RongIMClient.getInstance().searchMessagesByUser(Conversation.ConversationType.GROUP,
                recordId, userId, 100, selectedTime, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The untyped callback delivers an Object, which is cast to the message
                        // list this search returns.
                        List<Message> list = (List) o;
                        handleMessagesResult(list);

                    }

                    public void handleMessagesResult(List<Message> list) {
                        Logger.error("查找到的消息 onSuccess：");
                        messages = list;
                        initActivity();
                        // Both outcomes clear the flag and stop the spinner so the next swipe can
                        // search again. On error, the previous list stays on screen.
                        refreshing = false;
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Logger.error("查找到的消息 onError：");
                        refreshing = false;
                        mRefreshLayout.setRefreshing(false);
                    }

                });
    }

    private void initActivity() {
        // A new adapter is built on every search, so results replace the list rather than being
        // appended to it.
        adapter = new ContactFragmentAdapter(this, messages, false);
        // Inflated against the root view only to get layout params (attach is false), then handed
        // to the adapter through setEmptyView.
        View emptyView = ViewInflater.inflate(App.getAppContext(), R.layout.fragment_msg_empty_view, (ViewGroup) recycler_view.getRootView(), false);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new OnItemClickListener<Message>() {
            @Override
            public void onItemClick(BaseViewHolder holder, Message message, int position) {
                // Opens the message's own conversation under groupTitle and passes the message's
                // sent time as well.
                RongIM.getInstance().startConversation(MemberRecordActivity.this, message.getConversationType(), message.getTargetId(), groupTitle, message.getSentTime());
            }
        });
        recycler_view.setAdapter(adapter);

    }

    /**
     * Row adapter for found messages: the sender's avatar and name from the Rong cache, the send
     * time, and the text content.
     */
    public class ContactFragmentAdapter extends CommonBaseAdapter<Message> {

        public ContactFragmentAdapter(Context context, List<Message> list, boolean isMultiType) {
            super(context, list, isMultiType);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_msg_history_item;

        }

        @Override
        protected void convert(final BaseViewHolder holder, final Message msg, int position) {
            CircleImageView img_face = (CircleImageView) holder.getView(R.id.iv_img);

            // When the sender is not cached, the avatar and name are left unset for this row.
            UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache(msg.getSenderUserId());
            if (userInfo != null) {
                Glide.with(App.getAppContext()).load(userInfo.getPortraitUri()).placeholder(R.drawable.img_default_user_head).into(img_face);
                holder.setText(R.id.tv_name, userInfo.getName());
            }
            // HH is a 24-hour field, e.g. 14:05 shows as 14:05.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            holder.setText(R.id.tv_time, format.format(new Date(msg.getSentTime())));
            // The encoded content bytes are decoded with the platform default charset and read as
            // JSON. For example, {"content":"hi"} shows hi, while an empty content value shows
            // 非文本消息. JSON without that key (getString throws JSONException) or bytes that are not
            // JSON also show 非文本消息.
            String content = new String(msg.getContent().encode());
            Logger.error("content: " + new String(msg.getContent().encode()));
            try {
                JSONObject obj = new JSONObject(content);
                content = obj.getString("content");
                holder.setText(R.id.tv_content, TextUtils.isEmpty(content) ? "非文本消息" : content);
            } catch (JSONException e) {
                holder.setText(R.id.tv_content,  "非文本消息");
                e.printStackTrace();
            }

        }
    }
}
