/*
 * Feeds a list of AppBean items to an AdapterView, one item_app row each with an icon and a name.
 * Rows are recycled with a ViewHolder kept in the view tag, and tapping a row shows a short toast
 * with that item's name.
 */
package com.alvolio.build.emoticonskeyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvolio.build.R;

import java.util.ArrayList;

public class AppsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Starts empty so a null list gives a count of 0. A non-null list is held by reference, so
	 * changes to it appear after the adapter is notified.
	 */
	private ArrayList<AppBean> mDdata = new ArrayList<>();
	private Context mContext;
	
	public AppsAdapter(Context context, ArrayList<AppBean> data) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		if (data != null) {
			mDdata = data;
		}
	}
	
	@Override
	public int getCount() {
		return mDdata.size();
	}
	@Override
	public Object getItem(int position) {
		return mDdata.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items move.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its two child views are looked up once, then cached in the tag
		// for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_app, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final AppBean appBean = mDdata.get(position);
		if (appBean != null) {
			// getIcon is used as a drawable resource id and set as the background, not as the
			// image source.
			holder.iv_icon.setBackgroundResource(appBean.getIcon());
			holder.tv_name.setText(appBean.getFuncName());
			
			// The listener is set again on every bind, so a recycled row toasts its current item
			// rather than the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, appBean.getFuncName(), Toast.LENGTH_SHORT).show();
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches a row's child views to avoid findViewById on every bind.
	 */
	class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_name;
	}
}
