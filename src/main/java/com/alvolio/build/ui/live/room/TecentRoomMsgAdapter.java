/*
 * Shows a live room's chat messages in a RecyclerView, using one layout for notices and a shared
 * layout for all other content. getItemViewType picks the layout, getItemLayoutId uses that id as
 * is, and convert fills the row according to the class of the message content. Rows from the host
 * are marked by comparing sender ids with hostId. The adapter keeps the list passed to its
 * constructor, which is also given to the base class, and setData and addMessage change that same
 * list in place.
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
import com.alvolio.build.utils.LogUtils;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.List;

public class TecentRoomMsgAdapter extends CommonBaseAdapter<Message> {
    /**
     * The same list object the caller passed in, so additions and removals made here are visible
     * to whoever else holds it.
     */
    private List<Message> messages;
    /**
     * Compared with sender ids to choose the host badge. It can be changed later through
     * setHostId.
     */
    private String hostId;

    /**
     * messageList must not be null, since its size is logged at once.
     */
    public TecentRoomMsgAdapter(Activity mContext, List<Message> messageList,String hostId) {
        super(mContext, messageList,false);
        this.messages = messageList;
        this.hostId = hostId;
        LogUtils.log("size: "+messageList.size());
    }

    /**
     * Triggers no refresh, so rows already on screen keep their old badge until they are bound
     * again.
     */
    public void setHostId(String s){
        this.hostId = s;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // The view type is the layout that getItemViewType chose for the message.
        return viewType;
    }

    @Override
    public void setData(List<Message> list) {
        // Contents are replaced in place instead of swapping the reference, so the list shared
        // with the caller stays the one the rows come from.
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Message item, int position) {
        LogUtils.log("position: "+position);
        MessageContent content = item.getContent();
        LogUtils.log("消息："+item);
        // An enter message whose user name contains the marker substring gets a visible icon: the
        // host image if its user id equals hostId, otherwise the other image.
        if(content instanceof ChatroomUserEnter){
            ChatroomUserEnter chatroomUserEnter = (ChatroomUserEnter)  content;
            String text = chatroomUserEnter.getUserName();
            if(!TextUtils.isEmpty(text)&&text.contains("指导师")){
                ImageView imageView = holder.getView(R.id.iv_icon);
                imageView.setVisibility(View.VISIBLE);
                if(TextUtils.equals(hostId,chatroomUserEnter.getUserId())){
                    imageView.setImageResource(R.drawable.icon_live_host_tip);
                }else{
                    imageView.setImageResource(R.drawable.icon_live_cocah_tip);
                }
            }else{
                // Hidden explicitly, because a reused holder may still show the icon left from an
                // earlier message.
                holder.setVisibility(R.id.iv_icon,View.GONE);
            }

            // The name is shown as plain text with a fixed suffix, without HTML.
            holder.setText(R.id.tv_text_content,text+" 进入房间");
        }else if (content instanceof ChatroomUserLeft){
            ChatroomUserLeft chatroomUserLeft = (ChatroomUserLeft) content;
            String text =chatroomUserLeft.getUserName();
            if(!TextUtils.isEmpty(text)&&text.contains("指导师")){
                ImageView imageView = holder.getView(R.id.iv_icon);
                imageView.setVisibility(View.VISIBLE);
                if(TextUtils.equals(hostId,chatroomUserLeft.getUserId())){
                    imageView.setImageResource(R.drawable.icon_live_host_tip);
                }else{
                    imageView.setImageResource(R.drawable.icon_live_cocah_tip);
                }
            }else{
                holder.setVisibility(R.id.iv_icon,View.GONE);
            }
            holder.setText(R.id.tv_text_content,text+" 退出房间");
        }else if(content instanceof ChatroomNotice){
            TextView tv = holder.getView(R.id.tv_notice_content);
            tv.setText(Html.fromHtml("<font color='#C0C0CC'>"+"群公告："+"</font>"+"<font color='#ffffff'>"+((ChatroomNotice)content).getMsg()+"</font>"));
        }else if(content instanceof TextMessage){
            // The defaults stay empty when the content has no user info, so the name shows blank.
            // userId "" then matches hostId only if hostId is also empty.
            String name = "";
            String userId = "";
            if(content.getUserInfo()!=null){
                name = content.getUserInfo().getName();
                userId = content.getUserInfo().getUserId();
            }

            ImageView imageView = holder.getView(R.id.iv_icon);
            // Plain text messages get only the host badge. Other senders lose the icon, even if a
            // reused holder was showing one.
            if(TextUtils.equals(hostId,userId)){
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_live_host_tip);
            }else{
                imageView.setVisibility(View.GONE);
            }

            // user-supplied name and text are escaped before being rendered as HTML
            String text = "<font color='#C0C0CC'>" +TextUtils.htmlEncode(name == null ? "" : name)+ "："+"</font>"+"<font color='#ffffff'>"+TextUtils.htmlEncode(String.valueOf(((TextMessage)content).getContent())) +"</font>";

            TextView tv = holder.getView(R.id.tv_text_content);
            tv.setText(Html.fromHtml(text));
        }
    }

    /**
     * At 100 entries or more the oldest is dropped before the new one is added, so the list stays
     * at 100. For example, 100 entries become 99 after removing index 0, then 100 again. Because
     * every position shifts, the whole list is refreshed.
     */
    public void addMessage(Message message){
        if(messages.size()>=100){
            messages.remove(0);
        }
        messages.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only notices use the notice layout. Enter, leave, text and any other content share the
        // tip layout, which holds iv_icon and tv_text_content. A holder is reused only for a
        // message of its layout, also after addMessage drops the oldest and the others move up.
        return messages.get(position).getContent() instanceof ChatroomNotice?R.layout.live_chat_item_notice:R.layout.live_chat_item_enter_tip;
    }

}
