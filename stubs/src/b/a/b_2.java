// Stand-in for the app's obfuscated copy of PermissionsDispatcher's PermissionUtils
// (a(Context, String[]) = hasSelfPermissions, a(int[]) = verifyPermissions).
package b.a;

import android.content.Context;

import permissions.dispatcher.PermissionUtils;

public final class b_2 {

    public static boolean a(Context context, String[] permissions) {
        return PermissionUtils.hasSelfPermissions(context, permissions);
    }

    public static boolean a(int[] grantResults) {
        return PermissionUtils.verifyPermissions(grantResults);
    }
}
