/*
 * Shows the members of one group as a letter-sectioned list that the user can filter by typing and
 * jump through with a side letter bar. initData reads the group id and title from the intent, sets
 * up the listeners and fetches the members. Each successful response flattens the per-letter
 * groups into members, rebuilds the sidebar and adapter, and reapplies the current search text.
 * The requesting flag keeps pull-to-refresh from starting a second fetch while its own is running.
 * Tapping a member opens MemberRecordActivity with the member id, group id and title.
 */
package com.alvolio.build.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.UserDataModel;
import com.alvolio.build.model.UserTokenModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.GroupNewMemberRequest;
import com.alvolio.build.model.response.GroupItemContent;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PinyinUtil;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;
import com.alvolio.build.view.SideBarView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchGroupActivity extends BaseActivity implements SideBarView.LetterTouchListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.sidebar)
    SideBarView sidebar;
    @BindView(R.id.tv_letter_show)
    TextView tv_letter_show;
    @BindView(R.id.search)
    EditText search;
    /**
     * Group id from the intent; it is sent with the member request and passed on when a member is
     * opened.
     */
    String recordId;
    private List<UserTokenModel> members;
    /**
     * Created anew by initActivity on each successful response; filterMembers returns early while
     * members is empty, which is before any adapter exists.
     */
    private ContactFragmentAdapter adapter;
    /**
     * Set by pull-to-refresh and cleared when a response or error arrives; the first fetch from
     * initData does not set it.
     */
    private boolean requesting;
    private PinyinUtil pinyinUtils = PinyinUtil.getInstance();
    private String groupTitle;
    @Override
    protected void initData() {
        bindAudioService();
        // recordId is read inside bindAudioService, so that call must come first or the request
        // would go out with a null id.
        requestMembers(recordId);
    }
    private void bindAudioService() {
        recordId = getIntent().getStringExtra(PrefKey.RECORD_ID.name());
        groupTitle = getIntent().getStringExtra(PrefKey.GROUP_TITLE.name());
        members = new ArrayList<>();
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setHasFixedSize(true);
        sidebar.setLetterTouchListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!requesting) {
                    requesting = true;
                    requestMembers(recordId);
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Logger.info("TAG","onTextChanged");
                // Runs on every keystroke, including deletions back to empty text, which shows the
                // full list again.
                filterMembers(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager2.getInstance().removeActivityOfClass(SearchGroupActivity.class);
            }
        });
    }

    /**
     * 获取群组成员
     *
     * @param id
     */
    private void requestMembers(String id) {

        GroupNewMemberRequest requestParam = new GroupNewMemberRequest();
        requestParam.setUserId((String) PreferenceUtils.get(SearchGroupActivity.this,
                PrefKey.USER_ID.name(), ""));
        requestParam.setId(id);
        RequestSender.getInstance(App.getInstance()).send(requestParam, new ResponseCallback<ResultObjectResponse<UserDataModel>>(this,"获取群组成员信息") {
            @Override
            public void onResponse(ResultObjectResponse<UserDataModel> o, int id) {
                handleMembersResponse((ResultObjectResponse<UserDataModel>) o, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                // On error only the spinner and flag are reset; members and the adapter keep their
                // previous contents.
                refreshLayout.setRefreshing(false);
                requesting = false;
            }

            public void handleMembersResponse(ResultObjectResponse<UserDataModel> response, int id) {

                // Success means status 1 with non-null data and char list; anything else shows a
                // toast and leaves the old list on screen.
                if (response != null && response.getStatus() == 1 && response.getData() != null && response.getData().getCharList() != null) {
                    Logger.error(tag, response.getMessage());
                    List<GroupItemContent> charList = response.getData().getCharList();
                    // The list is cleared and refilled in place. Each user takes its group's char
                    // name as its letter, and groups with a null user list add nothing; groups "A"
                    // with users X, Y and "B" with null users give [X(A), Y(A)].
                    members.clear();
                    for (GroupItemContent item : charList) {
                        if (item.getUserList() != null) {
                            for (UserTokenModel user : item.getUserList()) {
                                user.setLetter(item.getCharName());
                                members.add(user);
                            }
                        }
                    }
                    // initActivity builds a new adapter each time, so every successful refresh
                    // replaces the adapter; the search text is then applied to it again.
                    initActivity();
                    filterMembers(search.getText().toString());
                } else {
                    ToastUtils.showToast(SearchGroupActivity.this, "获取成员数据失败");
                }
                refreshLayout.setRefreshing(false);
                requesting = false;
            }
        });
    }

    /**
     * A member matches when the text occurs anywhere in its name, or when the string
     * pinyinUtils.getPinyin returns for the name starts with the text; both checks are
     * case-sensitive. For example, text "ab" keeps the name "xaby". Matches keep the order of
     * members, and the sidebar is rebuilt to show only the letters in the result.
     */
    private void filterMembers(String text) {
        if (members == null || members.size() == 0) {
            return;
        }

        List<UserTokenModel> searchResult = new ArrayList<>();

        if (TextUtils.isEmpty(text)) {
            // Empty text hands the adapter the members list itself rather than a filtered copy.
            searchResult = members;
        } else {
            searchResult.clear();
            for (UserTokenModel member : members) {
                if (member.getName().indexOf(text) != -1 || pinyinUtils.getPinyin(member.getName()).startsWith(text)) {
                    searchResult.add(member);
                }
            }
        }
        updateLetterSidebar(searchResult);

        adapter.setData(searchResult);

    }

    /**
     * Rebuilds the sidebar from all members, then builds a fresh adapter over members and sets it
     * on the list. The empty view is inflated against the root view for layout parameters but is
     * not attached to it.
     */
    private void initActivity() {

        updateLetterSidebar(members);

        adapter = new ContactFragmentAdapter(SearchGroupActivity.this, members, false);
        adapter.setOnItemClickListener(new OnItemClickListener<UserTokenModel>() {
            @Override
            public void onItemClick(BaseViewHolder holder, UserTokenModel data, int position) {
                Intent intent = new Intent(SearchGroupActivity.this, MemberRecordActivity.class);
                intent.putExtra(PrefKey.USER_ID.name(), data.getId());
                intent.putExtra(PrefKey.RECORD_ID.name(), recordId);
                intent.putExtra(PrefKey.GROUP_TITLE.name(), groupTitle);
                startActivity(intent);
            }
        });
        View emptyView = ViewInflater.inflate(App.getAppContext(), R.layout.fragment_contact_empty_view,
                (ViewGroup) recycler_view.getRootView(), false);
        adapter.setEmptyView(emptyView);
        recycler_view.setAdapter(adapter);
    }

    /**
     * Builds the sidebar entries in first-seen order and rewrites each member's letter to the
     * upper-cased first character of its char name. The adapter's header checks and
     * getPositionForLetter therefore compare the same values the sidebar shows. For char names
     * "b", "a", "b", the entries are "B" and "A".
     */
    private void updateLetterSidebar(List<UserTokenModel> members) {
        List<String> letters = new ArrayList<>();
        String charName;
        String existingLetters = "";

        for (UserTokenModel member : members) {
            charName = member.getLetter();
            Logger.error("charName:" + charName);
            // A null or empty letter becomes "", and one empty sidebar entry stands for all of
            // them.
            if (TextUtils.isEmpty(charName) || TextUtils.isEmpty(charName.substring(0, 1))) {
                if (!letters.contains("")) {
                    letters.add("");
                }
                member.setLetter("");
                continue;
            } else {
                if (!existingLetters.contains(charName.substring(0, 1))) {
                    existingLetters += charName.substring(0, 1);
                    letters.add(charName.substring(0, 1).toUpperCase());
                }
                member.setLetter(charName.substring(0, 1).toUpperCase());
            }

        }

        String[] nLetters = new String[letters.size()];
        sidebar.setLetters(letters.toArray(nLetters));
    }


    @Override
    public void onTouchStateChanged(int state) {
        // The touch state is passed straight to setVisibility, so its values act as View
        // visibility constants.
        tv_letter_show.setVisibility(state);
    }

    @Override
    public void onLetterSelected(String letter) {
        // Ignored before the first successful response, when no adapter exists yet.
        if (adapter == null || letter == null) {
            return;
        }

        tv_letter_show.setText(letter);

        // Only the first character is looked up, matching the single-character letters set by
        // updateLetterSidebar. An empty letter is passed as it is and finds the first member whose
        // letter is empty.
        int position = adapter.getPositionForLetter(letter.length() > 0 ? letter.substring(0, 1) : letter);
        // -1 means no shown member has that letter, so the list stays put; otherwise the matching
        // row is scrolled to the top.
        if (position != -1) {
            ((LinearLayoutManager) recycler_view.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
        return;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_group;
    }

    /**
     * Binds each member to a row with an avatar and name, and shows the letter header only on the
     * first row of each run of equal letters. A letter whose rows are not next to each other gets
     * a header at the start of each run.
     */
    public class ContactFragmentAdapter extends CommonBaseAdapter<UserTokenModel> {

        public ContactFragmentAdapter(Context context, List<UserTokenModel> data, boolean canScroll) {
            super(context, data, canScroll);
        }

        @Override
        protected int getItemLayoutId(int i) {
            return R.layout.rv_contact_list_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, UserTokenModel data, int position) {

            CircleImageView imageView = (CircleImageView) holder.getView(R.id.civ_user);
            // Glide shows the default head image until the avatar has loaded.
            Glide.with(App.getAppContext())
                    .load(data.getUserImage())
                    .placeholder(R.drawable.img_default_user_head)
                    .into(imageView);
            holder.setText(R.id.tv_name, data.getName());

            // A new letter shows the header and hides the divider, and a repeated letter does the
            // reverse; letters A, A, B give header, divider, header.
            if (!isSameLetterAsPrevious(position)) {
                holder.setVisibility(R.id.tv_letter, View.VISIBLE);
                holder.setText(R.id.tv_letter, data.getLetter());
                holder.setVisibility(R.id.line_view, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_letter, View.GONE);
                holder.setVisibility(R.id.line_view, View.VISIBLE);
            }

        }

        /**
         * A linear scan that returns the first index whose letter equals the argument, or -1;
         * TextUtils.equals treats two nulls as equal.
         */
        public int getPositionForLetter(String letter) {
            for (int i = 0; i < getData().size(); i++) {
                if (TextUtils.equals(getData().get(i).getLetter(), letter)) {
                    return i;
                }
            }
            return -1;
        }

        public String getLetterAt(int position) {
            return getData().get(position).getLetter();
        }

        public boolean isSameLetterAsPrevious(int position) {
            // The first row always starts a section, so it has no previous row to compare with.
            if (position == 0) {
                return false;
            }

            String current, previous;
            current = getLetterAt(position);
            previous = getLetterAt(position - 1);
            Logger.error("compareSection current:" + current + ", previous:" + previous);
            return TextUtils.equals(current, previous);
        }


    }

}
