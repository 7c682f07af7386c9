/*
 * Shows the RongIM conversation list with a custom row adapter and an extra entry that opens group
 * history. After the superclass builds its view, onViewCreated sets the list URI and then wires
 * the assist text. RongIM calls onResolveAdapter to get the adapter that draws each row.
 */
package com.alvolio.build.ui.main.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.ui.adapter.ConversationListAdapterEx;
import com.alvolio.build.ui.msg.GroupHistoryActivity;
import com.alvolio.build.utils.Logger;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class MsgFragment extends ConversationListFragment {

    TextView assistView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 通过uri控制会话列表:私聊、群聊、推送服务会话都不聚合显示
        setConversationListUri();

        // The assist text is looked up in the view just created, after the superclass has set that
        // view up.
        assistView = (TextView) findViewById(view,R.id.tv_assist);
        assistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),GroupHistoryActivity.class);
                startActivity(intent);
            }
        });

        Logger.error("MainActivity MsgFragment onViewCreated");
    }

    private void setConversationListUri() {
        // The URI uses the conversationlist path, and each query key is a conversation type's
        // name; setUri hands the finished URI to the superclass.
        Uri uri = Uri.parse("rong://com.alvolio.build").buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话不聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话不聚合显示
                .appendQueryParameter(Conversation.ConversationType.PUSH_SERVICE.getName(), "false")//设置推送服务会话不聚合显示
                .build();
        setUri(uri);
    }

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        // Called by the superclass to obtain the row adapter, so the list rows are drawn by
        // ConversationListAdapterEx.
        return new ConversationListAdapterEx(context);
    }

}
