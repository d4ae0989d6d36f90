/*
 * Front object for the push library. The constructor switches LogUtil debugging on or off and
 * creates a GetuiPush, and every IPush method then forwards its arguments unchanged to that
 * instance. Callers therefore follow GetuiPush's rules, including calling start before the methods
 * that rely on the application context it stores.
 */
package com.evmeto.push.hook.impl;

import android.content.Context;

import com.evmeto.push.hook.IPush;
import com.evmeto.push.hook.IPushCallback;
import com.evmeto.push.hook.IPushResultCallback;
import com.evmeto.push.hook.IPushTrackCallback;
import com.evmeto.push.utils.LogUtil;
import com.evmeto.push.utils.Platform;

import java.util.Map;

public class DyPush implements IPush{
    private static final String TAG = DyPush.class.getSimpleName();

    /**
     * Static, so constructing a second DyPush with a different flag overwrites the value seen by
     * every instance.
     */
    private static boolean isDebug = false;

    /**
     * Created once in the constructor and never replaced, so every call on this object reaches the
     * same GetuiPush.
     */
    private IPush mPush;

    public DyPush(boolean debug, Platform platform) {
        // LogUtil is configured before the GetuiPush is built, so any logging the delegate does
        // during construction already follows this flag.
        LogUtil.debug(debug);

        isDebug = debug;

        mPush = new GetuiPush();
    }

    @Override
    public boolean pushEnable(Context context) {
        return mPush.pushEnable(context);
    }

    @Override
    public void start(Context context, IPushCallback callback) {
        // start must come before enable, disable, addAlias, removeAlias and the tag calls, because
        // the delegate keeps its application context only from this call.
        mPush.start(context, callback);
    }

    @Override
    public void startPush(Context context, IPushResultCallback callback) {
        mPush.startPush(context, callback);
    }

    @Override
    public void stopPush(Context context, IPushResultCallback callback) {
        mPush.stopPush(context, callback);
    }

    @Override
    public void enable(IPushResultCallback callback) {
        mPush.enable(callback);
    }

    @Override
    public void disable(IPushResultCallback callback) {
        mPush.disable(callback);
    }

    @Override
    public void setTags(Map<String, String> tags, IPushTrackCallback callback) {
        mPush.setTags(tags, callback);
    }

    @Override
    public void setAlias(Context context, String alias, IPushTrackCallback callback) {
        mPush.setAlias(context, alias, callback);
    }

    @Override
    public void addAlias(String alias, String cid, IPushTrackCallback callback) {
        mPush.addAlias(alias, cid, callback);
    }

    @Override
    public void removeAlias(String alias, String cid, IPushTrackCallback callback) {
        mPush.removeAlias(alias, cid, callback);
    }

    @Override
    public void addTag(String tag, IPushTrackCallback callback) {
        mPush.addTag(tag, callback);
    }

    @Override
    public void deleteTag(String tag, IPushTrackCallback callback) {
        mPush.deleteTag(tag, callback);
    }

    @Override
    public void resetTag(IPushTrackCallback callback) {
        mPush.resetTag(callback);
    }

    @Override
    public void updateTag(String tags, IPushTrackCallback callback) {
        mPush.updateTag(tags, callback);
    }
}
