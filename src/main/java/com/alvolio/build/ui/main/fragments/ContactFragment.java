/*
 * Shows the signed-in user's contacts and group chats in a letter-indexed list, with a search box,
 * a class-group picker, pull-to-refresh and a banner for an ongoing voice call. Each load sends a
 * contact-list request, optionally filtered by the selected class id. The response flows through
 * showContacts, which flattens the lettered sections into contactList, feeds the sidebar letters
 * and rebuilds the adapter. Search and sidebar taps then work only on the data the adapter already
 * holds. The class picker reports its choice back through EventBus, so the registration in
 * onCreateView and the unregistration in onDestroyView must stay paired.
 */
package com.alvolio.build.ui.main.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.listener.CallOverListener;
import com.alvolio.build.base.BaseFragment;
import com.alvolio.build.config.App;
import com.alvolio.build.model.CallExistModel;
import com.alvolio.build.model.ContactGroupModel;
import com.alvolio.build.model.ContactInfoModel;
import com.alvolio.build.model.ContactResponse;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.CallDetailRequest;
import com.alvolio.build.model.request.NewContactListRequest;
import com.alvolio.build.model.response.ContactItemContent;
import com.alvolio.build.model.response.RecordIdModel;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.main.CoachAddActivity;
import com.alvolio.build.ui.main.ContactGroupDialog;
import com.alvolio.build.ui.studentdetail.MultiCallActivity;
import com.alvolio.build.ui.studentdetail.StudentInfoActivity;
import com.alvolio.build.ui.studentdetail.VideoCallManager;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PinyinUtil;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;
import com.alvolio.build.view.SideBarView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own sidebar listener: touch-state changes toggle the large letter overlay,
 * and letter selections scroll the list.
 */
public class ContactFragment extends BaseFragment implements SideBarView.LetterTouchListener {
    private static final String TAG = "ContactFragment";

