/*
 * Shows the members of a live room as a list grouped by letter, with a side index bar, a search
 * box and pull-to-refresh. The server returns members in groups, each with a charName.
 * flattenMembers joins the groups into one list and gives each member its group's charName;
 * updateSidebar then cuts each letter to one upper-case character and fills the sidebar from those
 * letters. Typing in the search box filters the full list by name or pinyin prefix, then refreshes
 * the sidebar and the adapter. Touching a letter on the sidebar scrolls to the first shown member
 * whose letter starts with it. The loading flag keeps pull-to-refresh from starting a second
 * request while one is running.
 */
package com.alvolio.build.ui.live.setting;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.MemberInfoModel;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.RoomMemberListRequest;
import com.alvolio.build.model.response.LiveMemberItemContent;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PinyinUtil;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;
import com.alvolio.build.view.SideBarView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LiveMemberActivity extends BaseActivity implements SideBarView.LetterTouchListener {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.sidebar)
    SideBarView sidebar;
    @BindView(R.id.tv_letter_show)
    TextView tv_letter_show;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;

    /**
     * The full list from the last successful load; searches filter from it and never shrink it.
     */
    private List<MemberInfoModel> memberList;
    private PinyinUtil pinyinHelper = PinyinUtil.getInstance();
    /**
     * Null until the first successful load. onLetterSelected checks for null; filterMembers relies
     * on memberList staying empty until showMembers has created the adapter.
     */
    private MemberFragmentAdapter adapter;
    /**
     * Set only by pull-to-refresh and cleared in both callbacks; the first load from initData does
     * not set it.
     */
    private boolean loading;
    private String liveId;

    @Override
    protected void initData() {
        bindAudioService();
        // Runs after bindAudioService, because the request needs the liveId read there.
        initActivity();
    }

    /**
     * Sets the same full-screen, top-anchored window as the invite list, then wires the title,
     * back button, sidebar, search box and refresh listener.
     */
    private void bindAudioService() {
        final Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        tv_title.setText("房间成员");
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager2.getInstance().removeActivity(LiveMemberActivity.this);
            }
        });
        // Must not be null before the first response, because showMembers calls clear on it.
        memberList = new ArrayList<>();
        recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recycler_view.setHasFixedSize(true);
        sidebar.setLetterTouchListener(this);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.info("TAG", "onTextChanged");
                // Every text change filters again at once, including deleting the text, which
                // shows the full list.
                filterMembers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        liveId = getIntent().getStringExtra(PrefKey.LIVE_ID.name());
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A second pull while a request is running is ignored; the spinner stops when the
                // first request's callback clears the flag.
                if (loading) {
                    return;
                }
                loading = true;
                initActivity();
            }
        });
    }

    private void initActivity() {
        RoomMemberListRequest memberListRequest = new RoomMemberListRequest();
        memberListRequest.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        memberListRequest.setId(liveId);
        RequestSender.getInstance(App.getInstance())
                .send(memberListRequest, new ResponseCallback<ResultResponse<LiveMemberItemContent>>(App.getAppContext(), "获取房间成员列表数据") {
                    @Override
                    public void onResponse(ResultResponse<LiveMemberItemContent> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Stopping the spinner and clearing the flag on error is needed; without
                        // it, every later pull would be ignored.
                        srl_refresh.setRefreshing(false);
                        loading = false;
                        Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));

                    }

                    public void handleResponse(ResultResponse<LiveMemberItemContent> response, int id) {
                        if (response == null || response.getStatus() != 1) {
                            ToastUtils.showToast(getContext(), "获取数据失败");
                        } else {
                            Logger.error(tag, response.getMessage());
                            showMembers(response.getData());
                        }
                        // Done on both branches, so a failed status also ends the refresh.
                        srl_refresh.setRefreshing(false);
                        loading = false;
                    }
                });
    }

    private void filterMembers(String query) {
        if (null == memberList || memberList.size() == 0) {
            // A search typed before any data has loaded does nothing.
            return;
        }
        List<MemberInfoModel> filterList = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            // An empty query passes the full memberList object itself to the adapter.
            filterList = memberList;
        } else {
            filterList.clear();
            for (MemberInfoModel contact : memberList) {
                String name = contact.getUserName();
                // A member matches if the query appears anywhere in the name, or if the pinyin of
                // the name starts with the query; both checks are case-sensitive. For example,
                // query "三" matches the name "张三" through indexOf.
                if (name.indexOf(query) != -1 || pinyinHelper.getPinyin(name).startsWith(query)) {
                    filterList.add(contact);
                }
            }
        }
        // The sidebar is rebuilt from the filtered list, so it shows only letters that are still
        // present. Running updateSidebar on letters it already cut changes nothing, since a single
        // upper-case character cuts to itself.
        updateSidebar(filterList);
        adapter.setNewData(filterList);
    }

    /**
     * Cuts each member's letter to its first character, upper-cased, and fills the sidebar with
     * distinct first characters in order of first appearance. For example, letters "Bo", "Al",
     * "Bx" give sidebar B, A, and the members end up with B, A, B. A member with an empty letter
     * gets "", and one empty sidebar entry stands for all of them.
     */
    private void updateSidebar(List<MemberInfoModel> members) {
        List<String> letterList = new ArrayList<>();
        String titleString = "";
        for (MemberInfoModel model : members) {
            String letter = model.getLetter();
            Logger.error("charName:" + letter);
            if (!TextUtils.isEmpty(letter) && !TextUtils.isEmpty(letter.substring(0, 1))) {
                if (!titleString.contains(letter.substring(0, 1))) {
                    titleString += letter.substring(0, 1);
                    letterList.add(letter.substring(0, 1).toUpperCase());
                }
                model.setLetter(letter.substring(0, 1).toUpperCase());
            } else {
                if (!letterList.contains("")) {
                    letterList.add("");
                }
                model.setLetter("");
            }
        }
        String[] letters = new String[letterList.size()];
        sidebar.setLetters(letterList.toArray(letters));
    }

    private void showMembers(List<LiveMemberItemContent> data) {
        // Empties the previous list; if the response has no groups, this empty list is what gets
        // shown.
        memberList.clear();
        if (data != null && data.size() != 0) {
            memberList = flattenMembers(data);
        }
        // The sidebar and the members' letters are set here from each member's letter, using the
        // rule described on updateSidebar.
        updateSidebar(memberList);
        // A new adapter is created on every load, with an empty view for a list with no members.
        adapter = new MemberFragmentAdapter(App.getAppContext(), memberList, false);
        View empty = ViewInflater.inflate(LiveMemberActivity.this,
                R.layout.fragment_contact_empty_view, (ViewGroup) recycler_view.getRootView(), false);
        adapter.setEmptyView(empty);
        recycler_view.setAdapter(adapter);
    }

    /**
     * Joins the non-empty groups into one list in server order and gives each member its group's
     * charName. For the sidebar, a charName that is exactly one letter A–Z is kept, a charName
     * that contains "师" adds "师", and any other charName adds nothing. Example: groups "A" with 2
     * users, "#" with 1 user and an empty group give 3 members with letters A, A, # and sidebar A.
     */
    private List<MemberInfoModel> flattenMembers(List<LiveMemberItemContent> data) {
        List<MemberInfoModel> memberList = new ArrayList<>();
        List<String> letterList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUserList() == null || data.get(i).getUserList().size() == 0) {
                continue;
            }

            String charName = data.get(i).getCharName();
            if (charName.matches("[A-Z]")) {
                letterList.add(charName);
            } else if (charName.contains("师")) {
                letterList.add("师");
            }
            for (MemberInfoModel model : data.get(i).getUserList()) {
                model.setLetter(charName);
            }
            memberList.addAll(data.get(i).getUserList());
        }
        String[] letters = new String[letterList.size()];
        sidebar.setLetters(letterList.toArray(letters));
        return memberList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_member;
    }

    @Override
    public void onTouchStateChanged(int state) {
        // The state value is used directly as a View visibility value for the letter popup.
        tv_letter_show.setVisibility(state);

    }

    @Override
    public void onLetterSelected(String letter) {
        if (null == adapter || letter == null) {
            return;
        }
        tv_letter_show.setText(letter);
        // An empty letter gives -1, so nothing scrolls. The position is looked up in the list the
        // adapter currently shows, which may be filtered.
        int position = letter.isEmpty() ? -1 : adapter.positionOfLetter(letter.substring(0, 1));
        if (position != -1) {
            ((LinearLayoutManager) recycler_view.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * 群成员适配器
     */
    public class MemberFragmentAdapter extends CommonBaseAdapter<MemberInfoModel> {

        public MemberFragmentAdapter(Context context, List<MemberInfoModel> data, boolean useItemDecorator) {
            super(context, data, useItemDecorator);
        }

        @Override
        protected void bindItem(BaseViewHolder holder, MemberInfoModel userModel, int position) {
            CircleImageView civ_user = (CircleImageView) holder.getView(R.id.civ_user);
            // Glide shows the default head image until the user's picture has loaded.
            Glide.with(App.getAppContext()).load(userModel.getUserImage()).placeholder(R.drawable.img_default_user_head).into(civ_user);
            holder.setText(R.id.tv_name, userModel.getUserName());
            // A letter header is shown only on the first member of a run with the same letter.
            // Letters A, A, B put headers at positions 0 and 2.
            if (!isSameLetterAsPrevious(position)) {
                holder.setVisibility(R.id.ll_top_title, View.VISIBLE);
                holder.setText(R.id.tv_letter, userModel.getLetter());
            } else {
                holder.setVisibility(R.id.ll_top_title, View.GONE);
            }
            // The divider line is shown on every row, whatever the header state.
            holder.setVisibility(R.id.line_view, View.VISIBLE);

        }

        @Override
        protected int getItemLayout(int viewType) {
            return R.layout.rv_contact_list_item;
        }

        /**
         * Returns the first index whose upper-cased letter starts with the given character, or -1.
         * This and getLetter2 read the list the adapter currently shows.
         */
        public int positionOfLetter(String letter) {
            for (int i = 0; i < getData().size(); i++) {
                MemberInfoModel headerBean = getData().get(i);
                if (!headerBean.getLetter().isEmpty()
                        && TextUtils.equals(headerBean.getLetter().toUpperCase().substring(0, 1), letter)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns the first character of the letter, or "" when the letter is empty.
         */
        public String getLetter2(int position) {
            String letter = getData().get(position).getLetter();
            return letter.isEmpty() ? letter : letter.substring(0, 1);
        }

        public boolean isSameLetterAsPrevious(int position) {
            // The first row always starts a header.
            if (position == 0) {
                return false;
            } else {
                // Two empty letters count as equal, so neighbouring members with no letter share
                // one header with empty text.
                return TextUtils.equals(getLetter2(position), getLetter2(position - 1));
            }
        }
    }
}
