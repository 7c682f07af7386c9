/*
 * Maps adapter positions onto an optional header, then either the empty view or the data rows,
 * then the footer. The count and type methods define that layout, and the create and bind methods
 * realize it. Row clicks and convert map back to a data index by subtracting the header count.
 * Subclasses supply convert and getItemLayoutId, and a scroll listener, active while attached,
 * asks for the next page.
 */
package com.alvolio.build.recyclertview.recyclerviewAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list held by reference, with one optional header, one footer (also
 * the load-more footer) and an empty view shown in place of the rows while the list is empty.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Negative, so they can't collide with 0, the only type getItemViewType gives data rows.
     */
    private static final int TYPE_HEADER = -1001;
    private static final int TYPE_FOOTER = -1002;
    private static final int TYPE_EMPTY = -1003;

    private List<T> mDatas;
    private boolean openLoadMore;
    private View headerView;
    private View footerView;
    private View emptyView;
    private OnItemClickListener<T> itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Fires again each time a scroll settles at the end, even while a load is still running, so
     * the listener has to ignore calls it is already serving.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            // a scroll that stops at the end of the list asks for more
            if (newState == RecyclerView.SCROLL_STATE_IDLE && openLoadMore && loadMoreListener != null
                    && !mDatas.isEmpty() && !rv.canScrollVertically(1)) {
                loadMoreListener.onLoadMore(false);
            }
        }
    };

    /**
     * A null list becomes a new ArrayList. A given list is kept, not copied, so later edits to it
     * show after a notify call, and setLoadMoreData appends into it, which needs a mutable list.
     */
    public BaseAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        openLoadMore = isOpenLoadMore;
    }

    /**
     * position is the index into the data list, already reduced by the header count.
     */
    protected abstract void convert(BaseViewHolder holder, T data, int position);

    /**
     * getItemViewType gives every data row type 0, so this is called with 0 unless a subclass
     * overrides it.
     */
    protected abstract int getItemLayoutId(int viewType);

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    private boolean isShowEmpty() {
        return emptyView != null && mDatas.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (isShowEmpty()) {
            // Example: with a header and an empty list there are 2 items, the header at 0 and the
            // empty view at 1; the footer is not counted.
            return getHeaderCount() + 1;
        }
        // Example: a header, 5 rows and a footer give 1 + 5 + 1 = 7 items.
        return getHeaderCount() + mDatas.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        if (isShowEmpty()) {
            return TYPE_EMPTY;
        }
        // Example with a header and 3 rows: positions 1 to 3 are rows 0 to 2, and position 4 is
        // the footer, which exists only when footerView is set.
        return position - getHeaderCount() < mDatas.size() ? 0 : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER || viewType == TYPE_EMPTY) {
            // a holder of its own type holds the current header/footer/empty view, spanning all columns
            FrameLayout box = new FrameLayout(parent.getContext());
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, viewType == TYPE_EMPTY ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            box.setLayoutParams(params);
            // The box stays empty here; onBindViewHolder puts the current view into it.
            return new BaseViewHolder(box);
        }
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During a pending layout getAdapterPosition can be NO_POSITION (-1), which goes
                // negative after the subtraction and is filtered out by the range check below.
                int position = holder.getAdapterPosition() - getHeaderCount();
                if (itemClickListener != null && position >= 0 && position < mDatas.size()) {
                    itemClickListener.onItemClick(holder, mDatas.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_HEADER || type == TYPE_FOOTER || type == TYPE_EMPTY) {
            View view = type == TYPE_HEADER ? headerView : type == TYPE_FOOTER ? footerView : emptyView;
            ViewGroup box = (ViewGroup) holder.itemView;
            // The view is read at bind time, so a replaced header or footer shows after a notify.
            // A view can have only one parent, so it is detached from any earlier box before
            // addView, which would throw otherwise.
            if (view != null && view.getParent() != box) {
                box.removeAllViews();
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                box.addView(view);
            }
            return;
        }
        int index = position - getHeaderCount();
        convert(holder, mDatas.get(index), index);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
    }

    public List<T> getData() {
        // The live list, not a copy; changes to it need a notify call to show.
        return mDatas;
    }

    public int getDataCount() {
        return mDatas.size();
    }

    public void setData(List<T> data) {
        // Replaces the held list and redraws everything; setNewData, refreshData, replaceData and
        // replaceItems all route here.
        mDatas = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setNewData(List<T> data) {
        setData(data);
    }

    public void refreshData(List<T> data) {
        setData(data);
    }

    public void replaceData(List<T> data) {
        setData(data);
    }

    public void replaceItems(List<T> data) {
        setData(data);
    }

    public void setLoadMoreData(List<T> data) {
        if (data != null) {
            // Appends into the held list; a null page only redraws.
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void addHeaderView(View view) {
        // At most one header: this replaces any earlier one, and null removes it.
        headerView = view;
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        // Also serves as the load-more footer; setFooterView and setLoadingView route here.
        footerView = view;
        notifyDataSetChanged();
    }

    public void setFooterView(View view) {
        addFooterView(view);
    }

    public void setLoadingView(View view) {
        addFooterView(view);
    }

    public void setEmptyView(View view) {
        // Null turns the empty state off, so an empty list then shows only the header and footer.
        emptyView = view;
        notifyDataSetChanged();
    }
}
