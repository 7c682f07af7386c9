/*
 * A lazily created singleton. setRoomDetail must come before enterRoom, which reads the room id
 * from it, and setListener picks who receives events. enterRoom registers the local user and
 * installs a TRTC listener that keeps userInfoMap and userIds in step as remote users join, leave,
 * or toggle video and audio. It then starts the preview and enters. exitRoom and reset clear both
 * collections, and the music methods drive TRTC's audio effect manager under one fixed id.
 */
package com.alvolio.build.ui.live.manager;

import com.alvolio.build.config.App;
import com.alvolio.build.model.LiveMusic;
import com.alvolio.build.model.VideoUserInfoModel;
import com.alvolio.build.model.response.LiveRoomDetailContent;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tencent TRTC state of the live room for the host and the users on mic: enters and leaves the
 * TRTC room, keeps the users of the video grid, plays the background music, and reports room
 * events to the room screen.
 */
public class LiveRoomManager {

    /**
     * Passed as the scene argument of enterRoom.
     */
    private static final int APP_SCENE_LIVE = 1;
    /**
     * The one id that playMusic starts and stopMusic stops, so stopMusic ends whatever playMusic
     * started.
     */
    private static final int MUSIC_ID = 1;

    private static LiveRoomManager instance;

    /**
     * Must be set before enterRoom, which reads its id; a null value makes enterRoom throw
     * NullPointerException after the TRTC listener is installed.
     */
    private LiveRoomDetailContent roomDetail;
    /**
     * May be null; every callback checks it before reporting.
     */
    private LiveRoomListener listener;
    private LiveMusic currentMusic;
    /**
     * One model per user, each with its own video view; userIds holds the same users in join order
     * without duplicates, and exitRoom clears both.
     */
    private final Map<String, VideoUserInfoModel> userInfoMap = new HashMap<>();
    private final List<String> userIds = new ArrayList<>();

    public static LiveRoomManager getInstance() {
        if (instance == null) {
            synchronized (LiveRoomManager.class) {
                if (instance == null) instance = new LiveRoomManager();
            }
        }
        return instance;
    }

    public void setRoomDetail(LiveRoomDetailContent roomDetail) {
        this.roomDetail = roomDetail;
    }

    public void setListener(LiveRoomListener listener) {
        this.listener = listener;
    }

    /**
     * Enters with the microphone on and the front camera previewing into the local user's view.
     * The room number is taken from the live id.
     */
    public void enterRoom() {
        // Read from shared preferences; enableLocalAudio reads the same key to find this user
        // again.
        String userId = (String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), "");
        // Marked open before entry; when the collections start empty, the local user is first in
        // userIds.
        VideoUserInfoModel local = addUser(userId);
        local.isOpenAudio = true;
        local.isOpenCamera = true;

