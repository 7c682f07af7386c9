// Stand-in for TreeRecyclerView's ViewHolder: a(id) = getView, a(id, text) = setText,
// a(id, resId) = setImageResource, a(id, listener) = setOnClickListener.
package com.baozi.treerecyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T a(int id) {
        return (T) itemView.findViewById(id);
    }

    public ViewHolder a(int id, String text) {
        ((TextView) a(id)).setText(text);
        return this;
    }

    public ViewHolder a(int id, int resId) {
        ((ImageView) a(id)).setImageResource(resId);
        return this;
    }

    public ViewHolder a(int id, View.OnClickListener listener) {
        a(id).setOnClickListener(listener);
        return this;
    }
}
