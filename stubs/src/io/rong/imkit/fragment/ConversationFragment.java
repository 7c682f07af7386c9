package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alvolio.build.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongMessageItemLongClickActionManager;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for RongCloud IMKit's ConversationFragment: one chat, set by a uri
 * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..., with its stored messages over the
 * input bar. Sending the bar's text goes through onSendToggleClick; a long press on a row offers
 * the long-click actions that accept it. Showing the chat clears its unread count.
 */
public class ConversationFragment extends Fragment {
    private Uri uri;
    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageListAdapter adapter;
    private ListView listView;
    private final Runnable storeListener = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        adapter = onResolveAdapter(getContext());
        listView = (ListView) view.findViewById(R.id.rc_list);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                return showLongClickActions(adapter.getItem(position));
            }
        });
        final RongExtension extension = (RongExtension) view.findViewById(R.id.rc_extension);
        final EditText editText = (EditText) extension.findViewById(R.id.rc_edit_text);
        extension.findViewById(R.id.rc_send_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                RongMentionManager.getInstance().onTextEdit(text);
                onSendToggleClick(v, text);
                editText.setText("");
            }
        });
        extension.findViewById(R.id.rc_emoticon_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmoticonToggleClick(v, extension);
            }
        });
        extension.findViewById(R.id.rc_plugin_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPluginToggleClick(v, extension);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addStoreListener(storeListener);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeStoreListener(storeListener);
        super.onPause();
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        targetId = uri.getQueryParameter("targetId");
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        refresh();
        if (adapter == null) {
            return;
        }
        long indexTime = getActivity().getIntent().getLongExtra("indexMessageTime", 0);
        for (int i = 0; indexTime > 0 && i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getMessage().getSentTime() >= indexTime) {
                listView.setSelection(i);
                break;
            }
        }
    }

    public Uri getUri() {
        return uri;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    private void refresh() {
        if (conversationType == null || adapter == null) {
            return;
        }
        List<Message> history = RongIMClient.getInstance().getHistoryMessages(conversationType, targetId);
        // the store only appends: the same count is the same messages, and the list stays where it is
        if (history.size() != adapter.getCount()) {
            List<UIMessage> list = new ArrayList<>();
            for (Message message : history) {
                list.add(new UIMessage(message));
            }
            adapter.setMessages(list);
        }
        if (isResumed()) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        }
    }

    private boolean showLongClickActions(final UIMessage message) {
        final List<MessageItemLongClickAction> actions = new ArrayList<>();
        for (MessageItemLongClickAction action : RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions()) {
            if (action.filter(message)) {
                actions.add(action);
            }
        }
        if (actions.isEmpty()) {
            return false;
        }
        String[] titles = new String[actions.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = actions.get(i).getTitle(getContext());
        }
        new AlertDialog.Builder(getContext()).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                actions.get(which).onClick(getContext(), message);
            }
        }).show();
        return true;
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    protected View findViewById(View view, int id) {
        return view.findViewById(id);
    }

    public void onSendToggleClick(View v, String text) {
        if (!text.trim().isEmpty()) {
            TextMessage message = TextMessage.obtain(text);
            message.setMentionedInfo(RongMentionManager.getInstance().onSendButtonClick());
            RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, message), null, null, null);
        }
    }

    public void onEmoticonToggleClick(View v, ViewGroup emoticonModules) {
    }

    public void onPluginToggleClick(View v, ViewGroup pluginModules) {
    }

    public void onWarningDialog(String msg) {
        new AlertDialog.Builder(getContext()).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public void onShowAnnounceView(String announceMsg, String announceUrl) {
    }

    public void onReadReceiptStateClick(Message message) {
    }

    public boolean showMoreClickItem() {
        return false;
    }

    public void onShowStarAndTabletDialog(String currentSessionId) {
    }
}
