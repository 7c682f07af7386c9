package com.alvolio.build.recyclertview.listener;

public interface OnLoadMoreListener {
    /**
     * @param isReload false when the list was scrolled to its end
     */
    void onLoadMore(boolean isReload);
}
