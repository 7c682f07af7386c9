/*
 * Subclasses the IM kit's conversation list adapter so that discussion conversations are bound
 * with the remind-only unread style. View creation is passed straight to the parent.
 */
package com.alvolio.build.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

/**
 * 自定义会话列表的 Adapter，继承 io.rong.imkit.widget.adapter.ConversationListAdapter。
 */
public class ConversationListAdapterEx extends ConversationListAdapter {

	public ConversationListAdapterEx(Context context) {
		super(context);
	}

	@Override
	protected View newView(Context context, int position, ViewGroup group) {
		return super.newView(context, position, group);
	}

	@Override
	protected void bindView(View v, int position, UIConversation data) {
		//重写此方法，然后讨论组的时候设置 为仅为提示
		if(null != data && data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)){
			// This is set before super.bindView so that the parent draws the row with the changed
			// unread type. A null item skips the check and is passed on unchanged.
			data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
		}
		super.bindView(v, position, data);
	}
}
