/*
 * Shows a student's service records in a RecyclerView and opens a detail screen when a record is
 * tapped. After the activity is created, the fragment reads the student id from its arguments,
 * registers on the default EventBus and calls loadServiceRecords. That method's callback hands a
 * successful response to showServiceList, which rebuilds the adapter each time. A RefreshModel
 * posted on the bus with isNeedFresh set repeats the load. onDestroyView ends the registration, so
 * the bus stops calling into the fragment once its views are gone.
 */
package com.alvolio.build.ui.studentdetail.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseFragment;
import com.alvolio.build.config.App;
import com.alvolio.build.model.RefreshModel;
import com.alvolio.build.model.ServiceItemModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.ServiceListRequest;
import com.alvolio.build.model.response.StudentServiceModel;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.studentdetail.ServiceDetailActivity;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceRecordFragment extends BaseFragment {

    @BindView(R.id.recycle_content)
    RecyclerView recycle_content;
    private ServiceRecordAdapter adapter;
    private String studentId;

    private List<ServiceItemModel> serviceList;

    /**
     * Stores the id under the same "studentId" key that onActivityCreated reads back; a fragment
     * created without these arguments has null arguments, and that read fails.
     */
    public static ServiceRecordFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("studentId", data);
        ServiceRecordFragment fragment = new ServiceRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_service_record, container, false);
        // Binding here fills recycle_content before onActivityCreated sets its layout manager.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        studentId = getArguments().getString("studentId");
        // Gives serviceList a non-null value until the first successful response replaces it.
        serviceList = new ArrayList<>();
        recycle_content.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        // register for refresh events
        EventBus.getDefault().register(this);
        loadServiceRecords();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregister from refresh events
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object event) {
        if (event instanceof RefreshModel) {
            RefreshModel model = (RefreshModel) event;
            if (model.isNeedFresh()) {
                loadServiceRecords();
            }
        }
    }

    /**
     * 获取服务记录列表
     */
    private void loadServiceRecords() {
        ServiceListRequest mRequest = new ServiceListRequest();
        // The signed-in user id comes from shared preferences with "" as the default, and the
        // student id is sent as the parent user id.
        mRequest.setUserId((String) SpUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        mRequest.setParentUserId(studentId);
        RequestSender.getInstance(App.getApp()).send(mRequest, new ResponseCallback<ResultObjectResponse<StudentServiceModel>>(App.getAppContext(), "获取学员服务记录列表接口信息数据") {

            @Override
            public void onResponse(ResultObjectResponse<StudentServiceModel> response, int id) {
                // Only status 1 with non-null data counts as success; a null response, any other
                // status or missing data shows a toast and leaves the current list as it was.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtils.log(tag, response.getMessage());
                    showServiceList(response.getData());
                } else {
                    ToastUtils.show(getContext(), "获取数据失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures are only logged, with no toast, and the list stays unchanged.
                LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    /**
     * 展示服务记录
     */
    private void showServiceList(StudentServiceModel model) {
        // Each call builds a new adapter over the returned list, so a refresh replaces the rows
        // rather than appending to them.
        serviceList = model.getList();
        adapter = new ServiceRecordAdapter(App.getAppContext(), serviceList, true);
        View emptyView = ViewInflater.inflate(App.getAppContext(), R.layout.fragment_student_info_empty_view, (ViewGroup) recycle_content.getRootView(), false);
        TextView tv_tip = (TextView) emptyView.findViewById(R.id.tv_tip);
        tv_tip.setText("没有发现服务记录");
        // Clearing the compound drawables leaves the empty message as text alone.
        tv_tip.setCompoundDrawables(null, null, null, null);
        adapter.setEmptyView(emptyView);

        adapter.addFooterView(ViewInflater.inflate(App.getAppContext(), R.layout.fragment_homework_foot_view));

        adapter.setOnItemClickListener(new OnItemClickListener<ServiceItemModel>() {
            @Override
            public void onItemClick(BaseViewHolder itemView, ServiceItemModel data, int position) {
                Intent intent = new Intent(App.getAppContext(), ServiceDetailActivity.class);
                // The tapped record goes in under "data" and the student id under "stuId" for
                // ServiceDetailActivity to read.
                intent.putExtra("data", data);
                intent.putExtra("stuId", studentId);
                startActivity(intent);
            }
        });
        recycle_content.setAdapter(adapter);
    }

    /**
     * Binds one ServiceItemModel per row into rv_student_info_item_servevice_reccord;
     * showServiceList creates it with the load animation turned on.
     */
    class ServiceRecordAdapter extends CommonBaseAdapter<ServiceItemModel> {

        public ServiceRecordAdapter(Context ctx, List<ServiceItemModel> list, boolean openLoadAnimation) {
            super(ctx, list, openLoadAnimation);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_student_info_item_servevice_reccord;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, ServiceItemModel data, int position) {
            CircleImageView civ_user_head = (CircleImageView) viewHolder.getView(R.id.civ_user_head);
            // Glide shows the default head image until the coach image has loaded.
            Glide.with(App.getAppContext()).load(data.getCoachImage()).placeholder(R.drawable.img_default_user_head).into(civ_user_head);
            viewHolder.setText(R.id.tv_coach_name, data.getCoachName());

            // The record's date goes into the row's tv_tip view.
            viewHolder.setText(R.id.tv_tip, data.getDate());

            TextView tv_service_content = (TextView) viewHolder.getView(R.id.tv_service_content);
            // long remarks are cut and followed by a "full text" hint
            if(!TextUtils.isEmpty(data.getRemarkRecord()) && data.getRemarkRecord().length()>116){
                tv_service_content.setText(Html.fromHtml(data.getRemarkRecord().substring(0, 116) + "..." + "<font color='#4F7DAF' >" + "全文" + "</font>"));
            }else {
                tv_service_content.setText(data.getRemarkRecord());
            }

        }
    }
}
