/*
 * Returns the singleton of the permission package's FloatWindowChecker under this package's name;
 * it holds no state of its own.
 */
package com.alvolio.build.FloatWindow.checker;

public class FloatWindowChecker {

    public static com.alvolio.build.FloatWindow.permission.FloatWindowChecker getInstance() {
        return com.alvolio.build.FloatWindow.permission.FloatWindowChecker.getInstance();
    }
}
