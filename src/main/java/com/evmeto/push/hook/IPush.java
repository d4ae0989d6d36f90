/*
 * Declares the push operations a client uses: checking and toggling push delivery, starting the
 * push service with an IPushCallback for events, and binding aliases and tags. Toggle calls report
 * back through IPushResultCallback, while alias and tag calls report through IPushTrackCallback.
 */
package com.evmeto.push.hook;

import android.content.Context;

import java.util.Map;

public interface IPush {

    boolean pushEnable(Context context);

    void start(Context context, IPushCallback callback);

    void startPush(Context context, IPushResultCallback callback);

    void stopPush(Context context, IPushResultCallback callback);

    void enable(IPushResultCallback callback);

    void disable(IPushResultCallback callback);

    @Deprecated
    void setTags(Map<String, String> tags, IPushTrackCallback callback);

    void setAlias(Context context, String alias, IPushTrackCallback callback);

    void addAlias(String alias, String cid, IPushTrackCallback callback);

    void removeAlias(String alias, String cid, IPushTrackCallback callback);

    void addTag(String tag, IPushTrackCallback callback);

    void deleteTag(String tag, IPushTrackCallback callback);

    void resetTag(IPushTrackCallback callback);

    void updateTag(String tag, IPushTrackCallback callback);
}
