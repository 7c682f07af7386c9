package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvolio.build.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud IMKit's ConversationListFragment: the stored conversations of the types
 * named in the uri's query (all but chat rooms without a uri), newest first; a row opens its chat.
 */
public class ConversationListFragment extends Fragment {
    private Uri uri;
    private ConversationListAdapter adapter;
    private final Runnable storeListener = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = onResolveAdapter(getContext());
        ListView list = (ListView) findViewById(view, R.id.rc_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                UIConversation item = adapter.getItem(position);
                RongIM.getInstance().startConversation(getContext(), item.getConversationType(), item.getConversationTargetId(), item.getUIConversationTitle(), 0);
            }
        });
        refresh();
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
        refresh();
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    protected View findViewById(View view, int id) {
        return view.findViewById(id);
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        List<UIConversation> list = new ArrayList<>();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            Conversation.ConversationType type = conversation.getConversationType();
            // This stub only checks whether the type's parameter is present. In IMKit its value
            // chooses between one aggregated row for that type ("true") and one row per
            // conversation ("false").
            if (uri == null ? type != Conversation.ConversationType.CHATROOM : uri.getQueryParameter(type.getName()) != null) {
                list.add(new UIConversation(conversation));
            }
        }
        adapter.setConversations(list);
    }
}
