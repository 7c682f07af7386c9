package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvolio.build.R;

import io.rong.imkit.model.UIConversation;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for RongCloud IMKit's ConversationListAdapter: one row per conversation. */
public class ConversationListAdapter extends BaseAdapter {
    private final Context context;
    private List<UIConversation> conversations = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setConversations(List<UIConversation> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_conversation, group, false);
    }

    /**
     * The time is always shown as month-day and hour:minute here. IMKit's adapter formats it
     * relative to the current day.
     */
    protected void bindView(View v, int position, UIConversation data) {
        ((TextView) v.findViewById(R.id.rc_conversation_title)).setText(data.getUIConversationTitle());
        ((TextView) v.findViewById(R.id.rc_conversation_content)).setText(data.getConversationContent());
        ((TextView) v.findViewById(R.id.rc_conversation_time)).setText(DateFormat.format("MM-dd HH:mm", data.getUIConversationTime()));
        TextView unread = (TextView) v.findViewById(R.id.rc_unread_message);
        int count = data.getUnReadMessageCount();
        boolean show = count > 0 && data.getUnReadType() != UIConversation.UnreadRemindType.NO_REMIND;
        unread.setVisibility(show ? View.VISIBLE : View.GONE);
        unread.setText(data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_ONLY ? "●" : String.valueOf(count));
    }
}
