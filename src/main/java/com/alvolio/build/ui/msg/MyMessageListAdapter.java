/*
 * Rong message list adapter that allows the check button on every message; MyConversationFragment
 * supplies it through onResolveAdapter.
 */
package com.alvolio.build.ui.msg;

import android.content.Context;

import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;

public class MyMessageListAdapter extends MessageListAdapter {
    public MyMessageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected boolean allowShowCheckButton(Message message) {
        return true;
    }
}
