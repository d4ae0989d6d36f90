package tv.douyu.nf.core.service.utils;

import java.io.IOException;

import douyu.domain.ApiException;
import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;
import tv.douyu.nf.core.service.api.ApiError;

/**
 * Subscriber for the repositories' observables: every failure reaches onError(ApiException) with
 * a code and a message to show (the server's error, the HTTP status, or -1 for a network or
 * parse failure).
 */
public abstract class APICallback<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ApiException apiException;
        if (e instanceof ApiException) {
            apiException = (ApiException) e;
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            apiException = new ApiException(httpException.code(), httpException.message(), httpException.response());
        } else if (e instanceof IOException) {
            apiException = new ApiException(ApiError.ERROR_CODE_MINUS_1, "网络连接失败", null);
        } else {
            apiException = new ApiException(ApiError.ERROR_CODE_MINUS_1, String.valueOf(e.getMessage()), null);
        }
        onError(apiException);
    }

    protected abstract void onError(ApiException e);
}
