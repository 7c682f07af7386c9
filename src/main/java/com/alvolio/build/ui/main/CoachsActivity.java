/*
 * Shows a searchable list of coaches, with call and chat actions on each row. initData wires the
 * search box and the back button, then requests the list once. A successful response fills
 * contactList through buildContactList and creates the adapter. Each text change runs
 * filterContacts, which narrows contactList and hands the result to the adapter. Typing before the
 * response arrives has no effect, because the adapter is still null.
 */
package com.alvolio.build.ui.main;

import android.content.Context;
import android.content.Intent;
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

import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.CoachsResponse;
import com.alvolio.build.model.ContactInfoModel;
import com.alvolio.build.model.base.RequestBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.ContactCoachListRequest;
import com.alvolio.build.model.response.ContactItemContent;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.studentdetail.MultiConnActivity;
import com.alvolio.build.utils.AppManager;
import com.alvolio.build.utils.PinyinUtil;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;
import com.bumptech.glide.Glide;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CoachsActivity extends BaseActivity {

    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.recycler_view)
    RecyclerView rv_content;
    /**
     * Null until the first successful response; filterContacts relies on this to do nothing before
     * data arrives.
     */
    private CoachsFragmentAdapter adapter;
    /**
     * Full, unfiltered contact list; filtered results are always built from it.
     */
    private List<ContactInfoModel> contactList;
    private PinyinUtil pinyinHelper = PinyinUtil.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.activity_coachs;
    }

    @Override
    protected void initData() {
        contactList = new ArrayList<>();
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setHasFixedSize(true);
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.debug("TAG","onTextChanged");
                filterContacts(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity(CoachsActivity.this);
            }
        });
        requestCoachList();
    }

    private void filterContacts(String condition) {
        // Typing before the data or the adapter exists is ignored.
        if (contactList == null || contactList.size() == 0 || adapter == null) {
            return;
        }
        List<ContactInfoModel> list = new ArrayList<>();
        if (TextUtils.isEmpty(condition)) {
            // An empty condition hands back the full contactList itself, the same list the adapter
            // was created with.
            list = contactList;
        } else {
            list.clear();
            //关键字不为空的时候就是开始过滤数据
            for (ContactInfoModel contact : contactList) {
                // A contact matches when its name contains the condition anywhere, or when the
                // pinyin of its name starts with it. Both checks are case-sensitive.
                if (contact.getContactName().indexOf(condition) != -1 || pinyinHelper.getPinyin(contact.getContactName()).startsWith(condition) ) {
                    list.add(contact);
                }
            }
        }
        //过滤数据之后，重新赋值
        adapter.setData(list);
    }

    /**
     * 获取最新通讯录指导师列表
     */
    private void requestCoachList() {
        RequestBase request = new ContactCoachListRequest();
        request.setUserId((String) SpUtils.get(App.getContext(),PrefKey.USER_ID.name(),""));
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<CoachsResponse>>(App.getContext(), "获取最新通讯录指导师列表数据") {
            @Override
            public void onResponse(ResultObjectResponse<CoachsResponse> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtils.log(tag, response.getMessage());
                    //显示数据
                    showCoachs(response.getData());
                } else if (response != null) {
                    ToastUtils.show(getContext(), response.getMessage());
                } else {
                    ToastUtils.show(getContext(), "获取数据失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    /**
     * Indexed groups come first, then the plain user list. A new adapter with an empty-state view
     * is created on every successful response.
     */
    private void showCoachs(CoachsResponse data) {
        contactList.clear();
        if (data.getUserIndexList() != null && data.getUserIndexList().size() != 0) {
            contactList.addAll(buildContactList(data.getUserIndexList()));
        }
        if (data.getUserList() != null && data.getUserList().size() != 0) {
            contactList.addAll(buildContactList(data.getUserList()));
        }
        // The adapter gets contactList itself, not a copy made here.
        adapter= new CoachsFragmentAdapter(this, contactList,true);
        View emptyView = ViewInflater.inflate(this, R.layout.fragment_contact_empty_view, (ViewGroup) rv_content.getRootView(), false);
        ((TextView) emptyView.findViewById(R.id.tv_tip)).setText("没有发现建构师");
        adapter.setEmptyView(emptyView);
        rv_content.setAdapter(adapter);
    }

    /**
     * Flattens the groups into one list. Groups with a null or empty contact list are skipped.
     */
    private List<ContactInfoModel> buildContactList(List<ContactItemContent> list) {
        List<ContactInfoModel> datas = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {//获取每条对应的首字母
            if (list.get(i).getContactList() == null || list.get(i).getContactList().size() == 0) {
                continue;
            }
            String letter = list.get(i).getCharName();
            // Only groups named by a single uppercase letter A–Z are returned. Contacts in other
            // groups still get their letter set, but they are left out.
            if (letter.matches("[A-Z]")) {
                letters.add(letter);
                datas.addAll(list.get(i).getContactList());
            }

            for (ContactInfoModel contact : list.get(i).getContactList()) {
                contact.setLetter(letter);
            }
        }
        return datas;
    }

    public class CoachsFragmentAdapter extends CommonBaseAdapter<ContactInfoModel> {

        public CoachsFragmentAdapter(Context context, List<ContactInfoModel> data, boolean openLoadMore) {
            super(context, data, openLoadMore);
        }

        @Override
        protected void convert(BaseViewHolder holder, ContactInfoModel data, int position) {
            CircleImageView civ_user = holder.getView(R.id.civ_user);
            // Contact type 1 shows a fixed group image; every other type loads its image with
            // Glide, using a default head as the placeholder.
            if (data.getContactType() == 1) {
                civ_user.setImageResource(R.drawable.img_group_chat);
            } else {
                Glide.with(CoachsActivity.this).load(data.getContactImage())
                        .placeholder(R.drawable.img_default_user_head)
                        .into(civ_user);
            }
            holder.setText(R.id.tv_name,data.getContactName());
            //同一个首字母添加一个分组标题
            if (!isSameLetterAsPrevious(position)) {
                holder.setVisibility(R.id.ll_top_title, View.VISIBLE);
                holder.setText(R.id.tv_letter,data.getLetter());
            } else {
                holder.setVisibility(R.id.ll_top_title, View.GONE);
            }
            holder.setVisibility(R.id.line_view, View.VISIBLE);
            holder.setOnClickListener(R.id.iv_call, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calling needs the privacy-policy flag and no live session running. It then
                    // opens MultiConnActivity with the contact id and show type 1.
                    if (!(boolean) SpUtils.get(App.getContext(), PrefKey.PRIVATE_READ.name(), false)) {
                        ToastUtils.show(App.getContext(), "服务电话需要获取用户信息，请先同意隐私政策");
                        return;
                    }
                    if (FloatWindowManager.getInstance().isLiving()) {
                        ToastUtils.show(App.getContext(), "正在直播中");
                        return;
                    }
                    Intent intent = new Intent(CoachsActivity.this, MultiConnActivity.class);
                    intent.putExtra(PrefKey.USER_ID.name(), data.getId());
                    intent.putExtra(PrefKey.SHOW_TYPE.name(), 1);
                    startActivity(intent);
                }
            });
            holder.setOnClickListener(R.id.iv_msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chat needs the privacy-policy flag, then opens a RongIM private chat with
                    // the contact's id and name.
                    if (!(boolean) SpUtils.get(App.getContext(), PrefKey.PRIVATE_READ.name(), false)) {
                        ToastUtils.show(App.getContext(),"聊天服务需要获取用户信息，请先同意隐私政策");
                        return;
                    }
                    RongIM.getInstance().startPrivateChat(CoachsActivity.this, data.getId(), data.getContactName());
                }
            });
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_coacts_list_item;
        }

        //获取列表中首字母的首字母
        public String getSectionLetter(int position) {
            // Reads the list currently shown by the adapter. Throws if the letter is null or empty.
            return getData().get(position).getLetter().substring(0, 1);
        }

        //判断当前分类首字母是否与前一个元素的首字母相同
        public boolean isSameLetterAsPrevious(int position) {
            // The first row always starts a section. Later rows compare the first character of
            // their letter with the previous row's.
            if (position == 0) {
                return false;
            } else {
                return TextUtils.equals(getSectionLetter(position), getSectionLetter(position - 1));
            }
        }
    }
}
