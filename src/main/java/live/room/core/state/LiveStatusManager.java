/*
 * Singleton whose isLiving asks FloatWindowManager, holding no state of its own.
 */
package live.room.core.state;

import com.alvolio.build.FloatWindow.FloatWindowManager;

/** Live-room state: hands on to FloatWindowManager. */
public class LiveStatusManager {
    private static final LiveStatusManager INSTANCE = new LiveStatusManager();

    public static LiveStatusManager getInstance() {
        return INSTANCE;
    }

    public boolean isLiving() {
        return FloatWindowManager.getInstance().isLiving();
    }
}
