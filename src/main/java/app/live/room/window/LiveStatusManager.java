/*
 * A process-wide singleton that shows the floating small window for a live room by passing the
 * activity and the room detail on to FloatWindowManager.
 */
package app.live.room.window;

import android.app.Activity;

import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.model.response.LiveRoomDetailContent;

/** Live-room state: hands on to FloatWindowManager. */
public class LiveStatusManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    private static final LiveStatusManager INSTANCE = new LiveStatusManager();

    public static LiveStatusManager getInstance() {
        return INSTANCE;
    }

    /**
     * The room detail is stored even when overlay permission is missing, though no window is drawn
     * then.
     */
    public void showSmallWindow(Activity activity, LiveRoomDetailContent detail) {
        FloatWindowManager.getInstance().show(activity, detail);
    }
}
