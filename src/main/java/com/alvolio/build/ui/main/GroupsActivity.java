/*
 * Lists the user's group chats with a search box that filters them as text is typed, and opens a
 * group chat on tap. initData sets a linear layout, attaches the text watcher and requests the
 * groups. A successful response stores the full list in groupList and only then creates the
 * adapter, so filtering does nothing before that. Each filter pass hands the adapter either the
 * matching subset or the whole groupList when the box is empty. Tapping a group requires the
 * PRIVATE_READ preference, then starts the chat through RongIM and finishes this activity.
 */
package com.alvolio.build.ui.main;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.ContactInfoModel;
import com.alvolio.build.model.base.RequestBase;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.ContactGroupListRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.AppManager;
import com.alvolio.build.utils.PinyinUtil;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;
import com.bumptech.glide.Glide;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 群聊
 */
public class GroupsActivity extends BaseActivity {

    /**
     * The full unfiltered list from the successful response. filterGroups always searches this
     * list, never the subset currently shown.
     */
    private List<ContactInfoModel> groupList;
    private LiveFragmentAdapter adapter;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.recycler_view)
    RecyclerView rv_content;
    private PinyinUtil pinyinUtil = PinyinUtil.getInstance();

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_content.setLayoutManager(manager);
        rv_content.setHasFixedSize(true);
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.debug("TAG", "onTextChanged");
                // Filtering runs on every text change, so each keystroke re-scans the full group
                // list.
                filterGroups(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loadGroups();
    }

    private void filterGroups(String filter){
        // Until groups have loaded and the adapter exists, typed text is ignored. Text typed
        // before loading is not re-applied once the list arrives.
        if(groupList==null || groupList.size()==0 || adapter==null)
            return;
        List<ContactInfoModel> filterResult = new ArrayList<>();
        if(TextUtils.isEmpty(filter))
            filterResult = groupList;
        else{
            filterResult.clear();
           for (ContactInfoModel model : groupList){
               // A group matches when its name contains the text anywhere, or when the pinyin
               // string that pinyinUtil returns for the name starts with it. Both checks are
               // case-sensitive. For example, a Chinese character found in the name matches by the
               // first test, while a Latin prefix can match only by the second.
               if(model.getContactName().indexOf(filter)!=-1 || pinyinUtil.getPinyin(model.getContactName()).startsWith(filter))
                   filterResult.add(model);
           }
        }

        adapter.setData(filterResult);
    }

    private void loadGroups(){
        RequestBase request = new ContactGroupListRequest();
        request.setUserId((String) SpUtils.get(App.getAppContext(), PrefKey.USER_ID.name(),""));
        RequestSender.getInstance(App.getInstance())
                .send(request, new ResponseCallback<ResultResponse<ContactInfoModel>>(App.getAppContext(),"获取最新通讯录群聊列表数据") {
                    @Override
                    public void onResponse(ResultResponse<ContactInfoModel> data, int id) {
                        // A failed status with a response shows the server's own message. A null
                        // response shows a generic failure toast.
                        if (data != null && data.getStatus() == 1 &&data.getData()!=null) {
                            LogUtils.log(tag, data.getMessage());
                            // On success groupList is replaced and a new adapter is built around
                            // it, so the view shows the full unfiltered list.
                            groupList =data.getData();
                            initAdapter();
                        }else if(data!=null){
                            ToastUtils.show(getContext(),data.getMessage());
                        }else {
                            ToastUtils.show(getContext(),"获取数据失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are only logged. No toast is shown and the adapter is
                        // left as it was.
                        LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                    }
                });
    }

    private void initAdapter() {
        adapter = new LiveFragmentAdapter(this, groupList, true);
        adapter.setOnItemClickListener(new OnItemClickListener<ContactInfoModel>() {
            @Override
            public void onItemClick(BaseViewHolder vh, ContactInfoModel data, int position) {
                // Chat is blocked until the PRIVATE_READ preference is true. The preference
                // defaults to false when it has never been stored.
                boolean privateRead = (boolean) SpUtils.get(App.getAppContext(), PrefKey.PRIVATE_READ.name(), false);
                if(!privateRead){
                    ToastUtils.show(App.getAppContext(), "聊天服务需要获取用户信息，请先同意隐私政策");
                    return;
                }
                RongIM.getInstance().startGroupChat(GroupsActivity.this,data.getId(),data.getContactName());
                // The activity is finished through AppManager right after the group chat is
                // started.
                AppManager.getInstance().finishActivity(GroupsActivity.this);
            }
        });
        View emptyView = ViewInflater.inflate(App.getAppContext(), R.layout.fragment_contact_empty_view,
                (ViewGroup) rv_content.getRootView(), false);
        ((TextView)emptyView.findViewById(R.id.tv_tip)).setText("没有发现群聊");
        adapter.setEmptyView(emptyView);
        rv_content.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_groups;
    }

    /**
     * Binds each ContactInfoModel to the rv_item_groups layout, loading the group image with a
     * fixed group-chat placeholder and showing the contact name.
     */
    public class LiveFragmentAdapter extends CommonBaseAdapter<ContactInfoModel> {
        public LiveFragmentAdapter(Context context, List<ContactInfoModel> datas, boolean isUseEmpty) {
            super(context, datas, isUseEmpty);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_item_groups;
        }

        @Override
        protected void convert(BaseViewHolder holder, ContactInfoModel item, int pos) {
            CircleImageView imageView = holder.getView(R.id.civ_group_head);
            int loadHead = R.drawable.img_group_chat;
            Glide.with(App.getAppContext()).load(item.getContactImage())
                    .placeholder(loadHead)
                    .into(imageView);
            holder.setText(R.id.tv_group_name,item.getContactName());
        }
    }

}
