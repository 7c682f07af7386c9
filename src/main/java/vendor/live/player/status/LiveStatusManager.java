/*
 * Holds one shared instance whose isLive reads FloatWindowManager's living flag on each call, so
 * it keeps no state of its own.
 */
package vendor.live.player.status;

import com.alvolio.build.FloatWindow.FloatWindowManager;

/** Live-room state: hands on to FloatWindowManager. */
public class LiveStatusManager {
    private static final LiveStatusManager INSTANCE = new LiveStatusManager();

    public static LiveStatusManager getInstance() {
        return INSTANCE;
    }

    public boolean isLive() {
        return FloatWindowManager.getInstance().isLiving();
    }
}
