/*
 * Shows the members of a group passed in by intent, along with the group's do-not-disturb switch
 * and a link to search its chat. initData reads the group id and title and starts the member
 * request. Its success path puts the member count in the title and fills the grid. initData also
 * asks Rong IM for the group's notification status, which sets the switch and only then attaches
 * its change listener. Each later toggle sends the new status to Rong IM; if that fails, the
 * switch is flipped back without firing the listener again.
 */
package com.alvolio.build.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.UserTokenModel;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.GroupMemberRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import okhttp3.Call;

public class GroupMembActivity extends BaseActivity {


    @BindView(R.id.grid_view)
    GridView grid_content;

    @BindView(R.id.toggle_ban)
    Switch toggle_ban;

    @BindView(R.id.tv_seatch)
    TextView tv_seatch;

    /**
     * Group id from the GROUP_LIST extra. It is used for the member request, both
     * notification-status calls and the search screen.
     */
    private String groupId;

    private String groupTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_member;
    }


    @Override
    protected void onStart() {
        super.onStart();
        floatActionBarManager.hideView();

    }

    @Override
    protected void initData() {
        titleBar.setTitle("群成员");

        groupId = this.getIntent().getStringExtra(PrefKey.GROUP_LIST.name());
        groupTitle = this.getIntent().getStringExtra(PrefKey.GROUP_TITLE.name());
        Logger.error("groupId:" + groupId);
        loadMembers(groupId);

        // The switch listener is registered only inside this callback, so toggling before the
        // status is known sends nothing.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP,
                groupId, new RongIMClient.ResultCallback() {

                    @Override
                    public void onSuccess(Object o) {

                        handleStatus((Conversation.ConversationNotificationStatus) o);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                        ToastUtils.showToast(GroupMembActivity.this, "获取免打扰设置失败");
                    }


                    public void handleStatus(Conversation.ConversationNotificationStatus o) {

                        Logger.error("getConversationNotificationStatus onSuccess：" + o.getValue());
                        // 选中表示免打扰
                        toggle_ban.setChecked(o.getValue() == 0);


                        // Attaching the listener after setChecked keeps the initial state from
                        // being sent back as a change.
                        toggle_ban.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                Logger.error("onCheckedChanged " + isChecked);
                                // Held so the error path can detach and reattach this same
                                // listener.
                                final CompoundButton.OnCheckedChangeListener listener = this;
                                // Checked sends DO_NOT_DISTURB, unchecked sends NOTIFY.
                                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP,
                                        groupId, isChecked ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                                                : Conversation.ConversationNotificationStatus.NOTIFY,
                                        new RongIMClient.ResultCallback() {

                                            @Override
                                            public void onSuccess(Object o) {

                                                handleStatus((Conversation.ConversationNotificationStatus) o);
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {


                                                // Detaching around setChecked stops the revert from
                                                // triggering another status request; e.g. turning
                                                // the switch on fails, so it is set back to off
                                                // silently and the listener is restored.
                                                toggle_ban.setOnCheckedChangeListener(null);
                                                toggle_ban.setChecked(!isChecked);
                                                toggle_ban.setOnCheckedChangeListener(listener);
                                                ToastUtils.showToast(GroupMembActivity.this, "设置失败");
                                            }


                                            public void handleStatus(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                                            }
                                        });


                            }
                        });
                    }
                });


        tv_seatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(GroupMembActivity.this, SearchChatActivity.class);
                // The search screen gets the group id under RECORD_ID and the title under
                // GROUP_TITLE.
                intent.putExtra(PrefKey.RECORD_ID.name(), groupId);
                intent.putExtra(PrefKey.GROUP_TITLE.name(), groupTitle);

                startActivity(intent);
            }
        });
    }

    /**
     * Success needs status 1 and non-null data. A non-success response shows a toast, while a
     * network error is only logged.
     */
    private void loadMembers(String id) {
        GroupMemberRequest request = new GroupMemberRequest();
        request.setUserId(((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), "")));
        request.setId(id);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultResponse<UserTokenModel>>(this, "获取群组成员信息") {

            @Override
            public void onResponse(ResultResponse<UserTokenModel> response, int id) {
                handleResponse((ResultResponse<UserTokenModel>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResultResponse<UserTokenModel> response, int code) {
                // 成功,并返回消息
                if (response != null
                        && response.getStatus() == 1
                        && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                    List<UserTokenModel> members = response.getData();

                    showMembers(members);

                } else {
                    ToastUtils.showToast(GroupMembActivity.this, "获取成员数据失败");
                }

            }

        });
    }

    /**
     * Builds a new adapter for each member list and shows the count in the title, e.g. 12 members
     * give "群成员(12)".
     */
    private void showMembers(List<UserTokenModel> members) {

        titleBar.setTitle("群成员(" + members.size() + ")");
        MemberGridAdapter adapter = new MemberGridAdapter(this, getSupportFragmentManager(), members);
        grid_content.setAdapter(adapter);
    }


    /**
     * Grid adapter over the member list; a null list counts as empty.
     */
    class MemberGridAdapter extends BaseAdapter {
        private Context context;
        private FragmentManager fragmentManager;
        List<UserTokenModel> members;

        public MemberGridAdapter(Context context, FragmentManager fragmentManager,
                                 List<UserTokenModel> data) {
            this.context = context;
            this.fragmentManager = fragmentManager;
            this.members = data;

        }

        @Override
        public int getCount() {
            return members == null ? 0 : members.size();
        }

        public UserTokenModel getMember(int position) {
            return members.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getMember(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberViewHolder holder;
            // The holder is stored as the item view's tag, so a recycled view yields its holder
            // without repeating the lookups.
            if (convertView == null) {

                holder = new MemberViewHolder(View.inflate(context, R.layout.grid_item_group_member, null));
            } else {
                holder = (MemberViewHolder) convertView.getTag();
            }

            UserTokenModel member = getMember(position);
            // Names longer than four characters are cut to four plus "..", e.g. "Alexander"
            // becomes "Alex..". A null or empty name clears the text, so a recycled cell shows no
            // old name.
            if (!TextUtils.isEmpty(member.getName())) {
                holder.nameView.setText(member.getName().length() > 4 ?
                        member.getName().substring(0, 4) + ".." : member.getName());
            } else {
                holder.nameView.setText("");
            }

            // The avatar loads through Glide tied to this activity, showing the default head image
            // until it arrives.
            Glide.with(GroupMembActivity.this)
                    .load(member.getUserImage())
                    .placeholder(R.drawable.img_default_user_head).into(holder.avatarView);
            return holder.itemView;
        }

        class MemberViewHolder {
            public View itemView;
            public TextView nameView;
            public CircleImageView avatarView;

            public MemberViewHolder(View itemView) {
                this.itemView = itemView;
                this.itemView.setTag(this);
                this.nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
                this.avatarView = (CircleImageView) itemView.findViewById(R.id.civ_user_head);

            }
        }
    }


}
