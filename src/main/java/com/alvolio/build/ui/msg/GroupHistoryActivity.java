/*
 * Shows the current user's group-send history as a paged list with pull-to-refresh and load-more,
 * and lets a record's recipients be reused for a new send. Each page request goes through
 * requestHistory, whose callback stores the requested page in pageIndex and passes the items to
 * showHistory. On the first response showHistory builds the adapter; afterwards it replaces or
 * appends to the shared dataList. Pull-to-refresh sets the isLoading flag, and every response or
 * error clears it. onStart reloads page 1 each time the screen becomes visible.
 */
package com.alvolio.build.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.base.BaseTitleBar;
import com.alvolio.build.config.App;
import com.alvolio.build.model.MultiItemModel;
import com.alvolio.build.model.MultiMemberModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.MultiHistoryListRequest;
import com.alvolio.build.model.response.MultiHistoryListResponse;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.listener.OnLoadMoreListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.pic.PictureDetailsActivity;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GroupHistoryActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    BaseTitleBar title_bar;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    /**
     * Page of the latest request. Load-more advances it, refresh and onStart reset it to 1, and a
     * failed later page rolls it back by one.
     */
    private int pageIndex;
    /**
     * Guards pull-to-refresh only: a refresh is ignored while this is true, and each response or
     * error sets it back to false.
     */
    private boolean isLoading;
    private HistoryFragmentAdapter adapter;
    /**
     * Backing list of the adapter; after the first response it is the same list object the adapter
     * shows, so clearing or adding here followed by notifyDataSetChanged changes what is
     * displayed.
     */
    private List<MultiItemModel> dataList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_history;
    }

    @Override
    protected void initData() {
        title_bar.setTitle("群发助手");

        // The right title-bar icon opens the screen that clears all group-send history.
        title_bar.setRightImgWithListener(R.drawable.icon_group_ass_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(GroupHistoryActivity.this, HistoryMultiClearActivity.class);
                startActivity(intent);
            }
        });


        rv_content.setLayoutManager(new LinearLayoutManager(this));

        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh while a request is running is dropped, so two page-1 requests don't
                // race to fill the list.
                if (!isLoading) {
                    isLoading = true;
                    pageIndex = 1;
                    requestHistory(pageIndex);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        floatActionBarManager.hideView();

        // Reloading page 1 here rather than only in initData means returning from the clear screen
        // or a new send shows the current records.
        pageIndex = 1;
        requestHistory(pageIndex);
    }

    /**
     * The parameter shadows the field: the callbacks compare the page this request asked for with
     * the field, which may have moved on if another request started meanwhile.
     */
    private void requestHistory(final int pageIndex) {
        MultiHistoryListRequest request = new MultiHistoryListRequest();
        // The user id comes from preferences, with an empty string when none is stored.
        request.setUserId(((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "")));
        request.setPageIndex(pageIndex);

        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<MultiHistoryListResponse>>(App.getAppContext(), "群发消息分页查询列表") {

            @Override
            public void onResponse(ResultObjectResponse<MultiHistoryListResponse> response, int id) {
                handleResponse((ResultObjectResponse<MultiHistoryListResponse>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                // Rolls back only when this request's page is still the current one, so the next
                // load-more asks for it again; e.g. page 3 fails while pageIndex is 3, pageIndex
                // becomes 2 and the next load-more requests 3. Page 1 and pages superseded by a
                // refresh are left alone.
                if (pageIndex > 1 && GroupHistoryActivity.this.pageIndex == pageIndex) {
                    GroupHistoryActivity.this.pageIndex = pageIndex - 1;
                }
                srl_refresh.setRefreshing(false);
                isLoading = false;

            }

            // A response counts as success only with status 1 and non-null data; anything else
            // shows a toast and leaves the list as it was.
            public void handleResponse(ResultObjectResponse<MultiHistoryListResponse> response, int code) {
                // 成功,并返回消息
                if (response != null
                        && response.getStatus() == 1
                        && response.getData() != null) {
                    Logger.error(tag, response.getMessage());

                    // Set before showHistory, which reads the field to choose between replacing
                    // and appending.
                    GroupHistoryActivity.this.pageIndex = pageIndex;
                    showHistory(response.getData().getList());
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }

                // Both success and failure end the loading state and stop the refresh spinner.
                isLoading = false;
                srl_refresh.setRefreshing(false);
            }

        });
    }

    /**
     * On the first call the adapter, empty view, footer and listeners are set up once; later calls
     * reuse them. A null list becomes an empty list the first time and is ignored later.
     */
    private void showHistory(List<MultiItemModel> list) {
        if (adapter == null) {
            // The response list itself becomes the backing list, without a copy.
            dataList = list == null ? new ArrayList<MultiItemModel>() : list;
            adapter = new HistoryFragmentAdapter(this, dataList, true);
            View emptyView = ViewInflater.inflate(this, R.layout.fragment_homework_empty_view, (ViewGroup) rv_content.getRootView(), false);
            ((TextView) emptyView.findViewById(R.id.tv_tip)).setText("暂无群发记录");
            adapter.setEmptyView(emptyView);
            // 设置页脚
            View footView = ViewInflater.inflate(this, R.layout.fragment_homework_foot_view);
            adapter.addFooterView(footView);
            adapter.setOnItemClickListener(new OnItemClickListener<MultiItemModel>() {

                @Override
                public void onItemClick(BaseViewHolder viewHolder, MultiItemModel data, int position) {
                    // Only content type 2, the type bound as an image below, opens picture details
                    // with the item's content; other items ignore clicks.
                    if (data.getContentType() == 2) {
                        PictureDetailsActivity.start(GroupHistoryActivity.this, data.getContent(), false);
                    }
                }

            });

            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(boolean customLoadMoreDataEnable) {
                    Logger.error("onLoadMore...");
                    // The page advances before the request so the error rollback and the
                    // replace-or-append choice both see the new page.
                    pageIndex++;
                    requestHistory(pageIndex);
                }
            });
            rv_content.setAdapter(adapter);
        } else {
            // Each response sets pageIndex to the page it was requested for, so a page 1
            // response replaces the list.
            if (pageIndex == 1) {
                // Page 1, from refresh or onStart, replaces the whole list; later pages append.
                dataList.clear();
            }

            if (list != null && list.size() != 0) {
                dataList.addAll(list);
            }

            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Wired by the view binding class through a debounced click listener.
     */
    @OnClick(R.id.rl_call)
    public void onClick(View view) {
        if (view.getId() == R.id.rl_call) {
            Intent intent = new Intent(this, ChooseMemberActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Binds each history record to the rv_mulit_send_list_item layout, passing the load-more flag
     * through to the common adapter.
     */
    public class HistoryFragmentAdapter extends CommonBaseAdapter<MultiItemModel> {
        public HistoryFragmentAdapter(Context context, List<MultiItemModel> items, boolean customLoadMoreDataEnable) {
            super(context, items, customLoadMoreDataEnable);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_mulit_send_list_item;
        }

        @Override
        protected void bindItem(BaseViewHolder holder, MultiItemModel item, int position) {
            // Cuts the send time at its last colon, e.g. "10:15:30" shows as "10:15".
            holder.setText(R.id.tv_time, item.getSendTime().substring(0, item.getSendTime().lastIndexOf(":")));
            List<MultiMemberModel> memberList = item.getMemberList();
            holder.setText(R.id.tv_tip, memberList.size() + "位收件人:");

            // Member names are joined with "/" and the trailing separator removed, e.g. A and B
            // give "A/B/" then "A/B".
            StringBuilder builder = new StringBuilder();
            for (MultiMemberModel memberModel : memberList) {
                builder.append(memberModel.getMemberName() + "/");
            }
            // 去掉末尾多余的分隔符
            holder.setText(R.id.tv_all_user, builder.deleteCharAt(builder.lastIndexOf("/")).toString());

            // Type 1 shows text and hides the image; type 2 shows the image loaded by Glide, with
            // a placeholder until it arrives.
            if (item.getContentType() == 1) {
                holder.setVisibility(R.id.tv_text, View.VISIBLE);
                holder.setVisibility(R.id.iv_img, View.GONE);
                holder.setText(R.id.tv_text, item.getContent());
            } else if (item.getContentType() == 2) {
                holder.setVisibility(R.id.iv_img, View.VISIBLE);
                holder.setVisibility(R.id.tv_text, View.GONE);
                ImageView view = (ImageView) holder.getView(R.id.iv_img);

                Glide.with(App.getAppContext())
                        .load(item.getContent())
                        .placeholder(R.drawable.img_msg_default).into(view);
            }

            Logger.error("msg:" + item.getSendTime());

            // Resending opens the send screen with this record's member list as a Serializable
            // extra under SEND_MSG, so the list's runtime type must implement Serializable or the
            // cast throws.
            holder.setOnClickListener(R.id.tv_send, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GroupHistoryActivity.this, MultiMsgSendActivity.class);
                    intent.putExtra(PrefKey.SEND_MSG.name(), (Serializable) item.getMemberList());
                    GroupHistoryActivity.this.startActivity(intent);
                }
            });
        }
    }

}
