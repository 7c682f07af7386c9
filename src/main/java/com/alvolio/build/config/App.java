/*
 * Application class: in every process it sets up the shared HTTP client and starts
 * AudioPlayerService. Only in the main process it also initializes the IM client and crash
 * reporting. Received IM messages go to the chat-room listener, or, for system messages, to call
 * handling posted through mainHandler. Call handling asks the server for call details and then
 * opens MultiCallActivity, shows the float window or notifies the registered listeners. The
 * IS_ALIED preference marks an ongoing call and decides which call messages act.
 */
package com.alvolio.build.config;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.dongtu.store.DongtuStore;
import com.tencent.bugly.crashreport.CrashReport;
import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.FloatWindow.FloatWindowHelper;
import com.alvolio.build.FloatWindow.checker.FloatWindowChecker;
import com.alvolio.build.listener.CallOverListener;
import com.alvolio.build.listener.MessageListener;
import com.alvolio.build.model.CallingModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.CallDetailRequest;
import com.alvolio.build.model.request.CallingDetailRequest;
import com.alvolio.build.model.response.RecordIdModel;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.ui.live.message.CallAgain;
import com.alvolio.build.ui.live.message.CallAudio;
import com.alvolio.build.ui.live.message.CallOver;
import com.alvolio.build.ui.live.message.CallRefresh;
import com.alvolio.build.ui.live.message.CallStart;
import com.alvolio.build.ui.live.message.ChatroomApplyNotify;
import com.alvolio.build.ui.live.message.ChatroomEnd;
import com.alvolio.build.ui.live.message.ChatroomLive;
import com.alvolio.build.ui.live.message.ChatroomMic;
import com.alvolio.build.ui.live.message.ChatroomNotice;
import com.alvolio.build.ui.live.message.ChatroomNum;
import com.alvolio.build.ui.live.message.ChatroomSay;
import com.alvolio.build.ui.live.message.ChatroomShadeNo;
import com.alvolio.build.ui.live.message.ChatroomShadeYes;
import com.alvolio.build.ui.live.message.ChatroomStart;
import com.alvolio.build.ui.live.message.ChatroomUnMic;
import com.alvolio.build.ui.live.message.ChatroomUnSay;
import com.alvolio.build.ui.live.message.ChatroomUpMic;
import com.alvolio.build.ui.live.message.ChatroomUserEnter;
import com.alvolio.build.ui.live.message.ChatroomUserLeft;
import com.alvolio.build.ui.live.message.ChatroomWait;
import com.alvolio.build.ui.live.message.ChatroomdownMic;
import com.alvolio.build.ui.live.message.EmojoMessage;
import com.alvolio.build.ui.live.message.EmojoMessageItemProvider;
import com.alvolio.build.ui.live.message.EmotionMessage;
import com.alvolio.build.ui.live.message.EmotionMessageItemProvider;
import com.alvolio.build.ui.live.message.WaitMicMessage;
import com.alvolio.build.ui.service.AudioPlayerService;
import com.alvolio.build.ui.studentdetail.MultiCallActivity;
import com.alvolio.build.ui.studentdetail.VideoCallListener;
import com.alvolio.build.ui.studentdetail.VideoCallManager;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class App extends Application {
    private static App instance;
    private static Context appContext;
    /**
     * Each listener is a single static slot: a setter replaces the previous one, and null turns
     * that callback off, because every use checks for null first.
     */
    private static MessageListener messageListener;
    private static VideoCallListener callStatusListener;
    private static CallOverListener callOverListener;

    /**
     * getAppContext, getContext and j all return the same Application set in onCreate; before
     * onCreate runs, they return null.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context j() {
        return appContext;
    }

    public static App getApp() {
        return instance;
    }

    /**
     * Static and created when the class is initialized; system messages are handed to it instead
     * of being handled inside the receive callback.
     */
    private static Handler mainHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because the message callbacks and request senders later read
        // them through getAppContext and getInstance.
        appContext = this;
        instance = this;
        initHttpClient();
        // These two steps run in every process of the app; the block below runs only in the
        // process whose name equals the package name.
        startAudioService();
        // 仅在主进程中初始化
        if (TextUtils.equals(getProcessName(this), this.getPackageName())) {
            initRongIM();
            initCrashReport();
            // 动图表情
            DongtuStore.initConfig(appContext, "YOUR_DONGTU_APP_ID", "YOUR_DONGTU_APP_SECRET");

        }
    }

    public static void setCallOverListener(CallOverListener listener) {
        App.callOverListener = listener;
    }

    public static void setMessageListener(MessageListener messageListener) {
        App.messageListener = messageListener;
    }

    public static void setCallStatusListener(VideoCallListener listener) {
        App.callStatusListener = listener;
    }

    /**
     * 初始化融云及推送
     */
    private void initRongIM() {
        // Push settings are configured before RongIM.init.
        RongPushClient.setPushConfig(new PushConfig.Builder()
                .enableHWPush(true)
                .enableMiPush("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
                .enableMeiZuPush("YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
                .enableOppoPush("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
                .enableVivoPush(true)
                .build());

        RongIM.init(this);

        // Returning true marks the message as handled here; returning false leaves it to the IM
        // library's own handling.
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(final Message message, int i) {
                final MessageContent messageContent = message.getContent();
                Logger.error("APP 收到的消息：" + messageContent.toString());
                Logger.error("APP 收到的消息的ConversationType：" + message.getConversationType());
                // Chat-room messages are handed to the single MessageListener as they arrive; they
                // are consumed even when no listener is set.
                if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                    if (messageListener != null) {
                        messageListener.onMessageReceived(message);
                    }
                    return true;
                }else if(message.getConversationType() == Conversation.ConversationType.SYSTEM){
                    // When the user is not logged in, system messages are consumed and dropped.
                    boolean isLogin = (boolean) PreferenceUtils.get(getAppContext(), PrefKey.IS_LOGIN.name(), false);
                    if(!isLogin){
                        return true;
                    }

                    // The content is captured as a final variable, so the posted Runnable sees it
                    // after onReceived has returned.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A call start is acted on only when no call is marked ongoing; type 1
                            // means a new call may open MultiCallActivity.
                            if (messageContent instanceof CallStart) {
                                CallStart callStart = (CallStart) messageContent;
                                boolean isAlied = (boolean) PreferenceUtils.get(getAppContext(), PrefKey.IS_ALIED.name(), false);
                                if(!isAlied){
                                    loadCallDetail(callStart.getCallId(), 1);
                                }
                            } else if (messageContent instanceof CallOver) {
                                CallOver callOver = (CallOver) messageContent;
                                if(callStatusListener != null){
                                    callStatusListener.onCallEnded(callOver.getCallId());
                                }
                                if(callOverListener != null){
                                    callOverListener.onCallOver();
                                }
                            } else if (messageContent instanceof CallAgain) {
                                CallAgain callAgain = (CallAgain) messageContent;
                                boolean refresh = (boolean) PreferenceUtils.get(getAppContext(), PrefKey.IS_ALIED.name(), false);
                                if(!refresh){
                                    queryCallingRecord();
                                }
                            } else if (messageContent instanceof CallAudio) {
                                CallAudio callAudio = (CallAudio) messageContent;
                                if(callStatusListener != null){
                                    callStatusListener.onAudioStatusChanged(callAudio.getCallId(), callAudio.getUserId(), callAudio.getAudioStatus());
                                }
                            }else if(messageContent instanceof CallRefresh){
                                CallRefresh callRefresh = (CallRefresh) messageContent;
                                boolean refresh = (boolean) PreferenceUtils.get(getAppContext(), PrefKey.IS_ALIED.name(), false);
                                if(refresh){
                                    loadCallDetail(callRefresh.getCallId(), 2);
                                }

                            }
                        }
                    });
                    return true;
                }
                // Conversation types other than chat room and system are not consumed here.
                return false;
            }
        });

        // The client must know these custom content classes to decode them; the call handlers
        // above match on CallStart, CallAgain, CallOver, CallAudio and CallRefresh.
        RongIM.registerMessageType(ChatroomEnd.class);
        RongIM.registerMessageType(ChatroomLive.class);
        RongIM.registerMessageType(ChatroomStart.class);
        RongIM.registerMessageType(ChatroomNotice.class);
        RongIM.registerMessageType(ChatroomUnMic.class);
        RongIM.registerMessageType(ChatroomWait.class);
        RongIM.registerMessageType(ChatroomMic.class);
        RongIM.registerMessageType(ChatroomUnSay.class);
        RongIM.registerMessageType(ChatroomSay.class);
        RongIM.registerMessageType(ChatroomShadeNo.class);
        RongIM.registerMessageType(ChatroomShadeYes.class);
        RongIM.registerMessageType(ChatroomUpMic.class);
        RongIM.registerMessageType(ChatroomdownMic.class);
        RongIM.registerMessageType(ChatroomNum.class);
        RongIM.registerMessageType(ChatroomApplyNotify.class);
        RongIM.registerMessageType(ChatroomUserEnter.class);
        RongIM.registerMessageType(ChatroomUserLeft.class);
        RongIM.registerMessageType(WaitMicMessage.class);

        RongIM.registerMessageType(CallStart.class);
        RongIM.registerMessageType(CallAgain.class);
        RongIM.registerMessageType(CallOver.class);
        RongIM.registerMessageType(CallAudio.class);
        RongIM.registerMessageType(CallRefresh.class);

        RongIM.registerMessageType(EmotionMessage.class);
        RongIM.registerMessageType(EmojoMessage.class);
        // Item providers that control how emoji and emotion messages are drawn in conversations.
        RongIM.registerMessageTemplate(new EmojoMessageItemProvider());
        RongIM.registerMessageTemplate(new EmotionMessageItemProvider());

    }

    /**
     * Lets other code fire the same CallOverListener callback as a CallOver message, without
     * notifying callStatusListener.
     */
    public static void notifyCallOver() {
        if(callOverListener != null){
            callOverListener.onCallOver();
        }
    }

    /**
     * Asks the server for one call's details. type 1 comes from CallStart and may open the call
     * screen; type 2 comes from CallRefresh and updates the room.
     */
    private void loadCallDetail(final String callId, final int type) {
        CallDetailRequest detailRequest = new CallDetailRequest();
        // The user id defaults to an empty string when none is stored.
        detailRequest.setUserId((String) PreferenceUtils.get(getAppContext(), PrefKey.USER_ID.name(), ""));
        detailRequest.setCallId(callId);
        RequestSender.getInstance(getInstance()).send(detailRequest, new ResponseCallback<ResultObjectResponse<RecordIdModel>>(getAppContext(), "通话详情接口接口") {
            @Override
            public void onResponse(ResultObjectResponse<RecordIdModel> response, int id) {
                handleDetailResponse((ResultObjectResponse<RecordIdModel>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleDetailResponse(ResultObjectResponse<RecordIdModel> response, int id) {
                // A response counts as success only with status 1 and non-null data; anything else
                // is logged below.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                    // When callStatus is not 1, IS_ALIED is set to true before the type branches,
                    // so later CallStart and CallAgain messages are ignored.
                    if (response.getData().getCallStatus() != 1) {
                        // 标记当前正在通话
                        PreferenceUtils.put(getAppContext(), PrefKey.IS_ALIED.name(), true);
                        // Example: CallStart with callStatus 0, no MultiCallActivity open and no
                        // float window showing leads to IS_ALIED true and a launch with CALL_TYPE
                        // 2 and the call data. If either one is already showing, only the flag is
                        // set.
                        if(type == 1 && !ActivityManager2.getInstance().isActivityExist(MultiCallActivity.class) && !FloatWindowHelper.isShowing()){
                            Intent intent = new Intent(getAppContext(), MultiCallActivity.class);
                            intent.putExtra(PrefKey.CALL_TYPE.name(), 2);
                            intent.putExtra(PrefKey.CALL_INFO.name(), response.getData());
                            // Starting an activity from the Application context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else if(type == 2){
                            if(callStatusListener != null){
                                // Skipped when no call listener is set; the IS_ALIED flag above is
                                // still set.
                                callStatusListener.onRoomUpdated(response.getData());
                            }
                        }
                    }
                } else {
                    if (response != null) {
                        // A failed response or a null one is only logged; no flag or screen
                        // changes.
                        Logger.error(tag, response.getMessage());
                    } else {
                        Logger.error(tag, "出错了。。。");
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the user's ongoing call and, if one is found, shows it in the float
     * window instead of a full screen.
     */
    private void queryCallingRecord() {
        CallingDetailRequest detailRequest = new CallingDetailRequest();
        detailRequest.setUserId((String) PreferenceUtils.get(getAppContext(), PrefKey.USER_ID.name(), ""));
        RequestSender.getInstance(getInstance()).send(detailRequest, new ResponseCallback<ResultObjectResponse<CallingModel>>(getAppContext(), "查询用户正在通话的记录接口") {
            @Override
            public void onResponse(ResultObjectResponse<CallingModel> response, int id) {
                handleCallingResponse((ResultObjectResponse<CallingModel>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleCallingResponse(ResultObjectResponse<CallingModel> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    Logger.error(tag, response.getMessage());
                    boolean isAlied = (boolean) PreferenceUtils.get(getAppContext(), PrefKey.IS_ALIED.name(), false);
                    // IS_ALIED is read again here because it may have changed while the request
                    // was in flight.
                    if(!isAlied
                            && !ActivityManager2.getInstance().isActivityExist(MultiCallActivity.class)
                            && !FloatWindowHelper.isShowing()){
                        Context context;
                        // Falls back to the current activity from ActivityManager2 when the
                        // Application context is not set.
                        if (appContext == null) {
                            context = ActivityManager2.getInstance().getCurrentActivity();
                        }else{
                            context = appContext;
                        }
                        // Without float-window permission nothing is shown, and the call id is not
                        // stored.
                        if(FloatWindowChecker.getInstance().checkPermission(context)){
                            // The call id is stored in VideoCallManager before the window is shown
                            // with that same id.
                            VideoCallManager.getInstance().setCallId(response.getData().getCallId());
                            // 显示悬浮窗
                            FloatWindowManager.getInstance().show(context, response.getData().getCallId());
                        }
                    }
                } else {
                    if (response != null) {
                        Logger.error(tag, response.getMessage());
                    } else {
                        Logger.error(tag, "出错了。。。");
                    }
                }
            }
        });
    }

    private void startAudioService() {
        Intent intent = new Intent(this, AudioPlayerService.class);
        // Starting the service, not just binding it, lets it keep running when the BaseActivity
        // bindings are released.
        startService(intent);
    }

    public static App getInstance() {
        return instance;
    }

    private void initHttpClient() {
        // Every request made through OkHttpUtils uses this client: a connection or read waiting
        // more than 5000 ms fails.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5000L, TimeUnit.MILLISECONDS)
                .readTimeout(5000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(client);
    }

    /**
     * 获取当前进程名
     */
    public static String getProcessName(Context context) {
        // Finds the name by matching this process's pid among the app's running processes.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return "";
    }

    /**
     * 初始化Bugly
     */
    private void initCrashReport() {
        // Called only from the main-process block in onCreate, after appContext has been set.
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false);
    }

}
