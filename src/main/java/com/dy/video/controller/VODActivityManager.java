/*
 * Lazily created singleton that tracks open Android activities in a static stack, so callers can
 * finish the top one, every one of a class, all but one class, or all of them. pushActivity adds
 * entries. finishActivity removes an activity and finishes it, while removeActivity only removes
 * it. The stack is created on the first push, so each method except finishAllActivities expects a
 * push to have happened first.
 */
package com.dy.video.controller;

import android.app.Activity;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Stack;

public class VODActivityManager {

    private static final String TAG = "ZC_DYActivityManager";

    private VODActivityManager() {
    }

    // 单例
    private static VODActivityManager instance;

    // 栈存储信息
    private static Stack<Activity> activityStack;

    /**
     * 获取单例
     */
    public static VODActivityManager getInstance() {
        // The instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new VODActivityManager();
        }
        return instance;
    }

    /**
     * 入栈操作
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 返回当前的Activity
     * 返回的是栈顶元素，而且返回不删除栈顶元素
     */
    public Activity currentActivity() {
        // Throws NoSuchElementException when the stack is empty, as Vector.lastElement does.
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 对当前栈顶的activity作销毁操作，并不是所有的activity
     */
    public void finishCurrentActivity() {
        Activity activities = activityStack.lastElement();
        finishActivity(activities);
    }

    /**
     * 出栈并销毁activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 对栈内元素进行移除操作
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 根据类名销毁相对应的activity
     */
    public void finishActivitiesOf(Class<?> cls) {
        // The loop runs over a copy because finishActivity removes from the stack, and removing
        // from the stack itself during the loop would break iteration.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Matches the exact runtime class only, not subclasses.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 销毁其他的类activity
     */
    public void finishAllActivitiesExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                MasterLog.c("[finishAllActivity]" + activity);
                finishActivity(activity);
            }
        }
    }

    /**
     * 销毁所有activity
     */
    public void finishAllActivities() {
        if (activityStack == null || activityStack.size() == 0) {
            return;
        }

        int len = activityStack.size();
        // Finishes by index without removing, so the size and indices stay valid, then clears the
        // whole stack in one step.
        for (int i = 0; i < len; i++) {
            if (activityStack.get(i) != null) {
                MasterLog.c("[finishAllActivity]" + activityStack.get(i));
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 销毁所有activity，并捕获异常
     */
    public void finishAllActivitiesSafely() {
        try {
            // Any exception thrown while finishing is printed and dropped, so the caller carries
            // on.
            finishAllActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
