/*
 * Shows a full-screen dialog for choosing one contact group and hands the choice back as an event.
 * onStart styles the window, reads a preselected group id from the arguments, and requests the
 * group list. showGroups prepends an entry named 全部班组 with id "0". It then marks either the
 * preselected group or that first entry, builds the adapter and wires the listeners. A row tap or
 * the complete button posts the chosen ContactGroupModel on the default EventBus and dismisses the
 * dialog. selectedGroup is the selection state that showGroups and both listeners share.
 */
package com.alvolio.build.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.model.ContactGroupContent;
import com.alvolio.build.model.ContactGroupModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.ContactGroupRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择群组
 */
public class ContactGroupDialog extends AppCompatDialogFragment {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.tv_complete)
    TextView tv_complete;

    private List<ContactGroupModel> groups;
    private GroupItemAdapter groupAdapter;
    /**
     * Null when nothing is selected, in which case neither listener posts an event.
     */
    private ContactGroupModel selectedGroup;
    /**
     * Read from the GROUP_LIST argument, so the dialog needs an arguments bundle. The key itself
     * may be absent.
     */
    private String preselectedGroupId;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its own root size is not applied. The dialog
        // window is sized in onStart instead.
        rootView = inflater.inflate(R.layout.activity_contact_group, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Setting the white background and MATCH_PARENT width and height makes the dialog fill the
        // screen.
        Window dialogWindow = getDialog().getWindow();
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        dialogWindow.setBackgroundDrawable(dw);
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        android.view.WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);

        LinearLayoutManager mgr = new LinearLayoutManager(getContext());
        rv_content.setLayoutManager(mgr);
        rv_content.setHasFixedSize(true);  //设置固定大小
        preselectedGroupId = getArguments().getString(PrefKey.GROUP_LIST.name());
        groups = new ArrayList<>();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        // onStart runs each time the dialog starts, so the list is requested and rebuilt each
        // time.
        loadGroups();
    }

    public class GroupItemAdapter extends CommonBaseAdapter<ContactGroupModel> {

        public GroupItemAdapter(Context context, List<ContactGroupModel> grouplist, boolean needScrollAnim) {
            super(context, grouplist, needScrollAnim);
        }

        @Override
        protected void convert(BaseViewHolder holder, ContactGroupModel group, int position) {
            holder.setText(R.id.tv_group_name, group.getClassName());
            // Only the selected group shows the check icon.
            holder.setVisibility(R.id.iv_choose, group.isSelect() ? View.VISIBLE : View.GONE);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.dialog_rv_contact_group_item;
        }
    }

    /**
     * 获取通讯录群组信息
     */
    private void loadGroups() {
        ContactGroupRequest request = new ContactGroupRequest();
        request.setUserId((String) PreferenceUtils.get(getActivity(), PrefKey.USER_ID.name(), ""));
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<ContactGroupContent>>(getActivity(), "获取通讯录班组数据") {

            @Override
            public void onResponse(ResultObjectResponse<ContactGroupContent> response, int id) {
                handleResponse((ResultObjectResponse<ContactGroupContent>)response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged, so no adapter is set and the list stays blank.
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResultObjectResponse<ContactGroupContent> response, int id) {
                if (response == null || response.getStatus() != 1 || response.getData() == null) {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                } else {
                    Logger.error(tag, response.getMessage());
                    showGroups(response.getData().getClassList());
                }
            }
        });
    }

    /**
     * 显示联系人分组
     *
     * @param groups 联系人分组
     */
    private void showGroups(List<ContactGroupModel> groups) {
        this.groups = groups;
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
        ContactGroupModel allGroup = new ContactGroupModel();
        allGroup.setClassName("全部班组");
        allGroup.setClassId("0");
        // The extra entry always sits at index 0, so the else branch below selects it.
        this.groups.add(0, allGroup);
        // If the id matches no group, nothing is selected and selectedGroup stays null. For
        // example, an id of "0" selects the prepended entry.
        if (!TextUtils.isEmpty(preselectedGroupId) && this.groups != null && this.groups.size() != 0) {
            for (ContactGroupModel group : this.groups) {
                if (TextUtils.equals(preselectedGroupId, group.getClassId())) {
                    group.setSelect(true);
                    selectedGroup = group;
                    break;
                }
            }
        } else {
            this.groups.get(0).setSelect(true);
            selectedGroup = this.groups.get(0);
        }
        groupAdapter = new GroupItemAdapter(getContext(), this.groups, false);

        View emptyView = ViewInflater.inflate(getContext(), R.layout.fragment_contact_group_empty_view, (ViewGroup) rv_content.getRootView(), false);
        groupAdapter.setEmptyView(emptyView);
        groupAdapter.setOnItemClickListener(new OnItemClickListener<ContactGroupModel>() {
            @Override
            public void onItemClick(BaseViewHolder holder, final ContactGroupModel group, int position) {
                // The tapped group's selection is toggled. Tapping the group that is already
                // selected clears it, and the dialog then closes without posting anything.
                group.setSelect(!group.isSelect());
                // Groups are compared by class id, so the previous selection is cleared only when
                // a different group is tapped.
                if (selectedGroup != null && !TextUtils.equals(selectedGroup.getClassId(), group.getClassId())) {
                    selectedGroup.setSelect(false);
                }
                if (group.isSelect()) {
                    selectedGroup = group;
                } else {
                    selectedGroup = null;
                }
                if (selectedGroup != null) {
                    EventBus.getDefault().post(selectedGroup);
                }
                // The dialog closes after every tap, so the list is never redrawn with the new
                // selection.
                dismissAllowingStateLoss();
            }
        });
        rv_content.setAdapter(groupAdapter);

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The complete button posts the current selection unchanged, which may be the
                // preselected group.
                if (selectedGroup != null) {
                    EventBus.getDefault().post(selectedGroup);
                }

                dismissAllowingStateLoss();
            }
        });
    }


}
