/*
 * Base for API calls whose failures should stay silent: a non-200 result calls onFail with the
 * status code, then ErrorHelper.showNoMessage instead of the showMessage used by
 * DefaultSubscriber.
 */
package com.evmeto.message.module.subscriber;

import com.evmeto.message.bean.HttpResult;
import com.evmeto.message.log.DYLog;
import com.evmeto.message.module.ErrorHelper;

/**
 * @描述： 后台处理subscriber
 */
public abstract class BackgroundSubscriber<T> extends DefaultSubscriber<T> {

    private static final String TAG = BackgroundSubscriber.class.getName();

    @Override
    public void onNext(HttpResult<T> t) {
        if (t.statusCode == 200) {
            DYLog.d(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~onSuccess！~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            onSuccess(t.data);
        } else {
            onFail(t.statusCode);
            ErrorHelper.getInstance().showNoMessage(t);
        }
    }
}
