/*
 * Shows the coaches as a checkable list under letter headings. The user can filter it by name or
 * by pinyin prefix and jump to a letter from the side bar, then either returns the picks or saves
 * them to a live room. initData reads liveId and teacherIds from the intent and requests the list.
 * Each reply goes through groupCoaches, which flattens the letter groups and fills the side bar,
 * then through showCoachList, which marks the preselected ids and builds a new adapter.
 * selectedCoaches is shared by that preselection, the adapter's checkbox listener, the refresh
 * handler and the complete button.
 */
package com.alvolio.build.ui.live.choose;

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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.CoachListChooseRequest;
import com.alvolio.build.model.request.LiveSettingRequest;
import com.alvolio.build.model.response.CoachInfoModel;
import com.alvolio.build.model.response.CoachItemContent;
import com.alvolio.build.model.response.CoachResponseContent;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Side-bar touches come back through LetterTouchListener: onTouchStateChanged shows or hides the
 * large letter overlay, and onLetterSelected scrolls the list.
 */
public class ChooseTeacherActivity extends BaseActivity implements SideBarView.LetterTouchListener {
    
    @BindView(R.id.recycler_view) RecyclerView       recycler_view;
    @BindView(R.id.sidebar)       SideBarView        sidebar;
    @BindView(R.id.tv_letter_show)TextView           tv_letter_show;
    @BindView(R.id.iv_back)       ImageView          iv_back;
    @BindView(R.id.search)        EditText           search;
    @BindView(R.id.srl_refresh)   SwipeRefreshLayout refreshLayout;
    
