/*
 * Shows a user's work summary for a chosen time range. It loads the avatar and the summary, fills
 * the call, message and homework figures, and draws a short ranking list under whichever of three
 * tabs is selected. initData starts both requests and reads the starting range from the intent,
 * and picking a new range in the time dialog reloads the summary. The loaded call object is kept
 * in summary and the selected tab in rankType. refreshRankList reads both, so it runs after each
 * successful load and after each tab click. A progress dialog covers each summary load and is
 * dropped once its response or error arrives.
 */
package com.alvolio.build.ui.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.dialog.TimeChooseDialog;
import com.alvolio.build.model.RankModel;
import com.alvolio.build.model.base.RequestBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.UserInfoRequest;
import com.alvolio.build.model.request.WorkSummaryMoreRequest;
import com.alvolio.build.model.response.CallObjModel;
import com.alvolio.build.model.response.HomeworkObjModel;
import com.alvolio.build.model.response.MsgObjModel;
import com.alvolio.build.model.response.TimeRankModel;
import com.alvolio.build.model.response.UserInfoModel;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.utils.AppManager;
import com.alvolio.build.utils.ClickUtils;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.view.CircleImageView;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;

import okhttp3.Call;

public class WorkSummaryActivity extends BaseActivity {
    @BindView(R.id.tv_total_time)
    TextView tv_total_time;
    @BindView(R.id.tv_average)
    TextView tv_average;
    @BindView(R.id.tv_good)
    TextView tv_good;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.tv_activity)
    TextView tv_activity;
    @BindView(R.id.tv_work_total)
    TextView tv_work_total;
    @BindView(R.id.tv_correct)
    TextView tv_correct;
    @BindView(R.id.tv_choose_time)
    TextView tv_choose_time;
    @BindView(R.id.iv_down_one)
    ImageView iv_down_one;
    @BindView(R.id.iv_down_two)
    ImageView iv_down_two;
    @BindView(R.id.iv_down_three)
    ImageView iv_down_three;
    @BindView(R.id.ll_activity)
    LinearLayout ll_activity;
    @BindView(R.id.ll_rank)
    LinearLayout ll_rank;
    @BindView(R.id.civ_user_head)
    CircleImageView civ_user_head;

    /**
     * Set up in initData before any click can open the dialog. It receives the chosen index and
     * its label, and the index is shifted by one before it becomes the request's time type.
     */
    private TimeChooseDialog.TimeChooseListener timeChangeListener;
    /**
     * Call figures and the three ranking lists from the latest successful summary. It stays null
     * until a response carries a call object, and it is also what gets handed to
     * MoreSummaryActivity.
     */
    private CallObjModel summary;
    /**
     * Created lazily by showLoading and set back to null after each response or error, so the next
     * load builds a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Selected ranking tab: 0 picks the all-user list, 1 the average list, 2 the good list. Each
     * value also decides which arrow onClick makes visible.
     */
    private int rankType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_summary;
    }

    @Override
    protected void initData() {
        // The avatar request runs independently of the summary request; neither waits for the
        // other.
        loadUserInfo();
        rankType = 0;
        // Dialog choices count from 0 while the time types sent here count from 1, so choice 0
        // loads time type 1.
        timeChangeListener = new TimeChooseDialog.TimeChooseListener() {
            @Override
            public void onTimeSelected(int choose, String content) {
                tv_choose_time.setText(content);
                loadWorkSummary(choose + 1);
            }
        };

        // Without the extra the range defaults to type 1. The label extra is shown exactly as
        // passed.
        int loadTime = getIntent().getIntExtra("chooseTime", 1);
        String loadTimeStr = getIntent().getStringExtra("tv_choose_time");
        tv_choose_time.setText(loadTimeStr);
        loadWorkSummary(loadTime);
    }

    /**
     * Reuses the dialog if one is still held from an earlier load, otherwise creates one with a
     * fixed loading message.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在加载数据,请稍等...");
        }
        progressDialog.show();
    }

    /**
     * Sends the summary request for one time range and, on success, fills each section whose
     * object is present. Sections missing from the response keep their previous text.
     */
    private void loadWorkSummary(int timeType) {
        showLoading();
        WorkSummaryMoreRequest request = new WorkSummaryMoreRequest();
        // The user id comes from shared preferences and falls back to an empty string when none is
        // stored.
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        // A time type of 0 is not sent, leaving whatever default the request object holds.
        if (timeType != 0) {
            request.setTimeType(timeType);
        }
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<RankModel>>(App.getContext(), "获取工作小结页面(更多)接口信息") {
            @Override
            public void onResponse(ResultObjectResponse<RankModel> response, int id) {
                // Only status 1 with non-null data counts as success; any other reply just closes
                // the dialog below.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtils.log(tag, response.getMessage());
                    if (response.getData().getCallObj() != null) {
                        summary = response.getData().getCallObj();
                        DecimalFormat df = new DecimalFormat("0.00");
                        // getAllNum is divided by 60 and shown with two decimals; for example 135
                        // becomes 2.25.
                        tv_total_time.setText(df.format(summary.getAllNum() / 60f) + "");
                        tv_average.setText(summary.getAverageNum() + "");
                        tv_good.setText(summary.getGoodNum() + "");
                        // Redraws the list for the current tab from the new summary.
                        refreshRankList();
                    }
                    if (response.getData().getMsgObj() != null) {
                        MsgObjModel msgObjModel = response.getData().getMsgObj();
                        tv_msg.setText(msgObjModel.getMsgNum() + "");
                        tv_activity.setText(msgObjModel.getActivity() + "");
                        // Left margin that slides the activity marker: activity minus 50, times
                        // 84dp in pixels, divided by 100, plus 4, all in integer math. With
                        // activity 75 and 84dp = 168px this gives 25*168/100 + 4 = 46px. Values
                        // below 50 give a negative margin.
                        int space = (msgObjModel.getActivity() - 50) * DensityUtils.dp2px(App.getContext(), 84f) / 100 + 4;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(space, 0, 0, 0);
                        msgObjModel.getActivity();
                        ll_activity.setLayoutParams(params);
                    }
                    if (response.getData().getHomeworkObj() != null) {
                        HomeworkObjModel homeworkObjModel = response.getData().getHomeworkObj();
                        tv_work_total.setText(homeworkObjModel.getHomeworkNum() + "");
                        tv_correct.setText(homeworkObjModel.getCorrect() + "");
                    }
                }
                // Runs after any reply, successful or not, so a reply of any status closes the
                // dialog.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged and the screen keeps its previous figures.
                LogUtils.log(tag, "mainactivity 出错了!!!" + (e == null ? "" : e.getMessage()));
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    //获取用户信息
    private void loadUserInfo() {
        // Loads the avatar into the header image, showing the default head drawable as placeholder
        // while it loads.
        RequestBase request = new UserInfoRequest();
        request.setUserId((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<UserInfoModel>>(App.getContext(), "获取用户信息数据") {
            @Override
            public void onResponse(ResultObjectResponse<UserInfoModel> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtils.log(tag, response.getMessage());
                    UserInfoModel userInfo = response.getData();
                    if (userInfo != null) {
                        Glide.with(App.getContext()).load(userInfo.getUserImage()).placeholder(R.drawable.img_default_user_head).into(civ_user_head);
                    }
                } else {
                    // Shown for a null response, a status other than 1, or missing data. Transport
                    // errors go to onError, which only logs.
                    ToastUtils.show(getContext(), "获取头像失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    /**
     * Rebuilds the ranking rows for rankType from summary. If summary or the selected list is
     * null, it only clears the container.
     */
    private void refreshRankList() {
        // Cleared first so that switching tabs or reloading replaces the rows instead of appending
        // to them.
        ll_rank.removeAllViews();
        if (summary != null) {
            if (rankType == 0 && summary.getAllUserList() != null) {
                int i = 0;
                for (TimeRankModel timeRankModel : summary.getAllUserList()) {
                    View view = ViewInflater.inflate(App.getContext(), R.layout.layout_rank_item);
                    LinearLayout ll_item = view.findViewById(R.id.ll_item);
                    TextView tv_no = view.findViewById(R.id.tv_no);
                    TextView tv_user_name = view.findViewById(R.id.tv_user_name);
                    TextView tv_grade = view.findViewById(R.id.tv_grade);
                    // Row-local head view that shadows the header field of the same name.
                    CircleImageView civ_user_head = view.findViewById(R.id.civ_user_head);
                    tv_no.setText(timeRankModel.getOrderNo() + "");
                    tv_user_name.setText(timeRankModel.getUserName());
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Total-time rows show getNum divided by 60 with two decimals and an hours
                    // label.
                    tv_grade.setText(df.format(timeRankModel.getNum() / 60f) + "小时");
                    Glide.with(App.getContext()).load(timeRankModel.getUserImage()).placeholder(R.drawable.img_default_user_head).into(civ_user_head);
                    // Only the first row in list order gets the highlight colour; every later row
                    // is set transparent.
                    if (i == 0) {
                        ll_item.setBackgroundColor(getResources().getColor(R.color.blue_f2));
                    } else {
                        ll_item.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    ll_rank.addView(view);
                    // i counts the rows already added, so the loop breaks right after the sixth
                    // row and at most six entries appear.
                    if (++i > 5) {
                        break;
                    }
                }
            } else if (rankType == 1 && summary.getAverageUserList() != null) {
                int i = 0;
                for (TimeRankModel timeRankModel : summary.getAverageUserList()) {
                    View view = ViewInflater.inflate(App.getContext(), R.layout.layout_rank_item);
                    TextView tv_no = view.findViewById(R.id.tv_no);
                    LinearLayout ll_item = view.findViewById(R.id.ll_item);
                    TextView tv_user_name = view.findViewById(R.id.tv_user_name);
                    TextView tv_grade = view.findViewById(R.id.tv_grade);
                    CircleImageView civ_user_head = view.findViewById(R.id.civ_user_head);
                    tv_no.setText(timeRankModel.getOrderNo() + "");
                    tv_user_name.setText(timeRankModel.getUserName());
                    // Average rows show getNum unchanged with a minutes label.
                    tv_grade.setText(timeRankModel.getNum() + "分钟");
                    Glide.with(App.getContext()).load(timeRankModel.getUserImage()).placeholder(R.drawable.img_default_user_head).into(civ_user_head);
                    if (i == 0) {
                        ll_item.setBackgroundColor(getResources().getColor(R.color.blue_f2));
                    } else {
                        ll_item.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    ll_rank.addView(view);
                    if (++i > 5) {
                        break;
                    }
                }
            } else if (rankType == 2 && summary.getGoodUserList() != null) {
                int i = 0;
                for (TimeRankModel timeRankModel : summary.getGoodUserList()) {
                    View view = ViewInflater.inflate(App.getContext(), R.layout.layout_rank_item);
                    TextView tv_no = view.findViewById(R.id.tv_no);
                    LinearLayout ll_item = view.findViewById(R.id.ll_item);
                    TextView tv_user_name = view.findViewById(R.id.tv_user_name);
                    TextView tv_grade = view.findViewById(R.id.tv_grade);
                    CircleImageView civ_user_head = view.findViewById(R.id.civ_user_head);
                    tv_no.setText(timeRankModel.getOrderNo() + "");
                    tv_user_name.setText(timeRankModel.getUserName());
                    // Good rows show getNum unchanged with a count label.
                    tv_grade.setText(timeRankModel.getNum() + "次");
                    Glide.with(App.getContext()).load(timeRankModel.getUserImage()).placeholder(R.drawable.img_default_user_head).into(civ_user_head);
                    if (i == 0) {
                        ll_item.setBackgroundColor(getResources().getColor(R.color.blue_f2));
                    } else {
                        ll_item.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    ll_rank.addView(view);
                    if (++i > 5) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Every bound click lands here. ClickUtils.isFastClick can drop a click before any branch
     * runs.
     */
    @OnClick({R.id.tv_choose_time, R.id.tv_check_more, R.id.ll_total_time, R.id.ll_average_time, R.id.ll_good, R.id.iv_back})
    protected void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_choose_time:
                // The current label is passed to the dialog, and timeChangeListener then reloads
                // with the new choice.
                TimeChooseDialog.getInstance().show(this, timeChangeListener, tv_choose_time.getText().toString());
                break;
            case R.id.tv_check_more:
                Intent intentMore = new Intent(App.getContext(), MoreSummaryActivity.class);
                // Carries the latest summary, which is still null if no load has yet returned a
                // call object.
                intentMore.putExtra("rankData", summary);
                startActivity(intentMore);
                break;
            case R.id.ll_total_time:
                // Each tab shows its own arrow, hides the other two, sets rankType and redraws
                // from the stored summary without sending a new request.
                iv_down_one.setVisibility(View.VISIBLE);
                iv_down_two.setVisibility(View.INVISIBLE);
                iv_down_three.setVisibility(View.INVISIBLE);
                rankType = 0;
                refreshRankList();
                break;
            case R.id.ll_average_time:
                iv_down_one.setVisibility(View.INVISIBLE);
                iv_down_two.setVisibility(View.VISIBLE);
                iv_down_three.setVisibility(View.INVISIBLE);
                rankType = 1;
                refreshRankList();
                break;
            case R.id.ll_good:
                iv_down_one.setVisibility(View.INVISIBLE);
                iv_down_two.setVisibility(View.INVISIBLE);
                iv_down_three.setVisibility(View.VISIBLE);
                rankType = 2;
                refreshRankList();
                break;
            case R.id.iv_back:
                AppManager.getInstance().finishActivity(WorkSummaryActivity.this);
                break;
            default:
                break;
        }
    }
}
