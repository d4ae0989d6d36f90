/*
 * Keeps a static stack of activities that callers push and remove, so activities can be finished
 * from anywhere. It can finish the top activity, one instance, all instances of a class, all but
 * one class, or everything. Finishing a single activity also drops it from the stack, while
 * finishAllActivities finishes every tracked activity and then clears the stack in one step. The
 * stack is created lazily on the first push, and no method is synchronized.
 */
package com.dy.live.common;

import android.app.Activity;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity管理类
 */
public class DYActivityManager {

    private static final String TAG = "ZC_DYActivityManager";

    /**
     * Created on the first pushActivity call. Apart from finishAllActivities, the finish, remove
     * and top methods expect it to exist.
     */
    private static Stack<Activity> activityStack;
    private static DYActivityManager instance;

    private DYActivityManager() {
    }

    public static DYActivityManager getInstance() {
        if (instance == null) {
            instance = new DYActivityManager();
        }
        return instance;
    }

    /**
     * Duplicates are allowed: pushing the same activity twice tracks it twice, and remove drops
     * only the first copy.
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取堆栈最顶层Activity
     */
    /** Alias of pushActivity. */
    public void addActivity(Activity activity) {
        pushActivity(activity);
    }

    /** Alias of finishActivitiesByClass. */
    public void finishActivity(Class<?> cls) {
        finishActivitiesByClass(cls);
    }

    /**
     * The top is the last element pushed; Stack.lastElement throws when the stack is empty.
     */
    public Activity getTopActivity() {
        return activityStack.lastElement();
    }

    /**
     * 结束堆栈最顶层Activity
     */
    public void finishTopActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 结束指定Activity
     */
    public void finishActivity(Activity activity) {
        // The activity is removed before finish is called, so the stack no longer lists it once
        // finishing is requested.
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 从Stack中移除不finish
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 结束指定类名的所有Activity
     */
    public void finishActivitiesByClass(Class<?> cls) {
        // 遍历副本，避免遍历时移除元素
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Matches the exact class only, so subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Activities of the given class are left running and stay tracked.
     */
    public void finishAllActivitiesExcept(Class<?> cls) {
        // 遍历副本，避免遍历时移除元素
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                MasterLog.c("[finishAllActivity]" + activity);
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        if (activityStack == null || activityStack.size() == 0) {
            return;
        }
        int activitiesCount = activityStack.size();
        MasterLog.c("[finishAllActivity] count:" + activitiesCount);
        // Finishes the activities in push order, oldest first, without removing them one by one;
        // clear afterwards empties the stack.
        for (int i = 0; i < activitiesCount; i++) {
            if (activityStack.get(i) != null) {
                MasterLog.c("[finishAllActivity]" + activityStack.get(i));
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    // 捕获finishAllActivities()中的异常
    public void finishAllActivitiesSafely() {
        // Any exception is printed and swallowed. Activities not yet reached stay in the stack,
        // because clear is then skipped.
        try {
            finishAllActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
