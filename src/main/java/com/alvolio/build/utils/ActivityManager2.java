/*
 * Keeps one process-wide stack of Activity objects that screens push themselves onto, and closes
 * them by removing them and calling finish(). Callers reach it through getInstance(), but the
 * stack itself is a static field, so every caller shares the same state. Queries only see
 * activities that were pushed with addActivity, and lookups by class match the exact runtime
 * class. The top of the stack is the most recently added entry.
 */
package com.alvolio.build.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 说明：
 * <p>
 * Activity管理类 实现Activity的添加，删除，关闭操作
 */

public class ActivityManager2 {
    /**
     * Stack extends Vector, so each single call on it is synchronized, but a loop over it is not.
     * Entries are in push order: index 0 is the oldest and lastElement() is the newest.
     */
    private static Stack<Activity> activityStack = new Stack<>();
    private static ActivityManager2 instance;

    /**
     * Creates the instance lazily. The lock on the class object, together with the second null
     * check, stops two threads that both saw null from each building their own copy.
     */
    public static ActivityManager2 getInstance() {
        // 保证单例模式  线程安全
        if (instance == null) {
            synchronized (ActivityManager2.class) {
                if (instance == null) {
                    instance = new ActivityManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Activity到集合
     */
    public void addActivity(Activity activity) {
        Logger.info("ActivityManager-->>addActivity", activity != null ? activity.toString() : "");
        if (activityStack == null) {
            // 存放activity的栈
            activityStack = new Stack<>();
        }
        // Nothing is filtered here. Pushing the same activity twice stores it twice, and a null
        // argument is stored as a null entry.
        activityStack.add(activity);
        Logger.error("ActivityManager-->>addActivity-->>activityStack的size:", activityStack.size() + "");
    }

    /**
     * 移除activity 并做finish操作
     */
    public void removeActivity(Activity activity) {
        Logger.info("ActivityManager-->>removeActivity", activity != null ? activity.toString() : "");
        if (activity != null) {
            if (activityStack == null) {
                // 存放activity的栈
                activityStack = new Stack<>();
            }
            // remove(Object) drops only the first equal entry. finish() below still runs when the
            // activity was never in the stack.
            activityStack.remove(activity);

            activity.finish();
            Logger.error("ActivityManager-->>removeActivity-->>activityStack的size:", activityStack.size() + "");
        }
    }

    /**
     * 移除指定类型的activity，并销毁
     */
    public void removeActivityOfClass(Class clazz) {
        if (activityStack != null && activityStack.size() > 0) {
            // The loop breaks straight after removing an entry, so the iterator is never advanced
            // over a changed list. Only the first (oldest) activity of that class is removed and
            // finished.
            for (Activity activity : activityStack) {
                if (activity != null && activity.getClass().equals(clazz)) {
                    activityStack.remove(activity);
                    activity.finish();
                    break;
                }
            }
            Logger.error("ActivityManager-->>removeActivity-->>activityStack的size:", activityStack.size() + "");
        }
        Logger.info("ActivityManager-->>removeActivity", "removeActivity:" + activityStack.size());
    }

    /**
     * 移除指定类以外所有的Activity
     */
    public void removeOtherActivities(Class clazz) {
        if (activityStack != null && activityStack.size() > 0) {
            // Matches are gathered into a second stack and removed after the loop so the stack is
            // not changed while it is iterated. For example, [Main, A, B] with Main's class
            // finishes A and B and leaves [Main]. Null entries are neither finished nor removed.
            Stack<Activity> otherStack = new Stack<>();
            for (Activity activity : activityStack) {
                if (activity != null && !activity.getClass().equals(clazz)) {
                    otherStack.add(activity);
                    activity.finish();
                }
            }
            activityStack.removeAll(otherStack);
            Logger.error("ActivityManager-->>removeActivityExcept-->>activityStack的size:", activityStack.size() + "");
        }
        Logger.info("ActivityManager-->>removeActivityExcept", "removeActivityExcept:" + activityStack.size());
    }

    /**
     * 根据指定的Activity类名,判断是否存在
     */
    public boolean isActivityExist(Class clazz) {
        boolean isExist = false;
        if (activityStack != null && activityStack.size() > 0) {
            for (Activity activity : activityStack) {
                // getClass().equals needs the exact class, so an instance of a subclass of clazz
                // does not count.
                if (activity != null && activity.getClass().equals(clazz)) {
                    isExist = true;
                    break;
                }
            }
            Logger.error("ActivityManager-->>existActitvity isExist:", isExist + "");
        }
        return isExist;
    }

    /**
     * 获取当前的activity（栈中最后一个压入的）
     */
    public Activity getCurrentActivity() {
        Activity activity = null;
        // Returns null when the stack is empty.
        if (!activityStack.empty()) {
            activity = activityStack.lastElement();// 获取栈顶的activity
            Logger.info("ActivityManager-->>currentActivity-->>size", "" + activityStack.size());
        }
        Logger.info("ActivityManager-->>currentActivity", "" + activity);
        return activity;
    }

    /**
     * 获取当前页面的名字
     */
    public String getCurrentActivityName() {
        String name = "";
        // An empty stack gives the empty string.
        if (!activityStack.empty()) {
            name = activityStack.lastElement().getClass().getSimpleName();
        }
        Logger.info("ActivityManager-->>getCurrentActivityName", name);
        Logger.info("ActivityManager-->>getCurrentActivityName-->>size", "" + activityStack.size());
        return name;
    }

}