    /**
     * Used only by filterCoaches, to match a query against the pinyin of a name.
     */
    private PinyinUtil                pinyinUtil = PinyinUtil.getInstance();
    /**
     * Filled with preselected coaches by showCoachList, filled and emptied by the checkbox
     * listener in the adapter, and also cleared on pull-to-refresh.
     */
    private ArrayList<CoachInfoModel> selectedCoaches = new ArrayList<>();
    /**
     * When empty, the complete button hands the selection back as an activity result. Otherwise
     * the selected ids are saved as this live room's coaches. It is also the id sent with the
     * first list request.
     */
    private String                    liveId;
    /**
     * Comma-separated coach ids to preselect. It is never cleared, so preselection is applied
     * again after every refresh.
     */
    private String                    teacherIds;
    /**
     * Replaced by a new instance on every showCoachList, so it is null until the first successful
     * reply. onLetterSelected checks for that.
     */
    private ChooseFragmentAdapter     adapter;
    /**
     * The full, unfiltered list. filterCoaches always searches it and hands only the subset to the
     * adapter.
     */
    private List<CoachInfoModel>      coachList;
    /**
     * Set true only by pull-to-refresh and cleared in both request callbacks, so a second pull is
     * ignored while a request is in flight.
     */
    private boolean                   loading;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_teacher;
    }
    
    @Override
    protected void initData() {
        // Must run before the request: showCoachList clears coachList, which initView creates, and
        // the search watcher has to be attached before any list exists.
        initView();
        
        liveId = getIntent().getStringExtra("liveId");
        teacherIds = getIntent().getStringExtra("teacherIds");
        requestCoachList(liveId);
    }
    
    private void initView() {
        coachList = new ArrayList<>();
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setHasFixedSize(true);
        sidebar.setLetterTouchListener(this);
        
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
        
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.info("TAG", "onTextChanged");
                // The list is re-filtered on every keystroke, with the whole current text of the
                // field.
                filterCoaches(s.toString());
            }
        
            @Override
            public void afterTextChanged(Editable s) {
            
            }
        });
    }
    
    /**
     * 请求加入直播间建构师列表
     */
    private void requestCoachList(String id) {
        // The user id comes from preferences and defaults to empty. id is liveId on the first load
        // and null on a refresh.
        CoachListChooseRequest coachListRequest = new CoachListChooseRequest();
        String userId = (String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "");
        coachListRequest.setUserId(userId);
        coachListRequest.setId(id);
        ResponseCallback<ResultObjectResponse<CoachResponseContent>> coachListCallback = new ResponseCallback<ResultObjectResponse<CoachResponseContent>>(App.getAppContext(),
            "邀请建构师选择列表接口") {
            
            @Override
            public void onResponse(ResultObjectResponse<CoachResponseContent> data, int id) {
                // Only status 1 with a non-null letter-group list replaces the list. Any other
                // reply shows a toast and leaves the current list as it is.
                if (data != null && data.getStatus() == 1 && data.getData() != null && data.getData().getCharList() != null) {
                    Logger.error(tag, data.getMessage());
                    showCoachList(data.getData().getCharList());
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }
                // Runs on success and on failure alike, so the spinner always stops and the next
                // pull can start a new request.
                refreshLayout.setRefreshing(false);
                loading = false;
            }
        
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.setRefreshing(false);
                loading = false;
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(getContext(), "获取数据失败");
            }
        };
        RequestSender.getInstance(App.getInstance()).send(coachListRequest, coachListCallback);
    }
    
    private void filterCoaches(String str) {
        // Does nothing until a non-empty list has loaded. That also guarantees showCoachList has
        // already created the adapter.
        if (coachList == null || coachList.size() == 0) return;
        List<CoachInfoModel> tempList = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            // An empty query hands the full coachList itself back to the adapter.
            tempList = coachList;
        } else {
            tempList.clear();
            // The pinyin check uses startsWith, which is case-sensitive, so the typed letters must
            // match the case that toPinyin produces.
            for (CoachInfoModel bean : coachList) {
                //姓名中包含输入的字符即匹配
                if (bean.getName().indexOf(str) != -1 ||
                    //姓名转换后的拼音以输入开头也匹配
                    pinyinUtil.toPinyin(bean.getName()).startsWith(str)) {
                    tempList.add(bean);
                }
            }
        }
        // Checked state lives on the model objects through setSelected, so ticks survive filtering
        // and clearing the query.
        adapter.setNewData(tempList);
    }
    
    /**
     * Compares by id rather than by reference, so a model from a later reply with the same id
     * counts as already selected.
     */
    private boolean containsCoach(CoachInfoModel coach) {
        for (CoachInfoModel c : selectedCoaches) {
            if (TextUtils.equals(coach.getId(), c.getId())) return true;
        }
        return false;
    }
    
    private void showCoachList(List<CoachItemContent> charList) {
        // If the reply has no groups, coachList stays this cleared list and the adapter shows its
        // empty view.
        coachList.clear();
        if (charList != null && charList.size() != 0) {
            coachList = groupCoaches(charList);
        }
        
        // Wrapping both strings in commas makes each id match whole. For example, teacherIds
        // "3,12" becomes ",3,12,", which contains ",12," but not ",1,".
        if (!TextUtils.isEmpty(teacherIds) && coachList != null) {
            for (CoachInfoModel coachInfo : coachList) {
                // A coach is marked when its id is one of the comma-separated entries of teacherIds.
                if (("," + teacherIds + ",").contains("," + coachInfo.getId() + ",")) {
                    coachInfo.setSelected(true);
                    if (!containsCoach(coachInfo)) selectedCoaches.add(coachInfo);
                }
            }
        }
        
        // Sections are turned off in the base adapter. Letter headers are drawn in convert
        // instead.
        adapter = new ChooseFragmentAdapter(App.getAppContext(), coachList, false);
        // Inflated against the root view without attaching it; the adapter shows it when the data
        // is empty.
        View emptyView = ViewInflater.inflate(App.getAppContext(), R.layout.fragment_contact_empty_view, (ViewGroup) recycler_view.getRootView(), false);
        adapter.setEmptyView(emptyView);
        recycler_view.setAdapter(adapter);
        
        // The listener is attached only here, so pull-to-refresh does nothing until a first list
        // has loaded.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loading) return;
                //刷新数据后，已选择的需要清除
                selectedCoaches.clear();
                loading = true;
                // A refresh requests with a null id rather than liveId.
                requestCoachList(null);
            }
        });
    }
    
    /**
     * Flattens the letter groups into one list and tags each coach with its group's name. Groups
     * whose user list is null or empty are skipped. Only names that are a single capital A–Z, or
     * that contain 群, reach the side bar. For example, groups "A" (2 users), "B" (0 users) and "#"
     * (1 user) give the side bar ["A"] and a list of 3 coaches. Order follows the reply.
     */
    private List<CoachInfoModel> groupCoaches(List<CoachItemContent> charList) {
        List<CoachInfoModel> coaches = new ArrayList<>();
        List<String> letterList = new ArrayList<>();
        for (int i = 0; i < charList.size(); i++) {
            if (charList.get(i).getUserList() == null || charList.get(i).getUserList().size() == 0) continue;
            String letter = charList.get(i).getCharName();
            if (letter.matches("[A-Z]")) {
                letterList.add(letter);
            } else if (letter.contains("群")) {
                letterList.add("群");
            }
            List<CoachInfoModel> userList = charList.get(i).getUserList();
            for (CoachInfoModel userInfo : userList) {
                userInfo.setLetter(letter);
            }
            coaches.addAll(userList);
        }
        String[] letterArray = new String[letterList.size()];
        sidebar.setLetters(letterList.toArray(letterArray));
        
        return coaches;
    }
    
    @Override
    public void onTouchStateChanged(int visibility) {
        tv_letter_show.setVisibility(visibility);
    }
    
    @Override
    public void onLetterSelected(String letter) {
        if (adapter == null) return;
        if (letter == null) return;
        tv_letter_show.setText(letter);
        // Only the first character is searched. A -1 result means no item starts with that letter,
        // and the list does not move.
        int position = adapter.findLetterPosition(letter.substring(0, 1));
        if (position != -1) {
            ((LinearLayoutManager) recycler_view.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }
    
    @OnClick({R.id.iv_back, R.id.tv_complete})
    public void onClick(View view) {
        // Rapid repeated clicks are dropped before either action runs.
        if (ClickThrottle.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                ActivityManager2.getInstance().removeActivityOfClass(ChooseTeacherActivity.class);
                break;
            case R.id.tv_complete:
                // With no liveId, the screen works as a picker and returns its result to the
                // caller. Otherwise it saves the selection to the server.
                if (TextUtils.isEmpty(liveId)) {
                    if (selectedCoaches == null || selectedCoaches.size() == 0) {
                        ToastUtils.showToast(App.getAppContext(), "请选择建构师");
                        return;
                    }
                    Intent intent = new Intent();
                    // The whole selected-model list goes back under the key selStudents.
                    intent.putExtra("selStudents", selectedCoaches);
                    setResult(RESULT_OK, intent);
                    ActivityManager2.getInstance().removeActivityOfClass(ChooseTeacherActivity.class);
                } else {
                    if (selectedCoaches == null || selectedCoaches.size() == 0) {
                        ToastUtils.showToast(App.getAppContext(), "请选择建构师");
                        return;
                    }
                    // Ids are joined with a trailing comma. For example, ids 3 and 12 give
                    // "3,12,".
                    String coachIds = "";
                    for (CoachInfoModel coachInfo : selectedCoaches) {
                        coachIds += coachInfo.getId() + ",";
                    }
                    submitCoachIds(coachIds);
                }
                break;
        }
    }
    
    private void submitCoachIds(String coachIds) {
        // Saves the coach ids as a setting of the live room identified by liveId, for the user
        // stored in preferences.
        LiveSettingRequest liveSettingRequest = new LiveSettingRequest();
        String userId = (String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), "");
        liveSettingRequest.setUserId(userId);
        liveSettingRequest.setId(liveId);
        liveSettingRequest.setCoachIds(coachIds);
        
        ResponseCallback<ResponseBase> submitSettingCallback = new ResponseCallback<ResponseBase>(App.getInstance(),
            "修改直播室设置") {
            @Override
            public void onResponse(ResponseBase base, int id) {
                // Only status 1 closes the screen. A network error is logged and shown, and the
                // screen stays open.
                if (base != null && base.getStatus() == 1) {
                    ActivityManager2.getInstance().removeActivity(ChooseTeacherActivity.this);
                } else if (base != null) {
                    ToastUtils.showToast(getContext(), base.getMessage());
                } else {
                    ToastUtils.showToast(getContext(), "修改失败");
                }
            }
    
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(getContext(), "修改失败");
            }
        };
        RequestSender.getInstance(App.getInstance()).send(liveSettingRequest, submitSettingCallback);
    }
    
    /**
     * An inner class, so its checkbox listener can update the activity's selectedCoaches and call
     * containsCoach.
     */
    public class ChooseFragmentAdapter extends CommonBaseAdapter<CoachInfoModel> {
        
        public ChooseFragmentAdapter(Context context, List<CoachInfoModel> list, boolean useSection) {
            super(context, list, useSection);
        }
        
        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_mulit_contact_list_item;
        }
        
        @Override
        protected void convert(BaseViewHolder helper, final CoachInfoModel contact, final int position) {
            CircleImageView avatarView = (CircleImageView) helper.getView(R.id.civ_user);
            RequestManager imageGlide = Glide.with(App.getAppContext());
            // Shows the placeholder until the avatar has loaded.
            imageGlide.load(contact.getImage()).placeholder(R.drawable.img_default_user_head).into(avatarView);
            
            helper.setText(R.id.tv_name, contact.getName());
            // A letter header appears only on the first item of each run of equal letters. The
            // divider line appears on the other items.
            if (!isSameLetterAsPrevious(position)) {
                //当前Section与上一个Section字母不同，字母显示
                helper.setVisibility(R.id.tv_letter, View.VISIBLE);
                helper.setText(R.id.tv_letter, contact.getLetter());
                helper.setVisibility(R.id.line_view, View.GONE);
            } else {
                helper.setVisibility(R.id.tv_letter, View.GONE);
                helper.setVisibility(R.id.line_view, View.VISIBLE);
            }
            
            CheckBox selectCb = (CheckBox) helper.getView(R.id.cb_select);
            selectCb.setTag(position);
            // The listener is replaced before setChecked on every bind. If setChecked ran first, a
            // recycled box would fire the previous contact's listener with this contact's state.
            selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Logger.error("position:" + position + "isChecked:" + isChecked);
                    if (isChecked) {
                        if (!containsCoach(contact)) selectedCoaches.add(contact);
                    } else {
                        // Iterates backwards so that removing entries does not shift the indexes
                        // still to be checked. Every entry with this id is removed.
                        for (int i = selectedCoaches.size() - 1; i >= 0; i--) {
                            if (TextUtils.equals(contact.getId(), selectedCoaches.get(i).getId())) {
                                selectedCoaches.remove(i);
                            }
                        }
                    }
                    // Writing the state to the model lets the next bind restore the box through
                    // setChecked.
                    contact.setSelected(isChecked);
                }
            });
            // When this changes the box to checked for a contact already marked selected, the
            // listener adds it to selectedCoaches unless its id is already there. Preselected
            // coaches are added in showCoachList.
            selectCb.setChecked(contact.isSelected());
        }
        
        /**
         * Scans the adapter's current data, which may be filtered, for the first item whose letter
         * starts with the given character after uppercasing. Returns -1 when there is no match.
         */
        public int findLetterPosition(String letter) {
            for (int i = 0; i < getData().size(); i++) {
                if (TextUtils.equals(getData().get(i).getLetter().toUpperCase().substring(0, 1), letter)) {
                    return i;
                }
            }
            return -1;
        }
        
        /**
         * Returns the first character of the item's letter as stored, without uppercasing.
         */
        public String getLetterAt(int pos) {
            return getData().get(pos).getLetter().substring(0, 1);
        }
        
        /**
         * Example: for letters "A", "A", "B", index 1 gives true and index 2 gives false, so "B"
         * gets a header.
         */
        public boolean isSameLetterAsPrevious(int index) {
            //第一个显示
            if (index == 0) return false;
            return TextUtils.equals(getLetterAt(index), getLetterAt(index - 1));
        }
    }
}
