package com.obdelia.wannian.common;

import android.app.Activity;

import java.util.Stack;

/**
 * A stack of open screens that logout closes at once. xj_AM holds the settings screen.
 */
public class xj_AM {
    private static xj_AM instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static xj_AM getScreenManager() {
        if (instance == null) {
            instance = new xj_AM();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    //关闭栈中所有Activity
    public void popAllActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
