/*
 * Builds a four-column grid of two function keys and routes each tap to the ChatFuncClickListener
 * given at construction.
 */
package com.alvolio.build.emoticonskeyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alvolio.build.R;

import java.util.ArrayList;

/** 功能键面板：图片、拍照 */
public class SimpleUserDefAppsGridView extends GridView {

	public SimpleUserDefAppsGridView(Context context, final ChatFuncClickListener listener) {
		super(context);
		// With four columns, both keys share the first row.
		setNumColumns(4);
		ArrayList<AppBean> apps = new ArrayList<>();
		apps.add(new AppBean(R.drawable.icon_bottom_pic, "图片"));
		apps.add(new AppBean(R.drawable.icon_bottom_photo, "拍照"));
		// The anonymous AppsAdapter subclass gives every row view its own click handler.
		setAdapter(new AppsAdapter(context, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Captured on each getView call, so a recycled view gets a new handler for its new
				// position.
				final AppBean appBean = (AppBean) getItem(position);
				// Replaces the adapter's toast, so a tap runs the function.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener passed to the constructor must not be null, because it is
						// called here without a check.
						listener.onClick(appBean);
					}
				});
				return view;
			}
		});
	}
}
