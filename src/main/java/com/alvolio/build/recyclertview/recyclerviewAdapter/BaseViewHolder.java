/*
 * Row holder that caches child views by id after the first findViewById; each setter gets its view
 * through getView and acts on it.
 */
package com.alvolio.build.recyclertview.recyclerviewAdapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    /**
     * Returns the same view as getItemView.
     */
    public View getConvertView() {
        return itemView;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Throws ClassCastException when the id is not a TextView, and NullPointerException when no
     * such view exists.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setBackgroundRes(int id, int resId) {
        getView(id).setBackgroundResource(resId);
    }

    public void setBackgroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
