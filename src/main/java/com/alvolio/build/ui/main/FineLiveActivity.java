/*
 * Shows a two-column grid of showcase live sessions with a row of category tabs above it, and
 * opens a video screen when an item is tapped. initData sets up the staggered grid and builds the
 * adapter around the shared liveList. It then sends two requests: one for categories, which fills
 * ll_type with tabs, and one for sessions with no category filter. Each tab click re-runs
 * loadLives with that tab's category id, or null for the all tab, and the response replaces
 * liveList's contents in place before the adapter is notified. selectedTypeView holds the
 * highlighted tab, and its tag decides whether a click is a repeat.
 */
package com.alvolio.build.ui.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.FineLiveContent;
import com.alvolio.build.model.FineLiveTypeContent;
import com.alvolio.build.model.base.RequestBase;
import com.alvolio.build.model.base.ResultResponse;
import com.alvolio.build.model.request.FineLiveRequest;
import com.alvolio.build.model.request.FineLiveTypeRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.live.VideoActivity;
import com.alvolio.build.utils.ClickUtils;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 精品案例会
 */
public class FineLiveActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter once in initAdapter. loadLives clears and refills this
     * same instance rather than assigning a new list, then calls notifyDataSetChanged.
     */
    private List<FineLiveContent> liveList;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.ll_type)
    LinearLayout ll_type;
    private LiveFragmentAdapter adapter;
    /**
     * The tab currently shown as selected. A clicked tab's tag is compared with this view's tag to
     * ignore repeat clicks. It is set to the all tab when the tabs are built.
     */
    View selectedTypeView;

    @Override
    protected void initData() {
        titleBar.setTitle("精品案例会");
        // Two columns scrolling vertically. resizeItem sizes each cell on the assumption of
        // exactly two columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_content.setLayoutManager(layoutManager);
        // The adapter and liveList are created before either request is sent, because the session
        // callback clears liveList and notifies adapter.
        initAdapter();
        loadLiveTypes();
        loadLives(null);
    }

    private void loadLiveTypes(){
        RequestBase request = new FineLiveTypeRequest();
        // The user id comes from shared preferences and falls back to an empty string when none is
        // stored.
        request.setUserId((String) SpUtils.get(App.getAppContext(), PrefKey.USER_ID.name(),""));
        RequestSender.getInstance(App.getInstance())
                .send(request, new ResponseCallback<ResultResponse<FineLiveTypeContent>>(App.getAppContext(),"获取精品案例会类别数据") {
                    @Override
                    public void onResponse(ResultResponse<FineLiveTypeContent> data, int id) {
                        // Tabs are added only when the status is 1 and a data list is present.
                        // Anything else, including a null response, shows the failure toast
                        // instead.
                        if (data != null && data.getStatus() == 1 &&data.getData()!=null) {
                            LogUtils.log(tag, data.getMessage());
                            addTypeTabs(data.getData());
                        }else {
                            ToastUtils.show(App.getAppContext(),"获取精品案例会类别失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                        ToastUtils.show(App.getAppContext(),"获取精品案例会类别失败");
                    }
                });
    };

    private void loadLives(String liveType){
        RequestBase request = new FineLiveRequest();
        request.setUserId((String) SpUtils.get(App.getAppContext(), PrefKey.USER_ID.name(),""));
        // A null or empty liveType leaves the category unset. This is how both the all tab and the
        // first load request every session.
        if(!TextUtils.isEmpty(liveType)){
            ((FineLiveRequest)request).setLiveTypeId(liveType);
        }
        RequestSender.getInstance(App.getInstance())
                .send(request, new ResponseCallback<ResultResponse<FineLiveContent>>(App.getAppContext(),"获取精品案例会数据") {
                    @Override
                    public void onResponse(ResultResponse<FineLiveContent> data, int id) {
                        // On success the list contents are replaced wholesale, so switching tabs
                        // never mixes results from two categories. On a failed status the old
                        // items stay on screen.
                        if (data != null && data.getStatus() == 1 &&data.getData()!=null) {
                            LogUtils.log(tag, data.getMessage());
                            liveList.clear();
                            liveList.addAll(data.getData());
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.show(getContext(),"获取数据失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are logged and a toast is shown. The list keeps its
                        // previous contents.
                        LogUtils.log(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                        ToastUtils.show(getContext(),"获取数据失败");
                    }
                });
    };

    /**
     * 根据返回数据添加类别数据
     * @param types
     */
    private void addTypeTabs(List<FineLiveTypeContent> types){
        // An empty or missing category list adds no tabs at all, not even the all tab.
        if(types==null || types.size()==0)
            return;
        View tab_v = ViewInflater.inflate(App.getAppContext(), R.layout.layout_fine_live_type_item);
        TextView tv_type = (TextView) tab_v.findViewById(R.id.tv_type);
        tv_type.setText("全部");
        tv_type.setSelected(true);
        // The all tab carries a fixed marker tag instead of a category id. It starts out selected
        // to match the initial unfiltered load.
        tv_type.setTag("#####");
        selectedTypeView=tv_type;
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on a tab whose tag equals the selected tab's tag counts as a repeat and
                // returns without reloading.
                if(selectedTypeView!=null && TextUtils.equals((String)v.getTag(),(String) selectedTypeView.getTag()))
                    return;
                tv_type.setSelected(true);
                v.setTag("#####");
                if(selectedTypeView!=null)
                    selectedTypeView.setSelected(false);
                selectedTypeView=v;
                loadLives(null);
            }
        });
        ll_type.addView(tab_v);
        // One tab is added per category, after the all tab and in response order. These tabs start
        // with no tag, so their first click never matches the selected tab's tag.
        for (final FineLiveTypeContent type : types){
            View tab_view = ViewInflater.inflate(App.getAppContext(), R.layout.layout_fine_live_type_item);
            TextView tv_type1 = (TextView) tab_view.findViewById(R.id.tv_type);
            tv_type1.setText(""+type.getName());
            tv_type1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectedTypeView!=null && TextUtils.equals((String)v.getTag(),(String) selectedTypeView.getTag()))
                        return;
                    tv_type1.setSelected(true);
                    // The category id is stored as the tag only at click time. While this tab
                    // stays selected, later clicks on it match the selected tag and are ignored by
                    // the check above.
                    v.setTag(type.getId());
                    if(selectedTypeView!=null)
                        selectedTypeView.setSelected(false);
                    selectedTypeView=v;
                    loadLives(type.getId());
                }
            });
            ll_type.addView(tab_view);
        }
    }

    private void initAdapter() {
        liveList = new ArrayList<>();
        adapter = new LiveFragmentAdapter(App.getAppContext(), liveList, true);
        // The empty view is inflated with the root view as parent for its layout parameters but is
        // not attached to it. The adapter is given the view through setEmptyView.
        View emptyView = ViewInflater.inflate(App.getAppContext(), R.layout.fragment_live_empty_view,
                (ViewGroup) rv_content.getRootView(), false);
        ((TextView)emptyView.findViewById(R.id.tv_tip)).setText("没有发现精品案例会数据");
        adapter.setEmptyView(emptyView);
        adapter.addFooterView(ViewInflater.inflate(App.getAppContext(), R.layout.fragment_homework_foot_view));
        adapter.setOnItemClickListener(new OnItemClickListener<FineLiveContent>() {
            @Override
            public void onItemClick(BaseViewHolder vh, FineLiveContent data, int position) {
                // Rapid repeat taps are dropped when ClickUtils.isFastClick reports one.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // When the IS_ALIED preference is true, every tap ends with a toast and no screen
                // opens. The toast text depends on whether FloatWindowManager reports isLiving.
                final boolean isAliedLive = (boolean) SpUtils.get(App.getAppContext(), PrefKey.IS_ALIED.name(), false);
                if (isAliedLive) {
                    if (FloatWindowManager.getInstance().isLiving()) {
                        ToastUtils.show(App.getAppContext(), "正在直播中");
                        return;
                    } else {
                        ToastUtils.show(App.getAppContext(), "正在通话中，无法进入直播间");
                        return;
                    }
                } else {
                    // VideoActivity starts only when the flag is false. It receives the item's
                    // back URL under the LIVE_ID key and its name under LIVE_DATA.
                    Intent mIntent2 = new Intent(App.getAppContext(), VideoActivity.class);
                    mIntent2.putExtra(PrefKey.LIVE_ID.name(), data.getBackUrl());
                    mIntent2.putExtra(PrefKey.LIVE_DATA.name(), data.getName());
                    startActivity(mIntent2);
                }
            }
        });
        rv_content.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fine_live;
    }

    /**
     * Binds each FineLiveContent to the rv_item_fine_live layout. It first resizes the cell
     * through resizeItem, then loads the image with Glide using a placeholder and sets the name
     * text.
     */
    public class LiveFragmentAdapter extends CommonBaseAdapter<FineLiveContent> {
        public LiveFragmentAdapter(Context context, List<FineLiveContent> datas, boolean isUseEmpty) {
            super(context, datas, isUseEmpty);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_item_fine_live;
        }

        @Override
        protected void convert(BaseViewHolder holder, FineLiveContent item, int pos) {
            resizeItem(holder,pos);
            ImageView imageView = holder.getView(R.id.iv_pic);
            Glide.with(App.getAppContext()).load(item.getImage())
                    .placeholder(R.drawable.img_msg_default)
                    .into(imageView);
            holder.setText(R.id.tv_live_name,item.getName());
        }
    }

    private void resizeItem(BaseViewHolder holder, final int position) {
        int itemMargin = DensityUtils.dp2px(this, 10);
        // Two cells share the display width minus 42 dp of padding and gap. For example, if the
        // display is 1080 px wide and dp2px(this, 42) returns 126, each cell is (1080 - 126) / 2 =
        // 477 px. The same value is used for height, so cells are square.
        int itemWidth = (this.getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dp2px(this, 42)) / 2;
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.getConvertView().getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        // Even positions get a right margin as the gap between columns. Odd positions get no
        // side margins.
        if(position%2==0){
            params.leftMargin = 0;
            params.rightMargin = itemMargin;
        }else {
            params.leftMargin = 0;
            params.rightMargin = 0;
        }
        holder.getConvertView().setLayoutParams(params);
    }

}
