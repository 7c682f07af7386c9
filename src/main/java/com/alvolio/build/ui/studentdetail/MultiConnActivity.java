/*
 * Lets the user pick contacts for a multi-person call, either to start a new call or to add people
 * to the call already running, as chosen by the SHOW_TYPE intent extra. initData sizes the window,
 * then bindAudioService seeds the fixed and selected participant ids, shows their avatars and
 * wires the search box, side bar, back and confirm buttons, and loadContactList then fetches the
 * contact groups. buildContactList flattens those groups for the inner adapter, whose check boxes
 * add ids to selectedUserIds and remove them, capped at four, and redraw the avatar slots. The
 * confirm button sends either a call-start or an add-user request, guarded by isSubmitting so only
 * one request is pending at a time.
 */
package com.alvolio.build.ui.studentdetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.activity.style.ActivityStyler;
import com.bumptech.glide.Glide;
import com.alvolio.build.FloatWindow.FloatWindowHelper;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.CallUserInfoModel;
import com.alvolio.build.model.ContactInfoModel;
import com.alvolio.build.model.ContactResponse;
import com.alvolio.build.model.UserTokenModel;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.CallAddUserRequest;
import com.alvolio.build.model.request.CallStartRequest;
import com.alvolio.build.model.request.ContactInfoRequest;
import com.alvolio.build.model.request.ContactListRequest;
import com.alvolio.build.model.response.ContactItemContent;
import com.alvolio.build.model.response.RecordIdModel;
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

import image.transform.glide.effects.BackgroundTransformation;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements the side bar's letter callbacks, so touching a letter shows it in tv_letter_show and
 * scrolls the list to the first contact of that group.
 */
