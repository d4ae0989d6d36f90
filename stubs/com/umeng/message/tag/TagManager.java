// Stand-in for Umeng push's old TagManager API (com.umeng.message.tag): add/delete/update/reset the device's
// tags. The stand-in is never connected to the push service, so every call reports failure.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    private static final String NOT_CONNECTED = "push service not connected";

    public void add(TCallBack callBack, String... tags) {
        fail(callBack);
    }

    public void delete(TCallBack callBack, String... tags) {
        fail(callBack);
    }

    public void update(TCallBack callBack, String... tags) {
        fail(callBack);
    }

    public void reset(TCallBack callBack) {
        fail(callBack);
    }

    private static void fail(TCallBack callBack) {
        if (callBack != null) {
            callBack.onMessage(false, new ITagManager.Result("fail", NOT_CONNECTED));
        }
    }
}
