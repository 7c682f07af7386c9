package io.rong.imkit.widget.provider;

import android.content.Context;

import io.rong.imkit.model.UIMessage;

/** Stand-in for RongCloud IMKit's MessageItemLongClickAction: one entry of a chat row's long-press menu. */
public class MessageItemLongClickAction {
    public interface Filter {
        boolean filter(UIMessage message);
    }

    public interface MessageItemLongClickListener {
        boolean onMessageItemLongClick(Context context, UIMessage message);
    }

    private String title;
    private Filter filter;
    private MessageItemLongClickListener listener;

    public String getTitle(Context context) {
        return title;
    }

    public boolean filter(UIMessage message) {
        return filter == null || filter.filter(message);
    }

    public boolean onClick(Context context, UIMessage message) {
        return listener.onMessageItemLongClick(context, message);
    }

    public static class Builder {
        private final MessageItemLongClickAction action = new MessageItemLongClickAction();

        public Builder title(String title) {
            action.title = title;
            return this;
        }

        public Builder showFilter(Filter filter) {
            action.filter = filter;
            return this;
        }

        public Builder actionListener(MessageItemLongClickListener listener) {
            action.listener = listener;
            return this;
        }

        public MessageItemLongClickAction build() {
            return action;
        }
    }
}
