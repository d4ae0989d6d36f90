/*
 * Android Handler base that holds its target only through a weak reference and passes each message
 * to the subclass while the target is still reachable, dropping the message once the target has
 * been collected.
 */
package com.evmeto.push.platform;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class BaseHandler<T> extends Handler {

    private final WeakReference<T> mWeakReference;

    public BaseHandler(T target) {
        mWeakReference = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T t = mWeakReference.get();
        if (t != null) {
            handleTransmissionMsg(t, msg);
        }
    }

    protected abstract void handleTransmissionMsg(T target, Message msg);
}
