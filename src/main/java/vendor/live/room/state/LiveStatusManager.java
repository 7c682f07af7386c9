package vendor.live.room.state;

import android.content.Context;

import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.model.response.LiveRoomDetailContent;

/** Live-room state: hands on to FloatWindowManager. */
public class LiveStatusManager {
    private static final LiveStatusManager INSTANCE = new LiveStatusManager();

    public static LiveStatusManager getInstance() {
        return INSTANCE;
    }

    /** the room screen is open again, so its small window goes */
    public void onEnterRoom(Context context) {
        FloatWindowManager.getInstance().hide(context);
    }

    public boolean isInLive() {
        return FloatWindowManager.getInstance().isLiving();
    }

    public LiveRoomDetailContent getCurrentRoom() {
        return FloatWindowManager.getInstance().getLiveRoomDetail();
    }
}
