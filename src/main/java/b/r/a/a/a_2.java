package b.r.a.a;

import com.alvolio.build.FloatWindow.FloatWindowManager;

/** Live-room state under an obfuscated name: hands on to FloatWindowManager. */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 e() {
        return INSTANCE;
    }

    /** whether a live room is going on */
    public boolean c() {
        return FloatWindowManager.getInstance().isLiving();
    }
}
