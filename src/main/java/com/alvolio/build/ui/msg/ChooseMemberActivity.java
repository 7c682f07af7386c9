/*
 * Shows the contacts fetched from the server as a list grouped by letter, which the user can
 * refresh by swiping. The user ticks members one at a time or all at once, then passes the list to
 * MultiMsgSendActivity. initData builds the views and starts loadContacts. Its callback hands the
 * grouped response to showContacts, which flattens it through buildContactList, fills the sidebar
 * letters and installs a fresh ChooseFragmentAdapter. The select-all handler and every row's
 * checkbox listener share selectedIds, whose size is shown on tv_next. Each model's select flag
 * decides its checkbox state whenever a row is bound.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.ContactInfoModel;
import com.alvolio.build.model.ContactResponse;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.ContactListRequest;
import com.alvolio.build.model.response.ContactItemContent;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PinyinUtil;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;
import com.alvolio.build.view.SideBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements the sidebar callback so letter touches show the touched letter in tv_letter_show and
 * scroll the list to it.
 */
public class ChooseMemberActivity extends BaseActivity implements SideBarView.LetterTouchListener {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.sidebar)
    SideBarView sidebar;

    @BindView(R.id.tv_letter_show)
    TextView tv_letter_show;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.search)
    EditText search;

    @BindView(R.id.tv_all)
    TextView tv_all;

    @BindView(R.id.tv_next)
    TextView tv_next;

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout refreshLayout;

    private ChooseFragmentAdapter chooseAdapter;

    /**
     * Full, unfiltered list from the latest load. The search filter reads it, and the select-all
     * and next handlers act on all of it whatever the search box currently shows.
     */
    private List<ContactInfoModel> contacts;

    private PinyinUtil pinyinUtil = PinyinUtil.getInstance();

    /**
     * Stops a second pull-to-refresh from starting a load while one is pending. Both the success
     * and the error paths reset it.
     */
    private boolean refreshing;

    /**
     * Ids of the ticked contacts. Its size is the count shown on tv_next, e.g. three ticks give
     * "下一步(3)".
     */
    private ArrayList<String> selectedIds = new ArrayList<String>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_member;
    }

    @Override
    protected void initData() {
        initViews();
        // initViews must run first: showContacts calls contacts.clear() on the list created there.
        // A null class filter sends the request with only the user id.
        loadContacts((String) null);
    }

    private void initViews() {
        contacts = new ArrayList<ContactInfoModel>();
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setHasFixedSize(true);
        sidebar.setLetterTouchListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!refreshing) {
                    // Selections are dropped before reloading, so the count on tv_next starts
                    // again from zero.
                    selectedIds.clear();
                    tv_next.setText("下一步");
                    refreshing = true;
                    loadContacts((String) null);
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
                // Runs on every keystroke with the whole current text, so each change filters the
                // full list again rather than narrowing the previous result.
                filterContacts(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadContacts(String classIds) {
        ContactListRequest request = new ContactListRequest();
        // The user id comes from preferences, with an empty string when none is stored.
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));


        // Class ids are sent only when non-empty; both callers here pass null.
        if (!TextUtils.isEmpty(classIds)) {
            request.setClassIds(classIds);
        }

        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<ContactResponse>>(App.getAppContext(), "获取通讯录列表数据") {

            @Override
            public void onResponse(ResultObjectResponse<ContactResponse> body, int requestCode) {
                handleResponse((ResultObjectResponse<ContactResponse>) body, requestCode);
            }

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                refreshLayout.setRefreshing(false);
                refreshing = false;
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResultObjectResponse<ContactResponse> response, int requestCode) {
                // A null at any step of the response, or a status other than 1, counts as failure.
                // The toast appears and the shown list stays as it was.
                if (response == null || response.getStatus() != 1 || response.getData() == null || response.getData().getUserList() == null) {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                } else {
                    Logger.error(tag, response.getMessage());
                    showContacts(response.getData().getUserList());
                }
                // The indicator and the flag are reset on both branches so that a later pull can
                // load again.
                refreshLayout.setRefreshing(false);
                refreshing = false;
            }
        });
    }

    private void filterContacts(String filterText) {
        // Returning early also keeps chooseAdapter from being used before it exists, because
        // contacts only becomes non-empty inside showContacts, which creates the adapter in the
        // same call.
        if (contacts == null || contacts.size() == 0) {
            return;
        }
        List<ContactInfoModel> filteredContacts = new ArrayList<ContactInfoModel>();
        if (TextUtils.isEmpty(filterText)) {
            // Empty text restores the full list by handing the same list object to the adapter.
            filteredContacts = contacts;
        } else {
            filteredContacts.clear();
            for (ContactInfoModel contact : contacts) {
                // A contact matches if its name contains the text anywhere, or if the pinyin of
                // its name starts with the text. Both checks use plain String methods, so they are
                // case-sensitive.
                if (contact.getContactName().indexOf(filterText) != -1 || pinyinUtil.getPinyin(contact.getContactName()).startsWith(filterText)) {
                    filteredContacts.add(contact);
                }
            }
        }
        chooseAdapter.setNewData(filteredContacts);
    }

    private void showContacts(List<ContactItemContent> contactList) {
        // When the response list is empty, contacts stays cleared, the empty view shows, and the
        // sidebar keeps its previous letters because buildContactList is not called.
        contacts.clear();
        if (contactList != null && contactList.size() != 0) {
            contacts = buildContactList(contactList);
        }

        // A new adapter is built on every load, and the select-all label is reset to match the new
        // list.
        chooseAdapter = new ChooseFragmentAdapter(App.getAppContext(), contacts, false);
        View emptyView = ViewInflater.inflate(App.getAppContext(), R.layout.fragment_contact_empty_view, (ViewGroup) recycler_view.getRootView(), false);
        chooseAdapter.setEmptyView(emptyView);
        recycler_view.setAdapter(chooseAdapter);
        tv_all.setText("全选");

    }

    /**
     * Flattens the groups in order and stamps each contact with its group's name as its letter.
     * Groups that are null or empty add nothing. Only single A–Z names, plus names containing "群",
     * reach the sidebar; other groups still add rows. Example: groups "A"(2 contacts), "#"(1),
     * "B"(0) give rows A, A, # and the sidebar ["A"].
     */
    private List<ContactInfoModel> buildContactList(List<ContactItemContent> datas) {
        List<ContactInfoModel> result = new ArrayList<>();
        List<String> letters = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getContactList() == null || datas.get(i).getContactList().size() == 0) {
                continue;
            }
            String letter = datas.get(i).getCharName();
            if (letter.matches("[A-Z]")) {
                letters.add(letter);
            } else if (letter.contains("群")) {
                letters.add("群");
            }
            for (ContactInfoModel model : datas.get(i).getContactList()) {
                model.setLetter(letter);
            }
            result.addAll(datas.get(i).getContactList());
        }

        // toArray fills the pre-sized array and returns it.
        String[] array2 = new String[letters.size()];
        array2 = letters.toArray(array2);
        sidebar.setLetters(array2);
        return result;
    }

    @Override
    public void onTouchStateChanged(int visibility) {
        tv_letter_show.setVisibility(visibility);
    }

    @Override
    public void onLetterSelected(String letter) {
        // Letter touches before the first load are ignored.
        if (chooseAdapter == null || letter == null) {
            return;
        }

        tv_letter_show.setText(letter);
        // Only the first character is looked up. findLetterPosition compares it with the
        // uppercased first character of each row's letter. An offset of 0 puts the matching row at
        // the top.
        int pos = chooseAdapter.findLetterPosition(letter.substring(0, 1));
        if (pos != -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(pos, 0);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_all, R.id.rl_next})
    public void onClick(View view) {
        // The throttle drops rapid repeat clicks on all three buttons.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                ActivityManager2.getInstance().removeActivityOfClass(ChooseMemberActivity.class);
                break;
            case R.id.rl_next:
                // Next needs at least one selection. It passes the whole contact list, ticked or
                // not, and each model's select flag carries the choice.
                if (selectedIds != null && selectedIds.size() != 0) {
                    Intent intent = new Intent(this, MultiMsgSendActivity.class);
                    intent.putExtra(PrefKey.GROUP_LIST.name(), (Serializable) contacts);
                    startActivity(intent);
                }
                break;
            case R.id.tv_all:
                // The label text itself is the toggle state. "全选" selects every contact and flips
                // the label to "取消"; any other text deselects all and flips it back.
                selectedIds.clear();
                if (TextUtils.equals("全选", tv_all.getText().toString())) {
                    if (contacts != null) {
                        Logger.error("datas size:" + contacts.size());
                        for (ContactInfoModel tmpContact : contacts) {
                            tmpContact.setSelect(true);
                            selectedIds.add(tmpContact.getId());
                        }
                    }
                    tv_all.setText("取消");
                } else {
                    if (contacts != null) {
                        for (ContactInfoModel tmpContact : contacts) {
                            tmpContact.setSelect(false);
                        }
                    }
                    tv_all.setText("全选");
                }

                // The adapter is null until the first load completes.
                if (chooseAdapter != null) {
                    chooseAdapter.notifyDataSetChanged();
                }
                if (selectedIds.size() == 0) {
                    tv_next.setText("下一步");
                } else {
                    tv_next.setText("下一步(" + selectedIds.size() + ")");
                }
                break;
        }
    }

    /**
     * An inner class, so that row listeners can update the activity's selectedIds and tv_next
     * directly.
     */
    public class ChooseFragmentAdapter extends CommonBaseAdapter<ContactInfoModel> {


        public ChooseFragmentAdapter(Context context, List<ContactInfoModel> list, boolean hasHeader) {
            super(context, list, hasHeader);
        }

        @Override
        protected void convert(BaseViewHolder holder, final ContactInfoModel contact, final int position) {
            CircleImageView civ_user = (CircleImageView) holder.getView(R.id.civ_user);
            // Contact type 1 gets the fixed group icon; every other type loads its image over a
            // default head placeholder.
            if (contact.getContactType() == 1) {
                civ_user.setImageResource(R.drawable.img_group_chat);
            } else {
                Glide.with(App.getAppContext()).load(contact.getContactImage())
                        .placeholder(R.drawable.img_default_user_head).into(civ_user);
            }
            holder.setText(R.id.tv_name, contact.getContactName());
            // A header is shown only on the first row of a run sharing a first letter. This
            // depends on rows staying in the server's group order.
            if (!isSameLetterAsPrevious(position)) {
                holder.setVisibility(R.id.ll_top_title, View.VISIBLE);
                holder.setText(R.id.tv_letter, contact.getLetter());
            } else {
                holder.setVisibility(R.id.ll_top_title, View.GONE);
            }
            holder.setVisibility(R.id.line_view, View.VISIBLE);

            final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_select);
            checkBox.setTag(position);
            // The checked state is restored from the model on each bind because row views are
            // recycled.
            checkBox.setChecked(contact.isSelect());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs after the click has toggled the box, so isChecked is
                    // already the new state.
                    if (checkBox.isChecked()) {
                        selectedIds.add(contact.getId());
                    } else {
                        for (int i = 0; i < selectedIds.size(); i++) {
                            if (TextUtils.equals(contact.getId(), selectedIds.get(i))) {
                                selectedIds.remove(i);
                            }
                        }
                    }
                    // The new state is written back to the model so that a rebind or select-all
                    // sees the same choice.
                    contact.setSelect(checkBox.isChecked());

                    if (selectedIds.size() == 0) {
                        tv_next.setText("下一步");
                    } else {
                        tv_next.setText("下一步(" + selectedIds.size() + ")");
                    }
                }
            });

        }

        /**
         * 找到指定字母的首次出现顺序
         *
         * @return 位置
         */
        public int findLetterPosition(String letter) {
            // Scans the rows currently shown. It compares the uppercased first character
            // of each row's letter and returns the first match, or -1.
            for (int i = 0; i < getData().size(); i++) {
                if (TextUtils.equals(getData().get(i).getLetter().toUpperCase().substring(0, 1), letter)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 获得分组用的字段
         *
         * @param position 位置
         * @return 分组用的字段
         */

        public String getLetter3(int position) {
            // Takes the first character, so every row's letter must be non-empty.
            return getData().get(position).getLetter().substring(0, 1);
        }

        /**
         * 判断是否有同样的首字母
         *
         * @param position 位置
         * @return true 如果有
         */
        public boolean isSameLetterAsPrevious(int position) {
            if (position == 0) {
                // 第一个没有相同
                return false;
            } else {
                // 取出前一个比较，如果一样则返回true，不一样返回false
                return TextUtils.equals(getLetter3(position), getLetter3(position - 1));
            }
        }

        @Override
        protected int getItemLayoutId(int position) {
            // Every row uses the same layout.
            return R.layout.rv_mulit_contact_list_item;
        }
    }
}
