/*
 * Searches one group's stored messages for a keyword and lists the matches with the keyword
 * highlighted. initData reads the record id and group title from the intent. Pressing the IME
 * search action runs RongIMClient.searchMessages, and a successful result is stored and bound
 * through a new adapter. Clearing the box shows the tip and hides the list. Tapping a result opens
 * that group conversation; the cancel button either clears the box or closes the screen.
 */
package com.alvolio.build.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.Logger;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SearchChatActivity extends BaseActivity {

    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.ll_tip)
    LinearLayout ll_tip;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Rebuilt on every successful search over the latest result list.
     */
    HistoryFragmentAdapter adapter;
    /**
     * Replaced by each successful search; there are no other writers.
     */
    private List<Message> messages;
    private String recordId;
    private String groupTitle;

    @Override
    protected void initData() {
        // Serves as the group target id for the search.
        recordId = getIntent().getStringExtra(PrefKey.RECORD_ID.name());
        groupTitle = getIntent().getStringExtra(PrefKey.GROUP_TITLE.name());
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing alone never searches. Only emptying the box (after trimming) brings back
                // the tip and hides the results.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    ll_tip.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before the search starts.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Searches GROUP conversations under recordId for the trimmed keyword, with a
                    // count of 50 and the current time as the time argument. The error path only
                    // logs, so the UI stays as it was.
                    RongIMClient.getInstance().searchMessages(Conversation.ConversationType.GROUP, recordId, search.getText().toString().trim(), 50, System.currentTimeMillis(), new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messageList) {
                            Logger.error("查找到的消息 onSuccess：");
                            // The tip is hidden here, and the list is made visible in
                            // bindAudioService.
                            ll_tip.setVisibility(View.GONE);
                            messages = messageList;
                            bindAudioService();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                            Logger.error("查找到的消息 onError：");
                        }
                    });
                    // Returning true consumes the search action; any other action returns false so
                    // that default handling runs.
                    return true;
                }
                return false;
            }
        });
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setHasFixedSize(true);
    }

    /**
     * Builds a new adapter over the current messages on each call. A result with zero messages
     * shows the empty view.
     */
    private void bindAudioService() {
        //recycler采用adapter加载
        adapter = new HistoryFragmentAdapter(this, messages, false);
        // Inflated with the root view for layout parameters but not attached to it; the adapter
        // places it.
        View emptyView = ViewInflater.inflate(App.getAppContext(), R.layout.fragment_msg_empty_view, (ViewGroup) recycler_view.getRootView(), false);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new OnItemClickListener<Message>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, Message data, int position) {
                // Opens the result's conversation with the group title, passing the message's sent
                // time.
                RongIM.getInstance().startConversation(SearchChatActivity.this, data.getConversationType(), data.getTargetId(), groupTitle,data.getSentTime());
            }
        });
        recycler_view.setAdapter(adapter);
        recycler_view.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.group_search, R.id.tv_cancel})
    protected void onClick(View view) {
        // Clicks that arrive too soon after the previous one are ignored.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.group_search:
                // Forwards the same record id and group title to the group search screen.
                Intent intent = new Intent(this, SearchGroupActivity.class);
                intent.putExtra(PrefKey.RECORD_ID.name(), recordId);
                intent.putExtra(PrefKey.GROUP_TITLE.name(), groupTitle);
                startActivity(intent);
                break;
            case R.id.tv_cancel:
                // Cancel works in two steps: the first press clears any text, and a press on an
                // empty box goes to ActivityManager2.removeActivityOfClass for this class.
                if (!TextUtils.isEmpty(search.getText().toString().trim())) {
                    search.setText("");
                } else {
                    ActivityManager2.getInstance().removeActivityOfClass(SearchChatActivity.class);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_chat;
    }

    /**
     * 搜索结果列表
     */
    public class HistoryFragmentAdapter extends CommonBaseAdapter<Message> {

        /**
         * Multi-select is always turned off by the caller in this screen.
         */
        public HistoryFragmentAdapter(Context context, List<Message> mlist, boolean isMultiSelected) {
            super(context, mlist, isMultiSelected);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_msg_history_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, Message data, int position) {
            CircleImageView iv_icon = (CircleImageView) holder.getView(R.id.iv_img);
            // The sender is looked up in Rong's user cache. On a miss, the avatar falls back to
            // the placeholder and the name is left empty.
            UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache(data.getSenderUserId());
            //头像
            Glide.with(App.getAppContext()).load(userInfo == null ? null : userInfo.getPortraitUri())
                    .placeholder(R.drawable.img_default_user_head)
                    .into(iv_icon);
            //名字
            holder.setText(R.id.tv_name, userInfo == null ? "" : userInfo.getName());
            //时间
            holder.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(data.getSentTime())));

            //设置内容为关键字染色状态
            //调试
            String content = new String(data.getContent().encode());
            // Logs the encoded message body for each row that is bound.
            Logger.error("content: " + new String(data.getContent().encode()));
            try {
                // The encoded message is parsed as JSON and its "content" field is shown. A
                // message without that field throws JSONException, which is caught, and tv_content
                // is cleared for that row.
                JSONObject jsonObject = new JSONObject(content);
                // 转义后再拼接 HTML，避免消息内容被当作标签解析
                String s1 = TextUtils.htmlEncode(search.getText().toString().trim());
                // The keyword and the content are escaped the same way, so the escaped keyword
                // still matches inside the escaped content. For example, keyword "a<b" becomes
                // "a&lt;b" and matches in content "x a<b". Every occurrence is wrapped, and
                // matching is case-sensitive.
                String s2 = TextUtils.htmlEncode(jsonObject.getString("content")).replace(s1, "<font color='#17AE55'>" + s1 + "</font>");
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                // Html.fromHtml turns the escaped entities back into the original characters and
                // shows the font tag as green text, so the row reads as plain content with each
                // match colored.
                tv_content.setText(Html.fromHtml(s2));
            } catch (JSONException e) {
                e.printStackTrace();
                holder.setText(R.id.tv_content, "");
            }
        }
    }
}
