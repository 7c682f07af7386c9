/*
 * Shows a student's family record as the header of a one-item RecyclerView. onCreateView inflates
 * the list layout and a separate header layout, and binds the annotated views against the header.
 * onActivityCreated then reads the student id, sets the layout manager and starts loadStudentDoc.
 * That method's callback passes the response data, or an empty model for status 4900, to
 * showStudentDoc. showStudentDoc fills the parent, family, question and child sections and only
 * then attaches the header to a new adapter.
 */
package com.alvolio.build.ui.studentdetail.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseFragment;
import com.alvolio.build.config.App;
import com.alvolio.build.model.StudengDocModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.StudentDocRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseAdapter;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StudentDocFragment extends BaseFragment {

    private String studentId;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be given arguments holding "studentId", or this read fails because
        // there are no arguments.
        studentId = getArguments().getString("studentId");

        // recyclerView was assigned in onCreateView, which runs before this method.
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        loadStudentDoc();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_student_recycle_view, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rc_content);
        // The header is inflated without a parent; it enters the screen only when showStudentDoc
        // adds it to the adapter.
        headerView = ViewInflater.inflate(App.getAppContext(), R.layout.activity_student_doc);

        // the bound views live in the header, not in the root view
        ButterKnife.bind(this, headerView);
        return rootView;
    }

    /**
     * Set in onCreateView and used by both onActivityCreated and showStudentDoc.
     */
    private RecyclerView recyclerView;
    /**
     * Holds all the bound views; kept so showStudentDoc can hand it to the adapter as its header.
     */
    private View headerView;

    /**
     * 获取学员档案
     */
    private void loadStudentDoc() {
        StudentDocRequest mRequest = new StudentDocRequest();
        mRequest.setUserId((String) SpUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        mRequest.setParentUserId(studentId);
        RequestSender.getInstance(App.getApp()).send(mRequest, new ResponseCallback<ResultObjectResponse<StudengDocModel>>(App.getAppContext(), "学员档案详情接口") {

            @Override
            public void onResponse(ResultObjectResponse<StudengDocModel> response, int id) {
                // Status 1 with data shows the record, and status 4900 shows an empty model with
                // its own toast. Anything else only shows the failure toast, so no adapter is set
                // and the header never appears.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    showStudentDoc(response.getData());
                } else if (response != null && response.getStatus() == 4900) {
                    showStudentDoc(new StudengDocModel());
                    ToastUtils.show(App.getAppContext(), "学员尚未填写档案");
                } else {
                    ToastUtils.show(App.getAppContext(), "获取失败，请稍后重试");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Unlike a bad status, a network error both logs and shows the failure toast.
                LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                ToastUtils.show(App.getAppContext(), "获取失败，请稍后重试");
            }
        });
    }

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_chenwei)
    TextView tv_chenwei;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_xueli)
    TextView tv_xueli;
    @BindView(R.id.tv_job)
    TextView tv_job;
    @BindView(R.id.tv_area)
    TextView tv_area;

    @BindView(R.id.tv_home_type)
    TextView tv_home_type;
    @BindView(R.id.tv_child_num)
    TextView tv_child_num;
    @BindView(R.id.tv_quewei)
    TextView tv_quewei;
    @BindView(R.id.tv_old_man)
    TextView tv_old_man;

    @BindView(R.id.tv_child_study)
    TextView tv_child_study;
    @BindView(R.id.tv_child_group)
    TextView tv_child_group;
    @BindView(R.id.tv_link)
    TextView tv_link;

    /**
     * Holds one inflated row per child and is hidden when the model lists no children.
     */
    @BindView(R.id.ll_childs)
    LinearLayout ll_childs;



    /**
     * Each section is filled only when its part of the model is non-null, so a missing part leaves
     * the matching views with their layout text.
     */
    private void showStudentDoc(StudengDocModel model) {
        // 设置家长信息
        if (model.getFamilyParent() != null) {
            StudengDocModel.FamilyParent bean = model.getFamilyParent();
            tv_name.setText(bean.getRealname());
            tv_chenwei.setText(bean.getAppellationName());
            tv_birthday.setText(bean.getBirthday());
            tv_xueli.setText(bean.getEducationName());
            tv_job.setText(bean.getJobName());
            // Null parts are replaced by "" before joining, since concatenating a null would put
            // the word null into the text.
            tv_area.setText((bean.getProvince() == null ? "" : bean.getProvince()) +
                    (bean.getCity() == null ? "" : bean.getCity()) +
                    (bean.getRegion() == null ? "" : bean.getRegion()));
        }


        // 设置基础信息
        if (model.getFamilyInfo() != null) {
            StudengDocModel.FamilyInfo bean = model.getFamilyInfo();
            tv_home_type.setText(bean.getFamilyTypeName());
            // Concatenating "" turns the child count into text before it is set.
            tv_child_num.setText(bean.getChildNum() + "");
            // Only the value 1 shows the first label; any other value shows the second.
            tv_quewei.setText(bean.getParentLost() == 1 ? "是" : "否");
            tv_old_man.setText(bean.getOldLive() == 1 ? "是" : "否");
        }


        // 设置现状信息
        if (model.getFamilyQuestion() != null) {
            List<StudengDocModel.Question> list = model.getFamilyQuestion().getStudyQuestion();
            if (list != null && list.size() != 0) {
                String names = "";
                for (StudengDocModel.Question item : list) {
                    names = names + item.getName() + "、";
                }
                // The loop leaves a trailing "、", which the substring drops; names A and B build
                // "A、B、" and show "A、B". The list is non-empty here, so lastIndexOf always finds
                // at least that trailing separator.
                tv_child_study.setText(names.substring(0, names.lastIndexOf("、")));
            }

            // The same join, with the same trailing-separator removal, is repeated for the growth
            // list and the family list.
            list = model.getFamilyQuestion().getGrowQuestion();
            if (list != null && list.size() != 0) {
                String names = "";
                for (StudengDocModel.Question item : list) {
                    names = names + item.getName() + "、";
                }
                tv_child_group.setText(names.substring(0, names.lastIndexOf("、")));
            }

            list = model.getFamilyQuestion().getFamilyQuestion();
            if (list != null && list.size() != 0) {
                String names = "";
                for (StudengDocModel.Question item : list) {
                    names = names + item.getName() + "、";
                }
                tv_link.setText(names.substring(0, names.lastIndexOf("、")));
            }
        }

        // 孩子状况
        List<StudengDocModel.FamilyChild> childList = model.getFamilyChild();
        if (childList != null && childList.size() != 0) {
            ll_childs.setVisibility(View.VISIBLE);
            for (StudengDocModel.FamilyChild item : childList) {
                // Each child gets a fresh view_child_detail row inflated without a parent; sex 1
                // shows the first label, and any other value shows the second.
                LinearLayout mChild = (LinearLayout) LayoutInflater.from(App.getAppContext()).inflate(R.layout.view_child_detail, null);
                ((TextView) mChild.findViewById(R.id.tv_child_name)).setText(item.getName());
                ((TextView) mChild.findViewById(R.id.tv_child_birthday)).setText(item.getBirthday());
                ((TextView) mChild.findViewById(R.id.tv_child_sex)).setText(item.getSex() == 1 ? "男" : "女");
                ((TextView) mChild.findViewById(R.id.tv_born)).setText(item.getBornName());
                ((TextView) mChild.findViewById(R.id.tv_craw)).setText(item.getCrawlName());
                ((TextView) mChild.findViewById(R.id.tv_walk)).setText(item.getWalkName());
                ((TextView) mChild.findViewById(R.id.tv_milk)).setText(item.getMilkName());
                ((TextView) mChild.findViewById(R.id.tv_child_phone)).setText(item.getElectricName());
                ((TextView) mChild.findViewById(R.id.tv_sleep)).setText(item.getSleepName());
                // Rows are appended to whatever ll_childs already holds.
                ll_childs.addView(mChild);
            }
        }else {
            ll_childs.setVisibility(View.GONE);
        }


        // a single placeholder item so the list shows the header
        List<String> list = new ArrayList<>();
        // convert never reads this value; the item only gives the adapter one row below the
        // header.
        list.add("1");
        BaseAdapter adapter = new StudentDocAdapter(App.getAppContext(), list, true);

        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Renders each placeholder string as an rv_student_info_item_doc row, and convert leaves that
     * row exactly as inflated.
     */
    class StudentDocAdapter extends CommonBaseAdapter<String> {

        public StudentDocAdapter(Context ctx, List<String> list, boolean openLoadAnimation) {
            super(ctx, list, openLoadAnimation);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_student_info_item_doc;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, String data, int position) {

        }
    }
}
