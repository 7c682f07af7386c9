/*
 * Row tap callback; BaseAdapter passes the data-list index, with the header excluded.
 */
package com.alvolio.build.recyclertview.listener;

import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;

public interface OnItemClickListener<T> {
    void onItemClick(BaseViewHolder holder, T data, int position);
}
