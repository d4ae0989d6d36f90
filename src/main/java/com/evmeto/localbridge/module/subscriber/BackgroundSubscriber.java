/*
 * Handles a response like DefaultSubscriber, calling onSuccess with the data only for status 200
 * and onFail with the status otherwise, but reports the failure through ErrorHelper's no-toast
 * message path.
 */
package com.evmeto.localbridge.module.subscriber;

import android.util.Log;

import com.evmeto.localbridge.bean.HttpResult;
import com.evmeto.localbridge.module.ErrorHelper;

public abstract class BackgroundSubscriber<T> extends DefaultSubscriber<T> {
    private static final String TAG = BackgroundSubscriber.class.getName();

    @Override
    public void onNext(HttpResult<T> result) {

        if (result.statusCode == 200) {
            Log.d(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~onSuccess！~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            onSuccess(result.data);
        } else {
            onFail(result.statusCode);
            ErrorHelper.getInstance().showMessageNoToast(result);
        }
    }
}
