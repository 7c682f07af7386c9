/*
 * Shows a list of contacts that the user can add as coaches, and lets them search it, jump to a
 * letter section, and add entries one at a time. initData sets up the views and sends a list
 * request. The reply's letter groups are flattened into one list, and each contact is stamped with
 * its group's letter before a fresh adapter is installed. Search text filters that kept list into
 * the same adapter, and the sidebar's keys are rebuilt from whichever list is shown. Tapping a
 * row's action sends an add request, and its outcome is stored on the contact model, which drives
 * the button state on every rebind. Leaving through the back arrow or the back key reports result
 * code 100 if any add succeeded.
 */
package com.alvolio.build.ui.main;

import android.content.Context;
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
import com.alvolio.build.model.CoachInfoModel;
import com.alvolio.build.model.CoachListModel;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.CoachAddRequest;
import com.alvolio.build.model.request.CoachListRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.KeyboardUtils;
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

/**
 * 通讯录增加成员
 */
public class CoachAddActivity extends BaseActivity implements SideBarView.LetterTouchListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.sidebar)
    SideBarView sidebar;
    @BindView(R.id.tv_letter_show)
    TextView tv_letter_show;
    @BindView(R.id.search)
    EditText search;

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout refreshLayout;

    /**
     * Replaced by a new instance on every successful load, and null until the first one.
     */
    private CoachFragmentAdapter adapter;
    /**
     * Holds the full unfiltered list from the last successful load. Filtering reads from it and
     * never shrinks it.
     */
    private List<CoachInfoModel> contacts;
    private PinyinUtil pinyinHelper = PinyinUtil.getInstance();
    /**
     * Set once any add request returns status 1, and read only by setResultIfAdded.
     */
    private boolean contactAdded;
    /**
     * True while a pull-triggered load is in flight, so repeated pulls don't start overlapping
     * requests. Both the response and error paths clear it.
     */
    private boolean refreshing;

    @Override
    protected void initData() {
        initViews();
        loadCoaches();
    }

    private void initViews() {
        contactAdded = false;
        // Starting with an empty list makes filterContacts return early until data arrives, before
        // any adapter exists.
        contacts = new ArrayList<>();
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(mgr);
        recycler_view.setHasFixedSize(true);  //设置固定大小
        sidebar.setLetterTouchListener(this);
        // The listener is registered once, before the first load. While the search box has text, a
        // pull is cancelled at once, because a reload would show the unfiltered list while the
        // search text remains.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!TextUtils.isEmpty(search.getText().toString())) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                if (!refreshing) {
                    refreshing = true;
                    loadCoaches();
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.info("TAG", "onTextChanged");
                // Runs on every keystroke, including deletions, so clearing the box restores the
                // full list.
                filterContacts(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before the activity is removed, the same order onBackPressed
                // uses.
                setResultIfAdded();
                KeyboardUtils.hideKeyboard(CoachAddActivity.this);
                ActivityManager2.getInstance().removeActivityOfClass(CoachAddActivity.class);
            }
        });
    }
    private void setResultIfAdded() {
        if (contactAdded) {
            // Only a successful add sets a result. Otherwise the activity's default result is left
            // in place.
            setResult(100);
        }
    }

    @Override
    public void onBackPressed() {
        setResultIfAdded();
        KeyboardUtils.hideKeyboard(this);
        // setResultIfAdded runs before this call so the result is in place when the activity
        // finishes.
        super.onBackPressed();
    }

    /**
     * 加载新的联系人
     */
    private void loadCoaches() {
        CoachListRequest request = new CoachListRequest();
        // The user id comes from preferences, with "" sent when none is stored.
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultResponse<CoachListModel>>(this, "通讯录选择添加建构师列表接口") {

            @Override
            public void onResponse(ResultResponse<CoachListModel> response, int id) {
                handleResponse((ResultResponse<CoachListModel>)response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                refreshLayout.setRefreshing(false);
                refreshing = false;
            }

            public void handleResponse(ResultResponse<CoachListModel> response, int id) {
                // A status other than 1, a null body or null data all count as failure. The
                // current list is kept and only a toast is shown.
                if (response == null || response.getStatus() != 1 || response.getData() == null) {
                    ToastUtils.showToast(CoachAddActivity.this, "获取成员数据失败");
                } else {
                    Logger.error(tag, response.getMessage());
                    List<CoachListModel> responseData = response.getData();
                    // This local list shadows the field. showContacts stores it as the new master
                    // list.
                    List<CoachInfoModel> contacts = new ArrayList<>();
                    for (CoachListModel data : responseData) {
                        String letter = data.getCharName();
                        // Groups with a null contact list are skipped, so their letter gets no
                        // sidebar key.
                        if (data.getContactList() != null) {
                            for (CoachInfoModel contact : data.getContactList()) {
                                contact.setLetter(letter);
                                contacts.add(contact);
                            }
                        }
                    }

                    showContacts(contacts);
                }

                // The spinner and the guard flag are reset whether the reply succeeded or not.
                refreshLayout.setRefreshing(false);
                refreshing = false;
            }

        });
    }

    /**
     * 添加建构师
     */
    private void addCoach(final CoachInfoModel model, final BaseViewHolder holder) {
        CoachAddRequest request = new CoachAddRequest();
        request.setUserId((String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), ""));
        // Exactly one coach id is sent per request.
        request.setCoachIds(model.getId());
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(this, "通讯录添加建构师接口") {

            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResponse((ResponseBase) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(CoachAddActivity.this, "添加出错");
                // Re-enables the button so the user can retry: rows are rebound from their
                // models, so whichever view shows this contact is updated.
                model.setAdd(false);
                adapter.notifyDataSetChanged();
            }

            public void handleResponse(ResponseBase response, int id) {
                // Marking the model added keeps the button disabled on later rebinds, because
                // convert derives the enabled state from isAdd.
                if (response != null && response.getStatus() == 1) {
                    contactAdded = true;
                    Logger.error(tag, response.getMessage());
                    ToastUtils.showToast(CoachAddActivity.this, "添加成功");
                    model.setAdd(true);
                } else if (response != null) {
                    model.setAdd(false);
                    ToastUtils.showToast(CoachAddActivity.this, response.getMessage());
                } else {
                    ToastUtils.showToast(CoachAddActivity.this, "添加失败");
                    model.setAdd(false);
                }
                // Rows are rebound from their models, so whichever view shows this contact is updated.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 根据条件过滤联系人
     */
    private void filterContacts(String filter) {
        // Before the first successful load, contacts is the empty list from initViews and adapter
        // is still null, so this return keeps typing from reaching a missing adapter.
        if (contacts == null || contacts.size() == 0) {
            return;
        }
        List<CoachInfoModel> searchedContact = new ArrayList<>();
        if (TextUtils.isEmpty(filter)) {
            // An empty filter reuses the master list itself rather than a copy.
            searchedContact = contacts;
        } else {
            searchedContact.clear();
            for (CoachInfoModel contact : contacts) {
                // Matching is case-sensitive: the name contains the filter anywhere, or the name's
                // pinyin starts with it.
                if (contact.getContactName().indexOf(filter) != -1
                        || pinyinHelper.getPinyin(contact.getContactName()).startsWith(filter)) {
                    searchedContact.add(contact);
                }
            }
        }
        // The sidebar is rebuilt from the filtered list, so only letters still present can be
        // tapped.
        updateSideBarLetters(searchedContact);
        adapter.setNewData(searchedContact);
    }

    /**
     * 显示联系人
     */
    private void showContacts(List<CoachInfoModel> contacts) {
        this.contacts = contacts;
        // An empty reply leaves the sidebar's previous keys in place, although the list is
        // replaced.
        if (this.contacts != null && this.contacts.size() != 0) {
            updateSideBarLetters(this.contacts);
        }
        // A new adapter on each load also drops any scroll position.
        adapter = new CoachFragmentAdapter(this, this.contacts, false);

        View emptyView = ViewInflater.inflate(App.getAppContext(), R.layout.fragment_contact_empty_view,
                (ViewGroup) recycler_view.getRootView(), false);
        adapter.setEmptyView(emptyView);
        recycler_view.setAdapter(adapter);
    }

    /**
     * 更新SideBar上的所有的键
     *
     * @param contacts 联系人
     */
    private void updateSideBarLetters(List<CoachInfoModel> contacts) {
        // Keys are collected in the order letters first appear in the list, and contacts with no
        // letter share one "" key.
        List<String> letters = new ArrayList<>();
        String letterStr = "";
        for (CoachInfoModel contact : contacts) {
            String letter = contact.getLetter();
            Logger.error("charName:" + letter);
            if (!TextUtils.isEmpty(letter)) {
                // A letter counts as seen when it already occurs in letterStr, which keeps only
                // the first character of each new letter. For example, the letters "a", "b", "a"
                // give letterStr "ab" and the keys "A" and "B".
                if (!letterStr.contains(letter)) {
                    letterStr += letter.substring(0, 1);
                    letters.add(letter.toUpperCase());
                }
                // Each contact's letter is rewritten in upper case, or "" when missing. This is
                // the form that getPositionForLetter and isSameSectionAsPrevious compare against.
                contact.setLetter(letter.toUpperCase());
            } else {
                if (!letters.contains("")) {
                    letters.add("");
                }
                contact.setLetter("");
            }
        }
        String[] letterArray = new String[letters.size()];
        sidebar.setLetters(letters.toArray(letterArray));
    }

    @Override
    public void onTouchStateChanged(int visibility) {
        // The large letter overlay takes whatever visibility the sidebar reports for its touch
        // state.
        tv_letter_show.setVisibility(visibility);
    }

    @Override
    public void onLetterSelected(String letter) {
        if (adapter == null || letter == null) {
            return;
        }
        tv_letter_show.setText(letter);
        // Only the first character of a key is looked up, and the empty key is passed as "".
        int position = adapter.getPositionForLetter(letter.isEmpty() ? letter : letter.substring(0, 1));
        if (position != -1) {
            LinearLayoutManager llm = (LinearLayoutManager) recycler_view.getLayoutManager();
            // An offset of 0 puts the first row of that section at the top of the list. When no
            // row matches, the list does not move.
            llm.scrollToPositionWithOffset(position, 0);
        }
    }

    public class CoachFragmentAdapter extends CommonBaseAdapter<CoachInfoModel> {

        public CoachFragmentAdapter(Context context, List<CoachInfoModel> datas, boolean needScrollAnim) {
            super(context, datas, needScrollAnim);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final CoachInfoModel model, int position) {
            CircleImageView headView = (CircleImageView) holder.getView(R.id.civ_user);
            // Glide shows the placeholder until the image loads, or in its place if the load
            // fails.
            Glide.with(App.getAppContext()).load(model.getContactImage()).placeholder(R.drawable.img_default_user_head).into(headView);
            holder.setText(R.id.tv_name, model.getContactName());
            // The letter header appears only on the first row of each run of equal letters.
            if (!isSameSectionAsPrevious(position)) {
                holder.setVisibility(R.id.ll_top_title, View.VISIBLE);
                holder.setText(R.id.tv_letter, model.getLetter());
            } else {
                holder.setVisibility(R.id.ll_top_title, View.GONE);
            }
            holder.setVisibility(R.id.line_view, View.VISIBLE);
            final TextView actionView = (TextView) holder.getView(R.id.tv_action);
            // The enabled state is reset on every bind because row views are recycled between
            // contacts.
            actionView.setEnabled(!model.isAdd());
            holder.setOnClickListener(R.id.tv_action, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view is disabled at once so repeated taps don't send duplicate requests.
                    // The model is marked only when the reply arrives.
                    actionView.setEnabled(false);
                    addCoach(model, holder);
                }
            });
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_coach_add_list_item;
        }

        /**
         * 根据首字母，获取该字母的contact在adapter中位置
         */
        public int getPositionForLetter(String l) {
            // This is a linear scan over the adapter's current data, which may be the filtered
            // list. It returns the index of the first row whose letter equals l, or -1.
            for (int i = 0; i < getData().size(); i++) {
                if (TextUtils.equals(getData().get(i).getLetter(), l)) {
                    return i;
                }
            }
            return -1;
        }

        public String getLetterAt(int position) {
            return getData().get(position).getLetter();
        }

        /**
         * 当前位置的首字母是否与前一项相同
         */
        public boolean isSameSectionAsPrevious(int position) {
            // The first row always starts a section.
            if (position == 0) {
                return false;
            } else {
                String l1 = getLetterAt(position);
                String l2 = getLetterAt(position - 1);
                Logger.error("compareSection current:" + l1 + ", previous:" + l2);
                return TextUtils.equals(l1, l2);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coach_add;
    }

}
