package com.alvolio.build.recyclertview.recyclerviewAdapter;

import android.content.Context;

import java.util.List;

/**
 * Subclasses bind rows with one of convert/bindItem/convertItem and give the row layout with one
 * of getItemLayoutId/getItemLayout/getLayoutId/getLayoutRes; each default hands on to the next.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter<T> {

    public CommonBaseAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    @Override
    protected void convert(BaseViewHolder holder, T data, int position) {
        bindItem(holder, data, position);
    }

    protected void bindItem(BaseViewHolder holder, T data, int position) {
        convertItem(holder, data, position);
    }

    protected void convertItem(BaseViewHolder holder, T data, int position) {
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return getItemLayout(viewType);
    }

    protected int getItemLayout(int viewType) {
        return getLayoutId(viewType);
    }

    protected int getLayoutId(int viewType) {
        return getLayoutRes(viewType);
    }

    protected int getLayoutRes(int viewType) {
        return 0;
    }
}
