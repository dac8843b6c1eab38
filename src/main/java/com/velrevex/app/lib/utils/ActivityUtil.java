/*
 * Lazily created singleton that keeps opened activities in a stack; pages add and remove
 * themselves, and currentActivity returns the most recently added one still present.
 */
package com.velrevex.app.lib.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 已打开页面的栈
 */
public class ActivityUtil {

    private static ActivityUtil instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes only the first matching entry, so an activity added twice stays in the stack once.
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 栈顶页面，没有时为null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
