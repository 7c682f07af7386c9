/*
 * Shows the list of calls between the logged-in user and another user. initData() takes the other
 * user's id from the intent and passes it to loadCallHistory(), which builds the request and sends
 * it asynchronously. A successful reply goes to showHistory(), which attaches a fresh
 * historyFragmentAdapter. The adapter's convert() turns each CallInfoModel into a date, a time of
 * day, a status text and the other party's names. The same PrefKey.USER_ID name serves as both the
 * intent extra key and the preference key for the user's own id.
 */
package com.alvolio.build.ui.studentdetail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.CallInfoModel;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.CallHistoryRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import java.util.List;

import okhttp3.Call;

/**
 *
 * 通话记录
 */
public class PhoneHistoryActivity extends BaseActivity {

    @BindView(R.id.recycle_history)
    RecyclerView recycle_history; //通话记录列表
    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_history;
    }

    @Override
    protected void initData() {
        titleBar.setTitle("通话记录");
        // The extra stores the other party's id; if it is absent, null is sent as the call user
        // id.
        loadCallHistory(getIntent().getStringExtra(PrefKey.USER_ID.name()));
    }

    private void loadCallHistory(String otherUserId) {
        CallHistoryRequest request = new CallHistoryRequest();
        // The user's own id comes from preferences, falling back to an empty string when none is
        // stored.
        request.setUserId((String)PreferenceUtils.get(this,PrefKey.USER_ID.name(),""));
        request.setCallUserId(otherUserId);
        // 发送网络请求获取通话记录
        RequestSender.getInstance(App.getInstance()).send(request,new ResponseCallback<ResultResponse<CallInfoModel>>(this,"获取通话历史信息数据") {
            @Override
            public void onResponse(ResultResponse<CallInfoModel> o, int id) {
                handleResponse((ResultResponse<CallInfoModel>)o,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag,"出错了!!!"+(e==null?"":e.getMessage()));
            }

            public void handleResponse(ResultResponse<CallInfoModel> response, int id) {
                // Only status 1 with non-null data counts as success; any other reply, including a
                // null one, shows the failure toast.
                if (response != null && response.getStatus() == 1 && response.getData()!=null) {
                    Logger.error(tag, response.getMessage());
                    showHistory(response.getData());
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }
            }
        });
    }

    /**
     * 显示通话历史消息
     * @param data 通话记录
     */
    private void showHistory(List<CallInfoModel> data) {
        // A new layout manager and a new adapter are installed for each successful response,
        // replacing any earlier list.
        recycle_history.setLayoutManager(new LinearLayoutManager(PhoneHistoryActivity.this));
        historyFragmentAdapter mAdapter = new historyFragmentAdapter(App.getAppContext(),data,false);
        recycle_history.setAdapter(mAdapter);
    }


    /**
     * 类描述：通话历史适配器
     */

    public class historyFragmentAdapter extends CommonBaseAdapter<CallInfoModel> {
        public historyFragmentAdapter(Context context, List<CallInfoModel> mDatas, boolean isOpenLoadMore) {
            super(context, mDatas, isOpenLoadMore);
        }

        @Override
        protected void convert(BaseViewHolder holder, CallInfoModel item, int position) {
            TextView tv_date = (TextView)holder.getView(R.id.tv_date);
            if (!TextUtils.isEmpty(item.getStartTime())){
                // startTime is expected as "yyyy-MM-dd HH:mm:ss" with one space; the first two
                // dashes become 年 and 月 and 日 is appended, giving "yyyy年MM月dd日".
                tv_date.setText(item.getStartTime().split(" ")[0].replaceFirst("-", "年").replaceFirst("-","月")+"日");
                String time = item.getStartTime().split(" ")[1];
                // Dropping the seconds turns "14:07:33" into "14:07", and the hour parsed below is
                // then 14.
                time = time.substring(0,time.lastIndexOf(":"));
                int hour = Integer.valueOf(time.substring(0,time.indexOf(":")));
                if (hour>=0 && hour<12){
                    holder.setText(R.id.tv_time,("上午 "+time));
                }else if (hour>=12 && hour<=18){
                    holder.setText(R.id.tv_time,("下午 "+time));
                }else if (hour>18 && hour<24){
                    holder.setText(R.id.tv_time,("晚上 "+time));
                }
            }else{
                tv_date.setText("");
                holder.setText(R.id.tv_time,"");
            }
            if (item.getCallStatus() ==1) {  //通话成功显示通话时长
                // Duration in seconds split into parts: 3725 gives 1 hour, 125/60 = 2 minutes and
                // 125%60 = 5 seconds, shown as "去电1小时2分钟5秒". Zero parts are left out, so 0 seconds
                // shows just "去电".
                int hour = item.getActiveLong()/3600;
                int minute = (item.getActiveLong()%3600) / 60;
                int second = (item.getActiveLong()%3600)%60;
                holder.setText(R.id.tv_status,("去电"+(hour==0?"":hour+"小时")+(minute==0?"":minute+"分钟")+(second==0 ? "" : second+"秒")));
                tv_date.setTextColor(getResources().getColor(R.color.black_07));

            } else if (item.getCallStatus() == 2){
                holder.setText(R.id.tv_status,"未接通");    //通话失败显示失败原因
                tv_date.setTextColor(getResources().getColor(R.color.red_ff));
            } else if (item.getCallStatus() == 3){
                holder.setText(R.id.tv_status,"用户拒接");    //通话失败显示失败原因
                tv_date.setTextColor(getResources().getColor(R.color.red_ff));
            }else {
                holder.setText(R.id.tv_status,"已取消");    //通话失败显示失败原因
                tv_date.setTextColor(getResources().getColor(R.color.red_ff));
            }
            if (!TextUtils.isEmpty(item.getOtherUserName())){
                // Several names in one comma-separated string are shown slash-separated.
                holder.setText(R.id.tv_other,item.getOtherUserName().replace(",","/"));
            }else{
                holder.setText(R.id.tv_other,"");
            }
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_phone_history_item;
        }
    }
}
