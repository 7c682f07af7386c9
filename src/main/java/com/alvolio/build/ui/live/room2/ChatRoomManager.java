/*
 * Wraps the RongCloud IM client for a live chat room: joining, leaving and sending text messages.
 * sendTextMessage attaches the current user's profile to each message. If RongIM has no profile
 * yet, the profile is first fetched from the app server, registered with RongIM, and only then is
 * the message sent. When that fetch fails, the caller's callback gets an error carrying the unsent
 * message. The singleton keeps no state besides itself.
 */
package com.alvolio.build.ui.live.room2;

import android.net.Uri;
import android.text.TextUtils;

import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.UserInfoRequest;
import com.alvolio.build.model.response.UserInfoModel;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import okhttp3.Call;

public class ChatRoomManager {
    
    /**
     * Created on the first getInstance call.
     */
    private static ChatRoomManager instance;
    
    public static ChatRoomManager getInstance() {
        if (instance == null) {
            synchronized (ChatRoomManager.class) {
                if (instance == null) instance = new ChatRoomManager();
            }
        }
        
        return instance;
    }
    
    /**
     * 加入融云聊天室
     *
     * @param targetId 聊天室id
     * @param callback 加入回调
     */
    public void joinChatRoom2(String targetId, RongIMClient.OperationCallback callback) {
        // The join result goes straight to the caller's callback.
        RongIMClient.getInstance().joinChatRoom(targetId, -1, callback);
    }
    
    /**
     * 退出融云聊天室
     *
     * @param targetId 聊天室id
     */
    public void quitChatRoom2(String targetId) {
        // The result is only logged. The caller is never told whether leaving the room worked.
        RongIMClient.getInstance().quitChatRoom(targetId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                Logger.info("quitChatRoom onSuccess");
            }
            
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.info("quitChatRoom onError" + errorCode.getMessage());
            }
        });
    }
    
    /**
     * 发送文本消息到聊天室
     *
     * @param targetId 聊天室id
     * @param content  要发送的文本内容
     * @param callback 发送回调
     */
    public void sendTextMessage(String targetId, String content, final IRongCallback.ISendMessageCallback callback) {
        final TextMessage textMessage = TextMessage.obtain(content);
        UserInfo currentUserInfo = RongContext.getInstance().getCurrentUserInfo();
        if (currentUserInfo == null) {
            // From here on the send happens asynchronously, inside the profile request's callback.
            fetchUserInfoAndSend(targetId, textMessage, callback);
            return;
        }

        Logger.info(
            "currentUserInfo:" + currentUserInfo.getUserId() + ", " + currentUserInfo.getName() + ", " + currentUserInfo.getPortraitUri());

        //判断是否有用户信息在里面，如果有就用有的，没有构造一下
        textMessage.setUserInfo(currentUserInfo);
        Message message = Message.obtain(targetId, Conversation.ConversationType.CHATROOM, textMessage);
        // The caller's callback receives RongIM's send events for this message.
        RongIM.getInstance().sendMessage(message, null, null, callback);
    }

    /**
     * Fetches the profile, registers it with RongIM, then sends. If the request fails or status is
     * not 1, nothing is sent and callback receives onError.
     */
    private void fetchUserInfoAndSend(final String targetId, final TextMessage textMessage, final IRongCallback.ISendMessageCallback callback) {
        UserInfoRequest userInfoRequest = new UserInfoRequest();
        // The user id comes from preferences and defaults to empty.
        userInfoRequest.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        ResponseCallback<ResultObjectResponse<UserInfoModel>> userInfoCallback = new ResponseCallback<ResultObjectResponse<UserInfoModel>>(App.getAppContext(), "获取用户信息数据") {
            @Override
            public void onResponse(ResultObjectResponse<UserInfoModel> data, int id) {
                if (data != null && data.getStatus() == 1 && data.getData() != null) {
                    Logger.error(tag, data.getMessage());
                    String userId = (String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "");
                    // A null or empty image becomes "", so Uri.parse always gets a non-null
                    // string.
                    String userImage = TextUtils.isEmpty(data.getData().getUserImage()) ? "" : data.getData().getUserImage();
                    Uri uri = Uri.parse(userImage);
                    UserInfo userInfo = new UserInfo(userId, data.getData().getName(), uri);
                    //构造之后设置到融云
                    RongIM.getInstance().setCurrentUserInfo(userInfo);
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                    textMessage.setUserInfo(userInfo);

                    Message message = Message.obtain(targetId, Conversation.ConversationType.CHATROOM, textMessage);
                    RongIM.getInstance().sendMessage(message, null, null, callback);
                } else {
                    notifySendError(targetId, textMessage, callback);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                notifySendError(targetId, textMessage, callback);
            }
        };
        RequestSender.getInstance(App.getInstance()).send(userInfoRequest, userInfoCallback);
    }

    private void notifySendError(String targetId, TextMessage textMessage, IRongCallback.ISendMessageCallback callback) {
        // With no callback, a failed fetch is silent.
        if (callback == null) return;
        // A message is built only so the callback can tell which send failed. It is reported as
        // UNKNOWN.
        Message message = Message.obtain(targetId, Conversation.ConversationType.CHATROOM, textMessage);
        callback.onError(message, RongIMClient.ErrorCode.UNKNOWN);
    }
}