    // 班组对话框
    private ContactGroupDialog groupDialog;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.search)
    EditText search;       //搜索框

    @BindView(R.id.sidebar)
    SideBarView sidebar;     // 字母侧边栏

    @BindView(R.id.tv_letter_show)
    TextView tv_letter_show;   // 字母展示

    @BindView(R.id.tv_group)
    TextView tv_group;    // 班组标题

    @BindView(R.id.tv_call_tip)
    TextView tv_call_tip;     // 召集标题

    @BindView(R.id.iv_add)
    ImageView iv_add;   // 添加班主任图标


    // 联系人适配器
    private ContactFragmentAdapter adapter;
    // 拼音工具类
    private PinyinUtil pinyinUtil = PinyinUtil.getInstance();

    // 联系人数据，过滤数据源
    private List<ContactInfoModel> contactList;

    // 选中的班级
    private ContactGroupModel selectedGroup;

    // 当前通话的 callId
    private String callId;

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout refreshLayout;

    /**
     * True while a pull-to-refresh request is in flight; only the refresh listener sets it, and
     * both callbacks of requestContactList clear it, so a second pull during a load is ignored.
     */
    private boolean refreshing;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        ButterKnife.bind(this, rootView);
        // EventBus rejects a second registration of the same subscriber, so this must stay paired
        // with the unregister in onDestroyView for a recreated view to register again.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before the first request: it creates contactList and the dialog, and
        // showContacts later clears contactList, so it must not be null.
        initViews();
        // The first load passes no class id, so no class filter is applied.
        requestContactList(null);
    }

    private void initViews() {
        // The list starts empty, which makes filterContacts return early until a load succeeds.
        this.contactList = new ArrayList<>();
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        this.groupDialog = new ContactGroupDialog();
        sidebar.setLetterTouchListener(this);

        // Set at start, so that a pull retries a first load that failed.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 加载数据
                if (!refreshing) {
                    refreshing = true;
                    // Clearing the search fires onTextChanged, which puts the full current list
                    // back into the adapter before the new data arrives.
                    search.setText("");
                    // Reuses the class chosen in the picker, if any, so a pull keeps the current
                    // filter.
                    if (selectedGroup != null) {
                        requestContactList(selectedGroup.getClassId());
                    } else {
                        requestContactList(null);
                    }
                }
            }
        });

        // 搜索框监听
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.info("TAG", "onTextChanged");
                // Runs on every keystroke; filtering is done locally on contactList, without a new
                // request.
                filterContacts(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                // Passes the current class id so the dialog can know the selection; with no
                // selection the bundle stays empty.
                if (selectedGroup != null) {
                    mBundle.putString(PrefKey.GROUP_LIST.name(), selectedGroup.getClassId());
                }
                groupDialog.setArguments(mBundle);
                // The same dialog instance is reused for every open, with fresh arguments set
                // before each show.
                groupDialog.show(getFragmentManager(), "");

            }
        });

    }

    /**
     * 请求联系人
     *
     * @param classId 班级ID，为空则请求所有
     */
    private void requestContactList(String classId) {
        NewContactListRequest request = new NewContactListRequest();
        // Falls back to an empty user id when none is stored.
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        if (!TextUtils.isEmpty(classId)) {
            request.setClassIds(classId);
        }
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<ContactResponse>>(getActivity(), "获取最新通讯录列表数据") {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both callbacks stop the spinner and clear refreshing; without this, every later
                // pull would be ignored.
                refreshLayout.setRefreshing(false);
                refreshing = false;
                Logger.error(TAG, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            @Override
            public void onResponse(ResultObjectResponse<ContactResponse> response, int id) {
                // Only status 1 with data counts as success; any other response just shows its
                // message and leaves the current list and call banner as they were.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(TAG, response.getMessage());
                    showContacts(response.getData());
                } else if (response != null) {
                    ToastUtils.showToast(getContext(), response.getMessage());
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }
                refreshLayout.setRefreshing(false);
                refreshing = false;
            }
        });
    }

    /**
     * 过滤联系人，根据姓名/首字母
     */
    private void filterContacts(String contain) {
        // Returns before touching the adapter, which is not created until the first successful
        // load; until then contactList is empty.
        if (contactList == null||contactList.size()==0) {
            return;
        }
        List<ContactInfoModel> filterList = new ArrayList<>();
        if (TextUtils.isEmpty(contain)) {
            // An empty query shows the whole list again, passing the same list object rather than
            // a copy.
            filterList = contactList;
        } else {
            filterList.clear();
            for (ContactInfoModel contact : contactList) {
                // A contact matches if its name contains the query anywhere, or if its pinyin
                // starts with the query; the name test is a substring match and the pinyin test a
                // prefix match.
                if (contact.getContactName().indexOf(contain) != -1 || pinyinUtil.toPinyin(contact.getContactName()).startsWith(contain)) {
                    filterList.add(contact);
                }
            }
        }
        // Only the rows shown change; contactList itself is untouched, so clearing the query
        // brings back every contact.
        adapter.setNewData(filterList);
    }


    private void showContacts(ContactResponse data) {
        // The add listener is set only here, after a successful load, so the add icon does nothing
        // before then.
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(App.getAppContext(), CoachAddActivity.class);
                // Request code 1024 is matched in onActivityResult to reload the list.
                startActivityForResult(intent,1024);
            }
        });
        // A non-null calling entry means a call is in progress; its id is kept in the field for
        // banner clicks.
        CallExistModel calling = data.getCalling();
        if (calling != null) {
            callId = data.getCalling().getCallId();

            // 点击通话提示，进入通话界面
            tv_call_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the stored flag is set and the video call manager holds a room for this
                    // same call, the running call screen is reopened with call type 3. If the
                    // manager holds no call id, the server is asked first. If it holds a different
                    // call, the click does nothing.
                    if ((Boolean) PreferenceUtils.get(App.getAppContext(), PrefKey.IS_ALIED.name(), false)) {
                        if (VideoCallManager.getInstance().getRoomInfo()!=null&&
                                TextUtils.equals(callId,VideoCallManager.getInstance().getCallId())) {
                            PreferenceUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), true);
                            Intent intent = new Intent(App.getAppContext(), MultiCallActivity.class);
                            intent.putExtra(PrefKey.CALL_TYPE.name(), 3);//当前通话中
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            FloatWindowManager.getInstance().onCallScreenOpened(App.getAppContext());
                        } else if (TextUtils.isEmpty(VideoCallManager.getInstance().getCallId())) {
                            requestCallDetail(callId);
                        }
                    } else {
                        requestCallDetail(callId);
                    }

                }
            });

            tv_call_tip.setVisibility(View.VISIBLE);
            // 注册通话结束监听

            App.setCallOverListener(new CallOverListener() {
                @Override
                public void onCallOver() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 通话结束的回调
                            tv_call_tip.setVisibility(View.GONE);
                            App.setCallOverListener(null);
                        }
                    });

                }
            });


            // The count adds one to the listed call users; for example three listed users give
            // "4人正在语音通话", and a null or empty list gives 1.
            List<?> mList = data.getCalling().getCallUserList();
            if (mList != null && mList.size() != 0) {
                tv_call_tip.setText((mList.size() + 1) + "人正在语音通话");
            } else {
                tv_call_tip.setText("1人正在语音通话");
            }
        } else {
            // With no call, the banner, the stored call id and the call-over listener are all
            // cleared, so nothing from an earlier call remains.
            tv_call_tip.setVisibility(View.GONE);
            // 移除通话结束监听
            callId = null;
            App.setCallOverListener(null);
        }

        // Cleared first, so an empty user list leaves contactList empty; a non-empty one replaces
        // the reference with a new flattened list.
        this.contactList.clear();
        if (data.getUserList() != null && data.getUserList().size() != 0) {
            this.contactList = flattenContacts(data.getUserList());
        }

        // A new adapter is built on each load, so search results and letter lookups work on the
        // latest data.
        adapter = new ContactFragmentAdapter(getContext(), this.contactList, true);
        adapter.setOnItemClickListener(new OnItemClickListener<ContactInfoModel>() {
            @Override
            public void onItemClick(BaseViewHolder holder, ContactInfoModel contactInfoModel, int position) {
                // Type 2 opens the student's detail page and type 1 opens the group chat; any
                // other type does nothing on click.
                if (contactInfoModel.getContactType() == 2) {
                    Intent intent = new Intent(getActivity(), StudentInfoActivity.class);
                    intent.putExtra(PrefKey.USER_ID.name(), contactInfoModel.getId());
                    startActivity(intent);
                } else if (contactInfoModel.getContactType() == 1) {
                    RongIM.getInstance().startGroupChat(ContactFragment.this.getActivity(), contactInfoModel.getId(), contactInfoModel.getContactName());
                }
            }
        });

        // The adapter shows this view when there are no rows.
        View emptyView = ViewInflater.inflate(App.getAppContext(), R.layout.fragment_contact_empty_view, (ViewGroup) recycler_view.getRootView(), false);
        adapter.setEmptyView(emptyView);

        View footerView = ViewInflater.inflateView(App.getAppContext(), R.layout.fragment_homework_foot_view);
        TextView tv_tip = (TextView) footerView.findViewById(R.id.tv_tip);
        // Everything that is not type 1 counts as a contact; for example two groups and five
        // students give "2位群聊、5位联系人".
        if (contactList != null) {
            int groupCount = 0;
            int contactCount = 0;
            for (ContactInfoModel module : contactList) {
                if (module.getContactType() == 1) {
                    groupCount++;
                } else {
                    contactCount++;
                }
            }
            tv_tip.setText(groupCount + "位群聊、" + contactCount + "位联系人");
        } else {
            tv_tip.setText("");
        }
        adapter.addFooterView(footerView);

        recycler_view.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for the add screen's request code with result code 100, keeping the
        // selected class filter.
        if (requestCode == 1024 && resultCode == 100) {
            if (selectedGroup != null) {
                requestContactList(selectedGroup.getClassId());
            } else {
                requestContactList(null);
            }
        }

    }

    /**
     * 根据 callId 请求通话详情，判断通话是否已结束
     */
    private void requestCallDetail(String callId) {
        CallDetailRequest request = new CallDetailRequest();
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        request.setCallId(callId);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<RecordIdModel>>(
                App.getAppContext(), "通话详情接口接口") {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(TAG, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            @Override
            public void onResponse(ResultObjectResponse<RecordIdModel> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(TAG, response.getMessage());

                    // Status 1 clears the banner, the call id and the listener, the same way a
                    // load that returns no call does.
                    if (response.getData().getCallStatus()==1){//通话已结束
                        ToastUtils.showToast(App.getAppContext(),"通话已结束");
                        tv_call_tip.setVisibility(View.GONE);
                        // The class prefix is needed to clear the field, because the parameter has
                        // the same name.
                        ContactFragment.this.callId = null;
                        App.setCallOverListener(null);

                    } else {
                        // Opens the call screen with call type 1 and the returned details only
                        // when no MultiCallActivity is alive, so repeated clicks do not stack call
                        // screens. The flag set here is what later routes banner clicks to the
                        // reopen branch.
                        if (!ActivityManager2.getInstance().isActivityExist(MultiCallActivity.class)) {
                            PreferenceUtils.put(App.getAppContext(), PrefKey.IS_ALIED.name(), true);
                            Intent intent = new Intent(App.getAppContext(), MultiCallActivity.class);
                            intent.putExtra(PrefKey.CALL_TYPE.name(), 1);
                            intent.putExtra(PrefKey.CALL_INFO.name(), response.getData());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ContactFragment.this.startActivity(intent);
                            FloatWindowManager.getInstance().onCallScreenOpened(App.getAppContext());
                        }
                    }
                } else if (response != null) {
                    Logger.error(TAG, response.getMessage());
                } else {
                    Logger.error(TAG, "出错了。。。");
                }
            }
        });
    }

    /**
     * 打平联系人列表
     */
    private List<ContactInfoModel> flattenContacts(List<ContactItemContent> contactItems) {
        List<ContactInfoModel> contactDataList = new ArrayList<>();
        List<String> letterList = new ArrayList<>();
        for (int i = 0; i < contactItems.size(); i++) {
            // Sections with null or no contacts are dropped entirely, so they add neither rows nor
            // a sidebar letter.
            if (contactItems.get(i).getContactList() == null || contactItems.get(i).getContactList().size() == 0) {
                continue;
            }
            // The section label is copied onto every contact in it. A label that is neither a
            // single A–Z letter nor contains "群" still adds rows but no sidebar entry. For
            // example, sections A (2 contacts), B (none) and 群聊 (1) give sidebar letters [A, 群]
            // and three rows.
            String letter = contactItems.get(i).getCharName();
            if (letter.matches("[A-Z]")) { // 大写字母加入侧边栏索引，含“群”的统一显示为“群”
                letterList.add(letter);
            } else if(letter.contains("群")){
                letterList.add("群");
            }

            for (ContactInfoModel contact : contactItems.get(i).getContactList()) {
                contact.setLetter(letter);
            }
            contactDataList.addAll(contactItems.get(i).getContactList());
        }
        String[] letters = new String[letterList.size()];
        // Sidebar letters keep the section order returned by the server.
        sidebar.setLetters(letterList.toArray(letters));
        return contactDataList;
    }

    // 更新选中的班级界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object bean) {

        // Receives every posted event on the main thread but acts only on a ContactGroupModel;
        // storing it as selectedGroup makes later refreshes and reloads use the same class.
        if (bean instanceof ContactGroupModel) {
            ContactGroupModel model = (ContactGroupModel) bean;
            Logger.log("选择的班组：" + model.getClassId());
            this.selectedGroup = model;
            requestContactList(model.getClassId());
        }
    }

    @Override
    public void onTouchStateChanged(int vis) {
        // vis goes straight to the overlay's visibility, so the sidebar must supply View
        // visibility constants.
        tv_letter_show.setVisibility(vis);
    }

    @Override
    public void onLetterSelected(String letter) {
        // Ignores touches before the first successful load, when no adapter exists.
        if (adapter == null || letter == null) {
            return;
        }
        tv_letter_show.setText(letter);
        // Only the first character is matched, and a letter with no rows leaves the scroll
        // position unchanged.
        int pos = adapter.findLetterPosition(letter.substring(0, 1));
        if (pos != -1) {
            ((LinearLayoutManager) recycler_view.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
        }

    }

    @Override
    public void onDestroyView() {
        // Must match the register in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Rows show an avatar, a name and a section header. The header appears only on the first row
     * of each run of equal first letters, which works because flattenContacts adds rows section by
     * section.
     */
    public class ContactFragmentAdapter extends CommonBaseAdapter<ContactInfoModel> {
        public ContactFragmentAdapter(Context context, List<ContactInfoModel> mDatas, boolean mOpenLoadAnimation) {
            super(context, mDatas, mOpenLoadAnimation);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, ContactInfoModel content, int position) {
            CircleImageView imageView = (CircleImageView) viewHolder.getView(R.id.civ_user);
            // Group chats use a fixed group image; other contacts load their image with Glide and
            // show the default head until it arrives.
            if (content.getContactType() == 1) {
                imageView.setImageResource(R.drawable.img_group_chat);
            } else {
                Glide.with(ContactFragment.this.getContext()).load(content.getContactImage())
                        .placeholder(R.drawable.img_default_user_head)
                        .into(imageView);
            }
            viewHolder.setText(R.id.tv_name, content.getContactName());
            // For example, labels A, A, B show headers at rows 0 and 2.
            if (isSameLetterAsPrevious(position) == false) {
                viewHolder.setVisibility(R.id.ll_top_title, View.VISIBLE);
                viewHolder.setText(R.id.tv_letter, content.getLetter());
            } else {
                viewHolder.setVisibility(R.id.ll_top_title, View.GONE);
            }
            viewHolder.setVisibility(R.id.line_view, View.VISIBLE);
        }

        @Override
        protected int getItemLayoutId(int position) {
            return R.layout.rv_contact_list_item;
        }

        public int findLetterPosition(String letter) {
            // Searches the data shown in the adapter, filtered or not.
            for (int i = 0; i < getData().size(); i++) {
                // Compares the uppercased first character of each row's label and returns the
                // first matching index, or -1 when no row matches.
                boolean isEqual = TextUtils.equals(getData().get(i).getLetter().toUpperCase().substring(0, 1), letter);
                if (isEqual) {
                    return i;
                }
            }
            return -1;
        }

        public String getLetterAt(int position) {
            // Unlike findLetterPosition, this does not uppercase, so headers compare labels
            // exactly as given.
            return getData().get(position).getLetter().substring(0, 1);
        }

        public boolean isSameLetterAsPrevious(int position) {
            // The first row always starts a new section.
            if (position == 0) {
                return false;
            }
            // Compares the first characters of the labels on this row and the one before it.
            return TextUtils.equals(getLetterAt(position), getLetterAt(position - 1));
        }

    }
}
