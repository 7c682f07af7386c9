/*
 * Shows live-room chat messages in a RecyclerView, picking one of two row layouts per message and
 * filling the row by content type. Enter and leave events show the user name with a fixed suffix.
 * When the name contains the marker text, a badge also appears, with a different image when the
 * user id equals hostId. Notices fill only the notice text. Text messages render the sender and
 * body as colored HTML with both parts escaped. addMessage caps the list at 100 entries.
 */
package com.alvolio.build.ui.live.room;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.live.message.ChatroomNotice;
import com.alvolio.build.ui.live.message.ChatroomUserEnter;
import com.alvolio.build.ui.live.message.ChatroomUserLeft;
import com.alvolio.build.utils.Logger;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.List;

public class RoomMsgAdapter extends CommonBaseAdapter<Message> {
    /**
     * The list passed to the constructor. replaceData and addMessage change it in place, and
     * getItemViewType reads it, so the layout choice follows its current order.
     */
    private List<Message> messages;
    /**
     * Compared with the user id of enter and leave events to pick the host badge. setHostId
     * affects only rows bound after the call.
     */
    private String hostId;

    public RoomMsgAdapter(Activity context, List<Message> datas, String hostId) {
        super(context, datas, false);
        this.messages = datas;
        this.hostId = hostId;
        Logger.info("size: " + datas.size());
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    @Override
    protected void convert(BaseViewHolder h, Message data, int pos) {
        Logger.info("position: " + pos);
        MessageContent content = data.getContent();
        Logger.info("消息：" + data);
        if (content instanceof ChatroomUserEnter) {
            ChatroomUserEnter enter = (ChatroomUserEnter) content;
            String userName = enter.getUserName();
            // Null or empty names skip the badge. The icon is set to GONE explicitly because a
            // reused holder may still show a badge from an earlier message.
            if (!TextUtils.isEmpty(userName) && userName.contains("建构师")) {
                ImageView mIvAvatar = (ImageView) h.getView(R.id.iv_icon);
                mIvAvatar.setVisibility(View.VISIBLE);
                if (TextUtils.equals(hostId, enter.getUserId())) {
                    mIvAvatar.setImageResource(R.drawable.icon_live_host_tip);
                } else {
                    mIvAvatar.setImageResource(R.drawable.icon_live_cocah_tip);
                }
            } else {
                h.setVisibility(R.id.iv_icon, View.GONE);
            }
            h.setText(R.id.tv_text_content, userName + " 进入房间");
        } else if (content instanceof ChatroomUserLeft) {
            ChatroomUserLeft left = (ChatroomUserLeft) content;
            String userName = left.getUserName();
            if (!TextUtils.isEmpty(userName) && userName.contains("建构师")) {
                ImageView mIvAvatar = (ImageView) h.getView(R.id.iv_icon);
                mIvAvatar.setVisibility(View.VISIBLE);
                if (TextUtils.equals(hostId, left.getUserId())) {
                    mIvAvatar.setImageResource(R.drawable.icon_live_host_tip);
                } else {
                    mIvAvatar.setImageResource(R.drawable.icon_live_cocah_tip);
                }
            } else {
                h.setVisibility(R.id.iv_icon, View.GONE);
            }
            h.setText(R.id.tv_text_content, userName + " 退出房间");
        } else if (content instanceof ChatroomNotice) {
            //聊天室公告
            ChatroomNotice notice = (ChatroomNotice) content;
            // Notice rows use their own layout, so only tv_notice_content is filled and the icon
            // is left alone.
            h.setText(R.id.tv_notice_content, notice.getMsg());
        } else if (content instanceof TextMessage) {
            //文字消息
            h.setVisibility(R.id.iv_icon, View.GONE);
            // Example: a sender named a<b and a body hi become a&lt;b and hi inside the two font
            // tags, so Html.fromHtml shows them as plain text. Missing user info leaves only the
            // colon in front of the body.
            String textMsg = "<font color='#c3c4d1'>" + (content.getUserInfo() != null ? escapeHtml(content.getUserInfo().getName()) : "") + "：</font>" + "<font color='#ffffff'>" + escapeHtml(((TextMessage) content).getContent()) + "</font>";
            ((TextView) h.getView(R.id.tv_text_content)).setText(Html.fromHtml(textMsg));
        }
    }

    // User-supplied text must not be interpreted as markup
    private static String escapeHtml(String text) {
        // Null turns into an empty string, so the caller's concatenation never inserts the word
        // null.
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // The view type is the layout that getItemViewType chose for the message.
        return viewType;
    }

    @Override
    public void replaceData(List<Message> newData) {
        // Empties and refills the same list rather than assigning a new one, so getItemViewType
        // keeps reading the list the adapter was built with.
        messages.clear();
        messages.addAll(newData);
        notifyDataSetChanged();
    }

    // Keeps at most 100 messages, dropping the oldest
    public void addMessage(Message data) {
        // Example: with 100 messages, index 0 is removed (leaving 99) and the new message brings
        // the count back to 100. notifyDataSetChanged then rebinds every row, because every
        // position has shifted.
        if (messages.size() >= 100) {
            messages.remove(0);
        }
        messages.add(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout must match convert(): only notices have tv_notice_content, and the others
        // rely on iv_icon and tv_text_content. A holder is reused only for a message of its
        // layout, also after the oldest message is dropped and the others move up.
        if (messages.get(position).getContent() instanceof ChatroomNotice) {
            return R.layout.live_chat_item_notice;
        }
        return R.layout.live_chat_item_enter_tip;
    }
}