public class MultiConnActivity extends BaseActivity implements SideBarView.LetterTouchListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_group)
    TextView tv_group;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.sidebar)
    SideBarView sidebar;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.tv_letter_show)
    TextView tv_letter_show;
    @BindView(R.id.user_one)
    ImageView user_one;
    @BindView(R.id.user_two)
    ImageView user_two;
    @BindView(R.id.user_three)
    ImageView user_three;
    @BindView(R.id.user_four)
    ImageView user_four;

    /**
     * Full flattened contact list from the last load. Filtering and letter lookups both read it,
     * and showContacts replaces it when data arrives.
     */
    private List<ContactInfoModel> contacts;
    private MultiFragmentAdapter adapter;
    /**
     * Used by filterContacts so that typing the start of a name's pinyin also matches Chinese
     * names.
     */
    private PinyinUtil pinyinUtils = PinyinUtil.getInstance();
    // 通话的人
    private List<String> fixedUserIds;
    /**
     * Check state per contact id, read back when a recycled row is rebound so its box shows the
     * last choice. Ids never toggled have no entry.
     */
    private Map<String, Boolean> checkedStates = new HashMap<>();
    /**
     * Every id meant to be in the call, fixed ones included. Its size is the count shown on the
     * confirm button, and the row listener caps it at four.
     */
    private ArrayList<String> selectedUserIds = new ArrayList<>();
    /**
     * Set only in type 1, from the USER_ID extra. buildContactList drops this id from the "建"
     * group, and the avatar redraw skips it because it already sits in user_one.
     */
    private String targetUserId;
    // 通话Type 1：直接发起通话 2: 通话中添加人
    private int showType;
    /**
     * Set when a start or add request is sent and cleared on each outcome, so taps on confirm
     * while a request is pending are ignored.
     */
    private boolean isSubmitting = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_connect;
    }

    @Override
    protected void initData() {
        ActivityStyler.apply(this);

        // Stretches the window to full width and height, pinned to the top with no decor padding,
        // so the picker covers the screen.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);

        fixedUserIds = new ArrayList<>();
        // Defaults to 1, the direct-call mode, when the extra is missing.
        showType = getIntent().getIntExtra(PrefKey.SHOW_TYPE.name(), 1);
        // Runs before loadContactList. It sets targetUserId, which buildContactList reads, and it
        // creates the contacts list that showContacts later clears.
        bindAudioService();
        // Null asks for the whole contact list with no class filter.
        loadContactList(null);
    }

    /**
     * Seeds the participants for the current showType, then sets up the list, the side bar, the
     * search box and both buttons.
     */
    private void bindAudioService() {
        // Type 1 shows the target in user_one and the current user in user_two. Both ids go into
        // the selected and fixed lists, so the button starts at 确定(2).
        if (showType == 1) {
            targetUserId = getIntent().getStringExtra(PrefKey.USER_ID.name());
            loadUserAvatar(targetUserId, user_one);
            String userId = (String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "");
            loadUserAvatar(userId, user_two);
            selectedUserIds.add(targetUserId);
            fixedUserIds.add(targetUserId);
            selectedUserIds.add(userId);
            fixedUserIds.add(userId);
            tv_group.setText("确定(" + selectedUserIds.size() + ")");
        } else if (showType == 2) {
            // Type 2 takes the first two call users, plus a third if there is one, from
            // VideoCallManager. Each becomes fixed and selected, fills its avatar slot, and is
            // passed to loadBackground, which paints only for the current user.
            List<CallUserInfoModel> callUsers = VideoCallManager.getInstance().getCallUsers();
            if (callUsers != null) {
                if (callUsers.get(0) != null) {
                    selectedUserIds.add(callUsers.get(0).getId());
                    Glide.with(App.getAppContext()).load(callUsers.get(0).getUserImage()).placeholder(R.drawable.img_default_user_head).into(user_one);
                    loadBackground(callUsers.get(0).getId(), callUsers.get(0).getUserImage());
                    fixedUserIds.add(callUsers.get(0).getId());
                }
                if (callUsers.get(1) != null) {
                    selectedUserIds.add(callUsers.get(1).getId());
                    Glide.with(App.getAppContext()).load(callUsers.get(1).getUserImage()).placeholder(R.drawable.img_default_user_head).into(user_two);
                    loadBackground(callUsers.get(1).getId(), callUsers.get(1).getUserImage());
                    fixedUserIds.add(callUsers.get(1).getId());
                }
                // The third avatar slot is made visible only when the call already holds a third
                // user.
                if (callUsers.size() > 2) {
                    if (callUsers.get(2) != null) {
                        selectedUserIds.add(callUsers.get(2).getId());
                        user_three.setVisibility(View.VISIBLE);
                        Glide.with(App.getAppContext()).load(callUsers.get(2).getUserImage()).placeholder(R.drawable.img_default_user_head).into(user_three);
                        loadBackground(callUsers.get(2).getId(), callUsers.get(2).getUserImage());
                        fixedUserIds.add(callUsers.get(2).getId());
                    }
                }
            }
            tv_group.setText("确定(" + selectedUserIds.size() + ")");
        }

        // Starts empty, so filterContacts returns early until the first load arrives.
        contacts = new ArrayList<>();
        // 设置布局管理器
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setHasFixedSize(true);

        sidebar.setLetterTouchListener(this);
        // Filters on every keystroke. onTextChanged receives the whole current text, not just the
        // change.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                Logger.info("TAG", "onTextChanged");
                filterContacts(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager2.getInstance().removeActivityOfClass(MultiConnActivity.class);
            }
        });

        tv_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that come too soon after the previous one. isSubmitting then drops
                // taps while a request is still pending.
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (isSubmitting) return;

                if (showType == 1) { // 直接发起通话
                    // A new call can't start while FloatWindowHelper reports one in progress.
                    boolean audioIsCreate = FloatWindowHelper.isInCall();
                    if (audioIsCreate) {
                        ToastUtils.showToast(App.getAppContext(), "正在电话中");
                        return;
                    }
                    // Set before the request goes out so a second tap can't send it twice.
                    // startCall's callbacks clear it again.
                    isSubmitting = true;
                    startCall(selectedUserIds);
                } else {
                    // An empty call id means the call has ended, so there is nothing to add people
                    // to.
                    String callId = VideoCallManager.getInstance().getCallId();
                    if (TextUtils.isEmpty(callId)) {
                        ToastUtils.showToast(App.getAppContext(), "通话已结束");
                        return;
                    }
                    isSubmitting = true;
                    addCallUsers(callId, selectedUserIds);
                }
            }
        });
    }

    /**
     * Paints iv_bg with the transformed image only when userId is the current user. For any other
     * user the background is left as it is.
     */
    private void loadBackground(String userId, String img) {
        String currentUserId = (String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "");
        if (TextUtils.equals(userId, currentUserId)) {
            Glide.with(App.getAppContext()).load(img).placeholder(R.drawable.img_rangle_default_user_head).transform(new BackgroundTransformation()).into(iv_bg);
        }
    }

    /**
     * Makes headIV visible and fills it with the user's portrait, taken from the Rong cached user
     * info when present. Otherwise it asks the server for the contact and, on success, stores the
     * result in the Rong cache so the next lookup for that id hits the cache. In both paths the
     * background is painted too when the id is the current user.
     */
    private void loadUserAvatar(String userId, ImageView headIV) {
        headIV.setVisibility(View.VISIBLE);
        UserInfo user = RongContext.getInstance().getUserInfoFromCache(userId);
        if (user != null) {
            Glide.with(App.getAppContext()).load(user.getPortraitUri()).placeholder(R.drawable.img_default_user_head).into(headIV);
            String currentUserId = (String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "");
            if (TextUtils.equals(userId, currentUserId)) {
                Glide.with(App.getAppContext()).load(user.getPortraitUri()).placeholder(R.drawable.img_rangle_default_user_head).transform(new BackgroundTransformation()).into(iv_bg);
            }
        } else {
            // 从接口中获取
            ContactInfoRequest request = new ContactInfoRequest();
            request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
            request.setId(userId);
            request.setType(1);

            RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<UserTokenModel>>(App.getAppContext(), "获取其他联系人信息") {
                @Override
                public void onResponse(ResultObjectResponse<UserTokenModel> o, int requestCode) {
                    handleResponse((ResultObjectResponse) o, requestCode);
                }

                @Override
                public void onError(Call call, Exception e, int requestCode) {
                    Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                }

                public void handleResponse(ResultObjectResponse<UserTokenModel> response, int requestCode) {
                    if (response != null) {
                        if (response.getStatus() == 1 && response.getData() != null) {
                            Logger.error(tag, response.getMessage());
                            UserTokenModel data = response.getData();
                            // A missing or empty image leaves path as an empty string, so
                            // Uri.parse is never handed null.
                            String path = "";
                            if (!TextUtils.isEmpty(data.getUserImage())) {
                                path = data.getUserImage();
                            }
                            UserInfo userInfo = new UserInfo(data.getId(), data.getName(), Uri.parse(path));
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                            // load img
                            Glide.with(App.getAppContext()).load(userInfo.getPortraitUri()).placeholder(R.drawable.img_default_user_head).into(headIV);
                            String currentUserId = (String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "");
                            if (TextUtils.equals(userId, currentUserId)) {
                                Glide.with(App.getAppContext()).load(userInfo.getPortraitUri()).placeholder(R.drawable.img_rangle_default_user_head).transform(new BackgroundTransformation()).into(iv_bg);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the start request with the other selected ids joined by commas. For example, [A, me,
     * B] gives "A,B": the current user is skipped, each other id gets a trailing comma, and
     * substring up to the last comma trims the final one.
     */
    private void startCall(ArrayList<String> selectedUserIds) {
        CallStartRequest request = new CallStartRequest();
        String userId = (String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), "");
        request.setUserId(userId);
        if (selectedUserIds != null && selectedUserIds.size() != 0) {
            String callUserIds = "";
            for (String selectedUserId : selectedUserIds) {
                if (TextUtils.equals(userId, selectedUserId)) { // 自己不传
                    continue;
                }
                callUserIds += selectedUserId + ",";
            }
            request.setCallUserIds(callUserIds.substring(0, callUserIds.lastIndexOf(",")));
        }
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<RecordIdModel>>(this, "发起通话接口") {
            @Override
            public void onResponse(ResultObjectResponse<RecordIdModel> o, int requestCode) {
                handleResponse((ResultObjectResponse) o, requestCode);
            }

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(App.getAppContext(), "网络有故障");
                isSubmitting = false;
            }

            public void handleResponse(ResultObjectResponse<RecordIdModel> response, int requestCode) {
                if (response != null) {
                    if (response.getStatus() == 1 && response.getData() != null) {
                        Logger.error(tag, response.getMessage());
                        // A callStatus of 1 ends here with IS_ALIED false and no new screen. It
                        // clears isSubmitting itself because the return skips the last line.
                        if (response.getData().getCallStatus() == 1) {
                            PreferenceUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), false);
                            isSubmitting = false;
                            return;
                        }

                        // Otherwise the call is marked as on, MultiCallActivity opens with
                        // CALL_TYPE 1 and the returned record, and this picker closes.
                        PreferenceUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), true);
                        Intent intent = new Intent(MultiConnActivity.this, MultiCallActivity.class);
                        intent.putExtra(PrefKey.CALL_TYPE.name(), 1);
                        intent.putExtra(PrefKey.CALL_INFO.name(), response.getData());
                        startActivity(intent);
                        ActivityManager2.getInstance().removeActivity(MultiConnActivity.this);
                    } else {
                        ToastUtils.showToast(App.getAppContext(), response.getMessage());
                        PreferenceUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), false);
                    }
                } else {
                    ToastUtils.showToast(App.getAppContext(), "服务器开小差");
                }
                // Reached on every path except the callStatus 1 return, so confirm works again
                // whether the server refused or sent nothing.
                isSubmitting = false;
            }
        });
    }

    /**
     * Adds to the running call only the selected ids that VideoCallManager doesn't already list.
     * For example, [A, B, C] with A and B in the call sends "C". If every selected id is already
     * in the call, no request is sent and isSubmitting is cleared at once.
     */
    private void addCallUsers(String callId, ArrayList<String> selectedUserIds) {
        CallAddUserRequest request = new CallAddUserRequest();
        String userId = (String) PreferenceUtils.get(this, PrefKey.USER_ID.name(), "");
        request.setCallId(callId);
        request.setUserId(userId);
        if (selectedUserIds != null && selectedUserIds.size() != 0) {
            String callUserIds = "";
            for (String selectedUserId : selectedUserIds) {
                if (VideoCallManager.getInstance().getCallUser(selectedUserId) != null) { // 已经存在的不添加
                    continue;
                }
                callUserIds += selectedUserId + ",";
            }
            if (TextUtils.isEmpty(callUserIds)) {
                isSubmitting = false;
                return;
            }
            request.setCallUserIds(callUserIds.substring(0, callUserIds.lastIndexOf(",")));
        }
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(this, "通话添加用户接口") {
            @Override
            public void onResponse(ResponseBase o, int requestCode) {
                handleResponse((ResponseBase) o, requestCode);
            }

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.showToast(App.getAppContext(), "网络有故障");
                isSubmitting = false;
            }

            public void handleResponse(ResponseBase response, int requestCode) {
                if (response != null) {
                    if (response.getStatus() == 1) {
                        Logger.error(tag, response.getMessage());
                        // On success the picker closes. On a refusal it stays open with the server
                        // message, so the user can change the choice and confirm again.
                        ActivityManager2.getInstance().removeActivity(MultiConnActivity.this);
                    } else {
                        ToastUtils.showToast(App.getAppContext(), response.getMessage());
                    }
                } else {
                    ToastUtils.showToast(App.getAppContext(), "服务器开小差");
                }
                isSubmitting = false;
            }
        });
    }

    /**
     * Fetches contact groups for the current user, limited to the given class ids when s is not
     * empty. Only a response with status 1, data and a user list reaches showContacts; anything
     * else shows a failure toast.
     */
    private void loadContactList(final String s) {
        ContactListRequest request = new ContactListRequest();
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        if (!TextUtils.isEmpty(s))
            request.setClassIds(s);

        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<ContactResponse>>(App.getAppContext(), "获取通讯录列表数据") {
            @Override
            public void onResponse(ResultObjectResponse<ContactResponse> o, int requestCode) {
                handleResponse((ResultObjectResponse) o, requestCode);
            }

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResultObjectResponse<ContactResponse> response, int requestCode) {
                if (response != null && response.getStatus() == 1 && response.getData() != null && response.getData().getUserList() != null) {
                    Logger.error(tag, response.getMessage());
                    showContacts(response.getData().getUserList());
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }
            }
        });
    }

    /**
     * Shows contacts whose name contains filterStr or whose pinyin starts with it, and empty text
     * restores the full list. It returns before the first non-empty load, which is also when
     * adapter is created, so adapter is set by the time it is used.
     */
    private void filterContacts(String filterStr) {
        if (contacts == null || contacts.size() == 0) {
            return;
        }
        List<ContactInfoModel> filterList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterList = contacts;
        } else {
            filterList.clear();
            for (ContactInfoModel sortModel : contacts) {
                String name = sortModel.getContactName();
                // The name test is a substring match anywhere in the name, while the pinyin test
                // only matches a prefix.
                if (name.indexOf(filterStr) != -1 || pinyinUtils.getPinyin(name).startsWith(filterStr)) {
                    filterList.add(sortModel);
                }
            }
        }
        adapter.replaceData(filterList);
    }

    /**
     * Rebuilds contacts from the groups and creates a new adapter on each call. The empty-state
     * view shows when nothing survives buildContactList, and an empty userList leaves contacts
     * cleared.
     */
    private void showContacts(List<ContactItemContent> userList) {
        contacts.clear();
        if (userList != null && userList.size() != 0) {
            contacts = buildContactList(userList);
        }
        adapter = new MultiFragmentAdapter(App.getAppContext(), contacts, false);
        View emptyView = ViewInflater.inflate(App.getAppContext(), R.layout.fragment_contact_empty_view, (ViewGroup) recycler_view.getRootView(), false);
        adapter.setEmptyView(emptyView);
        recycler_view.setAdapter(adapter);
    }

    /**
     * Flattens the groups into one list and gives the side bar one entry per kept group, in server
     * order. A group is kept only if it has contacts and its charName is a single capital letter
     * or contains "建"; any other group is dropped together with its contacts. Each contact gets
     * its group's charName as its letter, which the adapter uses for headers and jumps.
     */
    private List<ContactInfoModel> buildContactList(List<ContactItemContent> userList) {
        List<ContactInfoModel> allContacts = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getContactList() != null && userList.get(i).getContactList().size() != 0) {
                String charName = userList.get(i).getCharName();
                Logger.error("fillData charName: " + charName);
                if (charName.matches("[A-Z]")) {
                    letters.add(charName);
                } else if (charName.contains("建")){
                    letters.add("建");
                } else {
                    continue;
                }
                for (ContactInfoModel c : userList.get(i).getContactList()) {
                    c.setLetter(charName);
                }
                // In type 1 the first contact in this group whose id equals targetUserId is
                // removed, so the person already being called isn't offered again. The removal
                // changes the response's own list.
                if (charName.contains("建")) {
                    List<ContactInfoModel> contactList = userList.get(i).getContactList();
                    for (int j = 0; j < contactList.size(); j++) {
                        ContactInfoModel c = contactList.get(j);
                        if (TextUtils.equals(targetUserId, c.getId())) { // 去掉传入的通话对象
                            contactList.remove(j);
                            break;
                        }
                    }
                    allContacts.addAll(contactList);
                } else
                    allContacts.addAll(userList.get(i).getContactList());
            }
        }
        String[] strings = new String[letters.size()];
        // The side bar receives only the kept groups, so it shows no letter whose group was
        // dropped.
        sidebar.setLetters(letters.toArray(strings));
        return allContacts;
    }

    @Override
    public void onTouchStateChanged(int newVisibility) {
        // Shows or hides tv_letter_show with whatever visibility the side bar passes, as it is
        // touched and released.
        tv_letter_show.setVisibility(newVisibility);
    }

    @Override
    public void onLetterSelected(String letter) {
        if (adapter == null || letter == null)
            return;

        tv_letter_show.setText(letter);
        // Only the first character is looked up. When no contact has it, -1 leaves the list where
        // it is; otherwise the first matching row scrolls to the top with offset 0.
        int position = adapter.getLetterPosition(letter.substring(0, 1));
        if (position != -1)
            ((LinearLayoutManager) recycler_view.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }


    /**
     * Row adapter for the contact list. It reads and changes the activity's contacts, selected and
     * fixed ids and avatar views directly through the enclosing instance.
     */
    public class MultiFragmentAdapter extends CommonBaseAdapter<ContactInfoModel> {

        public MultiFragmentAdapter(Context context, List<ContactInfoModel> datas, boolean useLoadMore) {
            super(context, datas, useLoadMore);
        }

        @Override
        protected int getItemLayoutId(int position) {
            return R.layout.rv_mulit_connect_list_item;
        }

        @Override
        protected void convertItem(BaseViewHolder holder, final ContactInfoModel item, final int position) {
            CircleImageView iv_user = (CircleImageView) holder.getView(R.id.civ_user);
            if (item.getContactType() == 1) { // 群聊
                iv_user.setImageResource(R.drawable.img_group_chat);
            } else {
                Glide.with(App.getAppContext()).load(item.getContactImage()).placeholder(R.drawable.img_default_user_head).into(iv_user);
            }
            holder.setText(R.id.tv_name, item.getContactName());
            // isFirstInGroup returns true when a row shares its letter with the row before it. So
            // the letter header shows only at index 0 and wherever the letter changes.
            if (!isFirstInGroup(position)) {
                holder.setVisibility(R.id.ll_top_title, View.VISIBLE);
                holder.setText(R.id.tv_letter, item.getLetter());
            } else {
                holder.setVisibility(R.id.ll_top_title, View.GONE);
            }
            holder.setVisibility(R.id.line_view, View.VISIBLE);

            // 选择框
            final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_select);
            checkBox.setTag(item.getId());
            // The listener is set before the stored state is applied below, so applying that state
            // may fire it. The fixed-id and already-selected guards stop that from adding an id
            // twice.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Logger.error("onCheckedChanged id:" + item.getId());
                    // 已经存在不让选
                    if (fixedUserIds.contains(item.getId())) {
                        checkBox.setChecked(true);
                        return;
                    }
                    if (isChecked) {
                        if (selectedUserIds.contains(item.getId())) {
                            checkBox.setChecked(true);
                            return;
                        }
                        // The cap counts fixed ids too. In type 1, with the target and the current
                        // user already in, two more can be picked; a fifth pick is refused with a
                        // toast and its box is unchecked.
                        if (selectedUserIds.size() >= 4) {
                            ToastUtils.showToast(MultiConnActivity.this, "最多支持四人通话");
                            checkBox.setChecked(false);
                            return;
                        }
                        checkedStates.put(item.getId(), true);
                        selectedUserIds.add(item.getId());
                    } else {
                        checkedStates.put(item.getId(), false);
                        // Removes the entry equal to this id. The add guard keeps each id in the
                        // list no more than once.
                        for (int index = 0; index < selectedUserIds.size(); index++) {
                            if (TextUtils.equals(item.getId(), selectedUserIds.get(index))) {
                                selectedUserIds.remove(index);
                                Logger.error("index position:" + index);
                            }
                        }
                    }

                    tv_group.setText("确定(" + selectedUserIds.size() + ")");

                    // 三人/四人展示
                    if (showType == 1) { // 1v1 only show two people
                        // The extra avatar slots are redrawn from scratch: user_four is hidden
                        // and, in type 1, user_three too, and then each extra pick is loaded
                        // again.
                        user_three.setVisibility(View.GONE);
                    }
                    user_four.setVisibility(View.GONE);
                    // 展示参与人
                    String userId = (String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "");
                    for (String selStudents : selectedUserIds) {
                        Logger.error("selStudents: " + selStudents);
                        if (showType == 1) {
                            if (!TextUtils.equals(targetUserId, selStudents) && !TextUtils.equals(userId, selStudents)) {
                                // In type 1 the first extra id goes to user_three, which
                                // loadUserAvatar makes visible, and the next goes to user_four.
                                // For example, picks [C, D] fill user_three and then user_four.
                                if (user_three.getVisibility() == View.VISIBLE) {
                                    loadUserAvatar(selStudents, user_four);
                                } else
                                    loadUserAvatar(selStudents, user_three);
                            }
                        } else if (showType == 2) {
                            // In type 2 every id not already in the call is loaded into the same
                            // slot, user_four. With three users in the call, the cap of four
                            // leaves room for only one pick.
                            if (!fixedUserIds.contains(selStudents)) {
                                loadUserAvatar(selStudents, user_four);
                            }
                        }
                    }
                }
            });
            // Ids already selected, fixed ones included, are recorded as checked so the box below
            // shows them on after rebinding.
            if (selectedUserIds.contains(item.getId())) {
                checkedStates.put(item.getId(), true);
            }
            Logger.error("position " + position + "isChecked:" + checkedStates.get(item.getId()));
            // Contacts that were never toggled have no entry and show unchecked.
            if (checkedStates.get(item.getId()) == null) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(checkedStates.get(item.getId()));
            }
        }

        /**
         * Returns the index of the first contact in contacts whose letter starts with the given
         * character, compared after upper-casing, or -1 when there is none.
         */
        public int getLetterPosition(String letter) {
            int position = -1;
            for (int i = 0; i < contacts.size(); i++) {
                if (TextUtils.equals(contacts.get(i).getLetter().toUpperCase().substring(0, 1), letter)) {
                    position = i;
                    break;
                }
            }
            return position;
        }

        /**
         * 获取index位置对应的分类
         * @param index
         * @return
         */
        public String getLetterAt(int index) {
            return contacts.get(index).getLetter().substring(0, 1);
        }

        /**
         * 给定位置的条目与上一个条目是否位于同一分类中
         * @param index
         * @return
         */
        public boolean isFirstInGroup(int index) {
            if (index == 0) { // 第一个条目没有上一个条目
                return false;
            }
            String current = getLetterAt(index);
            String previous = getLetterAt(index-1);
            // Example: letters A, A, B give false, true, false for indexes 0, 1 and 2.
            return TextUtils.equals(current, previous);
        }
    }
}
