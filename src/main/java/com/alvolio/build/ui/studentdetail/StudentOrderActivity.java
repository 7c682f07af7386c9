/*
 * Shows a student's orders as a list. initData reads the student's id from the intent and calls
 * loadOrders. That request carries both the logged-in user's id and the student's id. On a
 * status-1 reply the returned list replaces orders, and showOrders installs a new OrderAdapter
 * with a footer that counts the orders. Any other reply shows a toast, and a network error is only
 * logged. OrderAdapter fills each row from one StudentOrderResponse.
 */
package com.alvolio.build.ui.studentdetail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.StudentOrderResponse;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.StudentOrderRequest;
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

public class StudentOrderActivity extends BaseActivity {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    private String parentUserId;
    /**
     * This starts as an empty list in initData and is then replaced wholesale by the response
     * data, which may be null.
     */
    private List<StudentOrderResponse> orders;

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_order;
    }

    private void loadOrders(String stuId) {
        StudentOrderRequest request = new StudentOrderRequest();
        // The caller's own id comes from preferences, with "" as the fallback when it was never
        // stored.
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        request.setParentUserId(stuId);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultResponse<StudentOrderResponse>>(App.getContext(), "获取学员订单接口数据") {
            @Override
            public void onResponse(ResultResponse<StudentOrderResponse> response, int id) {
                // Status 1 marks success. A non-1 reply shows the server's message, and a null
                // reply shows a fixed failure text.
                if (response != null && response.getStatus() == 1) {
                    LogUtils.log(tag, response.getMessage());
                    orders = response.getData();
                    showOrders();
                } else if (response != null) {
                    ToastUtils.show(getContext(), response.getMessage());
                } else {
                    ToastUtils.show(getContext(), "获取数据失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged, so the RecyclerView keeps no adapter and the screen
                // stays empty.
                LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    private void showOrders() {
        // Each call builds a new adapter, and the true argument enables the footer slot that
        // addFooterView fills.
        BaseAdapter adapter = new OrderAdapter(this, orders, true);
        // 尾部
        View footView = ViewInflater.inflate(App.getContext(), R.layout.fragment_homework_foot_view);
        TextView tv_tip = (TextView) footView.findViewById(R.id.tv_tip);
        // A null or empty list leaves the footer blank. With 3 orders the footer reads "— 共3个订单
        // —".
        if (orders == null || orders.size() == 0) {
            tv_tip.setText("");
        } else {
            tv_tip.setText("— 共" + orders.size() + "个订单 —");
        }
        adapter.addFooterView(footView);

        rv_content.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("订单");
        // The extra uses the same key name as the preference for the logged-in user, but here it
        // holds the student's id.
        parentUserId = getIntent().getStringExtra(PrefKey.USER_ID.name());
        // The layout manager is set here, before any adapter arrives, so the list can lay out as
        // soon as showOrders attaches one.
        rv_content.setLayoutManager(new LinearLayoutManager(App.getContext()));

        orders = new ArrayList<>();
        loadOrders(parentUserId);
    }

    class OrderAdapter extends CommonBaseAdapter<StudentOrderResponse> {

        public OrderAdapter(Context context, List<StudentOrderResponse> data, boolean useFooter) {
            super(context, data, useFooter);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_student_order_item;
        }

        @Override
        protected void convert(BaseViewHolder helper, StudentOrderResponse item, int position) {
            helper.setText(R.id.tv_class, item.getClassName());
            helper.setText(R.id.tv_time, "开营时间：" + item.getStartDate());
            helper.setText(R.id.tv_lesson_name, "教案：" + item.getTemplateName());
            // A null or empty coach name leaves only the label text.
            helper.setText(R.id.tv_coach, "建构师：" + (TextUtils.isEmpty(item.getCoachName()) ? "" : item.getCoachName()));
            helper.setText(R.id.tv_lesson, "购买产品：" + item.getStageName());
            // This shows the planner's name followed by the origin name in parentheses.
            helper.setText(R.id.tv_order_coach, "开单规划师：" + item.getOrignUserName() + "(" + item.getOrignName() + ")");
            helper.setText(R.id.tv_order_time, "开单时间：" + item.getCreatedAt());
        }
    }
}
