/*
 * Hosts a RongIM chat screen whose input bar uses a DongtuStore sticker keyboard. onCreateView
 * looks up the RongExtension's child views and switches between the sticker keyboard and the soft
 * input. It also adds a "收藏" long-press action and registers the keyboard, edit box and a send
 * listener with DongtuStore. That listener turns picked stickers into EmojoMessage and picked
 * images into EmotionMessage, then sends them through RongIM. onResume registers the same objects
 * again and gates voice input on a stored preference; onDestroyView releases the store only while
 * this fragment still holds it. Long-press collection confirms in a dialog and then calls
 * DongtuStore.collectSticker or collectGif. Typed text is sent as a TextMessage carrying any
 * mention info.
 */
package com.alvolio.build.ui.msg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dongtu.sdk.model.DTImage;
import com.dongtu.sdk.visible.DTOutcomeListener;
import com.dongtu.store.DongtuStore;
import com.dongtu.store.visible.messaging.DTStoreSendMessageListener;
import com.dongtu.store.visible.messaging.DTStoreSticker;
import com.dongtu.store.widget.DTStoreEditView;
import com.dongtu.store.widget.DTStoreKeyboard;
import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.ui.live.message.EmojoMessage;
import com.alvolio.build.ui.live.message.EmotionMessage;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.ToastUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongMessageItemLongClickActionManager;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class MyConversationFragment extends ConversationFragment {

    private RongExtension extension;
    private DTStoreKeyboard keyboard;
    private DTStoreEditView editText;
    private ViewGroup pluginLayout;
    private ImageView emoticonToggle;
    private FrameLayout sendToggle;
    private ImageView voiceToggle;
    private ListView messageListView;
    private LinearLayout inputLayout;
    private DTStoreEditView inputEditView;
    /**
     * Kept as a field so that onResume can register the same instance again and onDestroyView can
     * test by identity whether the store still holds it.
     */
    private DTStoreSendMessageListener sendMessageListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the Rong layout first; every lookup below depends on that view
        // tree existing.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        extension = (RongExtension) view.findViewById(R.id.rc_extension);
        emoticonToggle = (ImageView) extension.findViewById(R.id.rc_emoticon_toggle);
        editText = (DTStoreEditView) extension.findViewById(R.id.rc_edit_text);
        sendToggle = (FrameLayout) extension.findViewById(R.id.rc_send_toggle);
        sendToggle = (FrameLayout) extension.findViewById(R.id.rc_send_toggle);
        voiceToggle = (ImageView) extension.findViewById(R.id.rc_voice_toggle);
        pluginLayout = (ViewGroup) extension.findViewById(R.id.rc_plugin_layout);
        // Two-level lookup: first the message-list layout inside the root view, then the ListView
        // inside that layout.
        messageListView = (ListView) findViewById(findViewById(view, R.id.rc_layout_msg_list), R.id.rc_list);
        inputLayout = (LinearLayout) findViewById(view, R.id.ll_input);
        // Uses the same id as editText but searches from the root view rather than from the
        // extension; it is used only for the search popup below.
        inputEditView = (DTStoreEditView) findViewById(view, R.id.rc_edit_text);
        keyboard = (DTStoreKeyboard) findViewById(view, R.id.dt_keyboard);

        // On gaining focus, the sticker keyboard is always hidden so that only the soft input
        // shows. If the box already holds text, the send button is shown and the plugin panel is
        // hidden.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(editText.getText())) {
                    sendToggle.setVisibility(View.VISIBLE);
                    pluginLayout.setVisibility(View.GONE);
                }
                if (hasFocus) {
                    keyboard.hideKeyboard();
                }
            }
        });

        emoticonToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open extension panel is collapsed first. The toggle then works as follows: a
                // hidden sticker keyboard is shown, and a visible one is hidden and replaced by
                // the soft input.
                extension.collapseExtension();
                if (!keyboard.isKeyboardVisible()) {
                    keyboard.showKeyboard();
                } else {
                    keyboard.hideKeyboard();
                    extension.showSoftInput();
                }
            }
        });

        // Runs on every view creation, which is why addCollectAction first removes an existing
        // entry with the same title.
        addCollectAction();

        // DongtuStore holds these statically, so the fragment whose view was created or resumed
        // last owns the keyboard, edit box and send listener. The listener captures this
        // fragment's target id and conversation type.
        DongtuStore.setKeyboard(keyboard);
        DongtuStore.setEditText(editText);
        DongtuStore.setupSearchPopupAboveView(inputLayout, inputEditView);
        // The assignment stores the listener in the field while registering it, so both refer to
        // one instance.
        DongtuStore.setSendMessageListener(sendMessageListener = new DTStoreSendMessageListener() {
            @Override
            public void onSendSticker(DTStoreSticker sticker) {
                Logger.error("发送 onSendSticker");
                JSONArray emojiArray = new JSONArray();
                JSONArray emojiItemArray = new JSONArray();
                emojiItemArray.put(sticker.code);
                emojiItemArray.put(Integer.valueOf(2));
                emojiArray.put(emojiItemArray);

                EmojoMessage emojoMessage = EmojoMessage.obtain();
                emojoMessage.setEmojiId(sticker.code);
                emojoMessage.setEmojiName(sticker.text);
                emojoMessage.setEmojiCode(sticker.code);
                // The target id and conversation type are read when the sticker is sent, so the
                // message goes to this fragment's conversation.
                Message message = Message.obtain(getTargetId(), getConversationType(), emojoMessage);

                String pushTitle = "[表情]";
                // The second argument is the push content shown for this message; the callbacks
                // only log and do not change the UI.
                RongIM.getInstance().sendMessage(message, pushTitle, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        Logger.error("发送消息 onAttached");
                    }

                    @Override
                    public void onSuccess(Message message) {
                        Logger.error("发送消息 onSuccess");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Logger.error("发送消息 onError");
                    }
                });
                // Scrolling starts right after sendMessage returns rather than in onSuccess, so it
                // does not wait for delivery.
                scrollToBottom();
            }

            @Override
            public void onSendDTImage(DTImage image) {
                Logger.error("发送 onSendDTImage");
                //发送gif图片
                HashMap<String, Object> bodyMap = new HashMap<>();
                bodyMap.put("image", image.getImage());
                bodyMap.put("id", image.getId());
                bodyMap.put("width", image.getWidth());
                bodyMap.put("height", image.getHeight());
                bodyMap.put("is_animated", image.isAnimated());
                EmotionMessage emotionMessage = EmotionMessage.obtain();
                emotionMessage.setId(image.getId());
                emotionMessage.setImage(image.getImage());
                emotionMessage.setText(image.getText());
                emotionMessage.setHeight(image.getHeight());
                emotionMessage.setWidth(image.getWidth());
                emotionMessage.setIs_animated(image.isAnimated());
                Message message = Message.obtain(getTargetId(), getConversationType(), emotionMessage);
                RongIM.getInstance().sendMessage(message,"[gif]",null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        Logger.error("发送gif onAttached");
                    }

                    @Override
                    public void onSuccess(Message message) {
                        Logger.error("发送gif onSuccess");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Logger.error("发送gif onError");
                    }
                });
            }
        });

        return view;
    }


    /**
     * Edits the manager's shared action list in place. The loop removes only the first action
     * titled "收藏" and then appends a fresh one. For example, if onCreateView runs twice, the list
     * still ends with a single such action, whose listener is bound to the newest fragment.
     */
    private void addCollectAction() {
        List<MessageItemLongClickAction> usedActions = RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions();
        Iterator<MessageItemLongClickAction> it = usedActions.iterator();
        while (it.hasNext()) {
            MessageItemLongClickAction item = it.next();
            if (TextUtils.equals(item.getTitle(getContext()), "收藏")) {
                it.remove();
                break;
            }
        }
        // showFilter limits the action to collectable messages, and actionListener sends the tap
        // to collectMessage.
        usedActions.add(new MessageItemLongClickAction.Builder()
                .title("收藏")
                .showFilter(MyConversationFragment::isCollectable)
                .actionListener(this::collectMessage)
                .build());
    }

    /**
     * True only when the content is an EmojoMessage or an EmotionMessage.
     */
    private static boolean isCollectable(UIMessage message) {
        MessageContent content = message.getContent();
        return content instanceof EmojoMessage
                || content instanceof EmotionMessage;
    }

    /**
     * Returns false in every branch. Each dialog is not cancelable, so only its two buttons can
     * close it.
     */
    private boolean collectMessage(Context context, UIMessage message) {
        MessageContent content = message.getContent();
        if (content instanceof EmojoMessage) {
            EmojoMessage emojo = (EmojoMessage) content;
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("")
                    .setMessage("是否收藏该表情")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Collects by the sticker's emoji code. The dialog is dismissed right
                            // after the call starts, without waiting for the result. Status 2
                            // shows its own toast; any other failure shows the message the SDK
                            // returns.
                            DongtuStore.collectSticker(emojo.getEmojiCode(), new DTOutcomeListener() {
                                @Override
                                public void onSuccess() {
                                    ToastUtils.showToast(context, "收藏成功");
                                }

                                @Override
                                public void onFailure(int statusCode, String s) {
                                    Logger.error("收藏失败：" + statusCode + ", S:" + s);
                                    if (statusCode == 2) {
                                        ToastUtils.showToast(context, "已收藏");
                                    } else {
                                        ToastUtils.showToast(context, "收藏失败：" + s);
                                    }
                                }
                            });
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            alertDialog.show();
            // Button colors are set after show(), because AlertDialog buttons can be fetched only
            // once the dialog is shown.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.blue_57));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.grey_66));
        } else if (content instanceof EmotionMessage) {
            EmotionMessage emotion = (EmotionMessage) content;
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("")
                    .setMessage("是否收藏该表情")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // GIFs are collected by the EmotionMessage id; failures are handled
                            // the same way as in the sticker branch.
                            DongtuStore.collectGif(emotion.getId(), new DTOutcomeListener() {
                                @Override
                                public void onSuccess() {
                                    ToastUtils.showToast(context, "收藏成功");
                                }

                                @Override
                                public void onFailure(int statusCode, String s) {
                                    Logger.error("收藏失败：" + statusCode + ", S:" + s);
                                    if (statusCode == 2) {
                                        ToastUtils.showToast(context, "已收藏");
                                    } else {
                                        ToastUtils.showToast(context, "收藏失败：" + s);
                                    }
                                }
                            });
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();

            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.blue_57));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.grey_66));
        } else {
            // Reached only for other content types, which showFilter normally hides from the menu.
            ToastUtils.showToast(context, "该消息无法收藏");
        }
        return false;
    }

    @Override
    public void onResume() {
        // The super call runs before the store is registered again below.
        super.onResume();
        // A chat opened on top and closed again has left the store to itself; this chat takes it
        // back.
        DongtuStore.setKeyboard(keyboard);
        DongtuStore.setEditText(editText);
        DongtuStore.setSendMessageListener(sendMessageListener);
        // Read once per resume with a default of false, so a change made while this screen is open
        // takes effect only on the next resume.
        final boolean isAlied = (Boolean) PreferenceUtils.get(App.getAppContext(), PrefKey.IS_ALIED.name(), false);

        //重写语音按钮点击功能，直播或通话中屏蔽语音功能
        voiceToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAlied) {
                    ToastUtils.showToast(App.getAppContext(), "直播或电话中无法发送语音，请结束后重新进入消息页");
                    return;
                }

                //切换语音和输入法
                extension.getRongExtensionState().onClick(extension, v);
                keyboard.hideKeyboard();
            }
        });
        if (isAlied) {
            //拦截点击事件，不弹出录音控件
            extension.findViewById(R.id.rc_audio_input_toggle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(App.getAppContext(), "直播或电话中无法发送语音，请结束后重新进入消息页");
                }
            });
            //移除触摸监听，不弹出录音控件
            extension.findViewById(R.id.rc_audio_input_toggle).setOnTouchListener(null);
        }
    }

    @Override
    public void onDestroyView() {
        // Only the chat that still holds the store clears it; a chat below has already taken it
        // back in its onResume.
        if (DongtuStore.getSendMessageListener() == sendMessageListener) {
            DongtuStore.setSendMessageListener(null);
            DongtuStore.setEditText(null);
            DongtuStore.setKeyboard(null);
        }
        // The store is released before the base view is torn down.
        super.onDestroyView();
    }

    @Override
    public void onWarningDialog(String msg) {
        // Uses the last segment of the conversation URI; when it equals "chatroom", the base
        // warning dialog is suppressed.
        String targetId = getUri().getLastPathSegment();
        if (!targetId.equals("chatroom")) {
            super.onWarningDialog(msg);
        }
    }

    /**
     * Left empty, so nothing runs when an announcement is to be shown.
     */
    @Override
    public void onShowAnnounceView(String s, String s1) {

    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup pluginModules) {
        // Does not call super: it scrolls to the bottom and hides the sticker keyboard.
        Logger.error("消息 onPluginToggleClick: " + v.getId());
        scrollToBottom();
        keyboard.hideKeyboard();
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup emoticonModules) {
        scrollToBottom();
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        // Text that is empty or only whitespace is logged and dropped. Otherwise the original,
        // untrimmed text is sent.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            //直接发
            TextMessage textMessage = TextMessage.obtain(text);

            // If the list of mentioned user ids contains "-1", the type is ALL; otherwise it is
            // PART. For example, ["-1"] gives ALL, while ["u1","u2"] gives PART.
            MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
            if (mentionedInfo != null) {
                if (mentionedInfo.getMentionedUserIdList().contains("-1")) {
                    mentionedInfo.setType(MentionedInfo.MentionedType.ALL);
                } else {
                    mentionedInfo.setType(MentionedInfo.MentionedType.PART);
                }
                textMessage.setMentionedInfo(mentionedInfo);
            }

            Message message = Message.obtain(getTargetId(), getConversationType(), textMessage);
            // Sent with no push content and no callback, so the result is not observed here.
            RongIM.getInstance().sendMessage(message, (String) null, (String) null, (IRongCallback.ISendMessageCallback) null);
        } else {
            Logger.error("ConversationFragment", "text content must not be null");
        }
    }

    @Override
    public void onReadReceiptStateClick(Message message) {

    }

    @Override
    public boolean showMoreClickItem() {
        // Always true.
        return true;
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        // Swaps in MyMessageListAdapter as this screen's message list adapter.
        return new MyMessageListAdapter(context);
    }

    /**
     * Does nothing while the extension panel is expanded. Otherwise the scroll is posted 100 ms
     * later, and it selects the position equal to getCount(), one past the last row, to reach the
     * bottom.
     */
    private void scrollToBottom() {
        if (!extension.isExtensionExpanded()) {
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageListView.requestFocusFromTouch();
                    messageListView.setSelection(messageListView.getCount());
                }
            }, 100);
        }
    }

    @Override
    public void onShowStarAndTabletDialog(String currentSessionId) {

    }
}
