package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvolio.build.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud IMKit's MessageListAdapter: the rows of a chat, each with sender and time
 * over the content, drawn by the type's registered template or as its summary text.
 */
public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private List<UIMessage> messages = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<UIMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /** Whether a row may show a selection box; this stand-in has no multi-select mode that asks. */
    protected boolean allowShowCheckButton(Message message) {
        return false;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        UIMessage message = getItem(position);
        MessageContent content = message.getContent();
        IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(content.getClass());
        View row = convertView;
        if (row == null || row.getTag() != content.getClass()) {
            row = LayoutInflater.from(context).inflate(R.layout.rc_item_message, parent, false);
            row.setTag(content.getClass());
            FrameLayout frame = (FrameLayout) row.findViewById(R.id.rc_content);
            frame.addView(provider != null ? provider.newView(context, frame) : new TextView(context));
        }
        View contentView = ((FrameLayout) row.findViewById(R.id.rc_content)).getChildAt(0);
        if (provider != null) {
            provider.bindView(contentView, position, content, message);
        } else {
            ((TextView) contentView).setText(RongContext.getInstance().getContentSummary(content));
        }
        String sender = message.getMessage().getSenderUserId();
        UserInfo user = RongContext.getInstance().getUserInfoFromCache(sender);
        if (user == null) {
            user = content.getUserInfo();
        }
        ((TextView) row.findViewById(R.id.rc_title)).setText((user != null ? user.getName() : sender)
                + "  " + DateFormat.format("MM-dd HH:mm", message.getMessage().getSentTime()));
        return row;
    }
}