        TRTCCloud trtcCloud = RtcManager.getInstance().getTrtcCloud();
        // Installed before enterRoom, so the entry result and early remote events are caught.
        trtcCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long result) {
                if (listener != null) {
                    listener.onEnterRoom(result);
                    // Only a successful entry asks for the whole grid to be redrawn.
                    if (result > 0) {
                        listener.onRefreshRoom("");
                    }
                }
            }

            @Override
            public void onExitRoom(int reason) {
                if (listener != null) {
                    listener.onExitRoom(reason);
                }
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                // A repeat entry replaces the user's model with a fresh view but keeps its place
                // in userIds.
                addUser(userId);
                if (listener != null) {
                    listener.onRefreshRoom("");
                }
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                // removeUser already reports onRefreshRoom, so the listener hears the refresh,
                // then the reason, then the leave.
                removeUser(userId);
                if (listener != null) {
                    listener.onRemoteUserLeaveReason(userId, reason);
                    listener.onRemoteUserLeave(userId);
                }
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                // A user that was never added still reaches the listener, but no view is started
                // or stopped.
                VideoUserInfoModel remote = userInfoMap.get(userId);
                if (remote != null) {
                    remote.isOpenCamera = available;
                    if (available) {
                        trtcCloud.startRemoteView(userId, remote.mVideoView);
                    } else {
                        trtcCloud.stopRemoteView(userId);
                    }
                }
                if (listener != null) {
                    listener.onUserVideoAvailable(userId, available);
                }
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                VideoUserInfoModel remote = userInfoMap.get(userId);
                if (remote != null) {
                    remote.isOpenAudio = available;
                }
                if (listener != null) {
                    listener.onUserAudioAvailable(userId, available);
                }
            }
        });
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.userId = userId;
        // The same live id gives the same room number on every device. Masking clears the sign
        // bit, so the number is never negative; for example, a hash of -5 becomes 2147483643.
        params.roomId = roomDetail.getId().hashCode() & Integer.MAX_VALUE;
        // Unmuted before preview and entry, matching the open flags set on the local model.
        trtcCloud.muteLocalAudio(false);
        trtcCloud.muteLocalVideo(false);
        trtcCloud.startLocalPreview(true, local.mVideoView);
        trtcCloud.enterRoom(params, APP_SCENE_LIVE);
    }

    public void exitRoom() {
        TRTCCloud trtcCloud = RtcManager.getInstance().getTrtcCloud();
        // Music, preview and the room are stopped only when TRTC reports being in a room.
        if (trtcCloud.isInRoom()) {
            stopMusic();
            trtcCloud.stopLocalPreview();
            trtcCloud.exitRoom();
        }
        // Cleared either way, so views made by an entry that never completed are dropped too.
        userInfoMap.clear();
        userIds.clear();
    }

    /**
     * The live ended: leave the room and forget the music.
     */
    public void reset() {
        exitRoom();
        // Unlike exitRoom, this also forgets the music, so playMusic needs setCurrentMusic again
        // first.
        currentMusic = null;
    }

    /**
     * A user of the video grid, with a view of its own.
     */
    private VideoUserInfoModel addUser(String userId) {
        // Every call builds a new model and a new view on the application context.
        VideoUserInfoModel user = new VideoUserInfoModel();
        user.mUserId = userId;
        user.mVideoView = new TXCloudVideoView(App.getContext());
        userInfoMap.put(userId, user);
        // The map put overwrites, and this check keeps userIds free of duplicates.
        if (!userIds.contains(userId)) {
            userIds.add(userId);
        }
        return user;
    }

    /**
     * Another user went off mic.
     */
    public void removeUser(String userId) {
        // Callable from outside the TRTC callbacks too; it stops the remote view even for an id
        // not held, and asks for a full redraw.
        userInfoMap.remove(userId);
        userIds.remove(userId);
        RtcManager.getInstance().getTrtcCloud().stopRemoteView(userId);
        if (listener != null) {
            listener.onRefreshRoom("");
        }
    }

    public void enableLocalAudio(boolean on) {
        // Muting is the inverse of on; after exitRoom the local model is gone, and then only the
        // mute call applies.
        RtcManager.getInstance().getTrtcCloud().muteLocalAudio(!on);
        VideoUserInfoModel local = userInfoMap.get((String) SpUtils.get(App.getContext(), PrefKey.USER_ID.name(), ""));
        if (local != null) {
            local.isOpenAudio = on;
        }
    }

    /**
     * Plays the current music into the room, in place of the one playing.
     */
    public void playMusic() {
        // currentMusic must be set; a null one throws NullPointerException here.
        LogUtils.d("背景音乐 play: " + currentMusic.getUrl());
        TXAudioEffectManager.AudioMusicParam param = new TXAudioEffectManager.AudioMusicParam(MUSIC_ID, currentMusic.getUrl());
        // With publish true, the music goes into the room's stream and not only to the local
        // speaker.
        param.publish = true;
        RtcManager.getInstance().getTrtcCloud().getAudioEffectManager().startPlayMusic(param);
    }

    public void stopMusic() {
        LogUtils.d("背景音乐 stop");
        RtcManager.getInstance().getTrtcCloud().getAudioEffectManager().stopPlayMusic(MUSIC_ID);
    }

    public LiveMusic getCurrentMusic() {
        return currentMusic;
    }

    public void setCurrentMusic(LiveMusic currentMusic) {
        this.currentMusic = currentMusic;
    }

    /**
     * The internal map, not a copy; changes to it change the manager's state.
     */
    public Map<String, VideoUserInfoModel> getUserInfoMap() {
        return userInfoMap;
    }

    /**
     * Everyone in the room.
     */
    public List<String> getUserIds() {
        // The internal list itself; edits to it reach the manager.
        return userIds;
    }

    /**
     * The users to show in the grid, as a list of its own.
     */
    public List<String> getVideoUsers() {
        // A snapshot in join order; later joins and leaves don't change a list already handed out.
        return new ArrayList<>(userIds);
    }
}
