package com.evmeto.yuba.network.retrofit;

import android.content.Context;

import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.network.ErrorModule;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Unwraps the community reply {"status_code":200,"message":...,"data":...}: status 200 delivers
 * data to onResponse(T); any other status is shown through ErrorModule and reaches
 * onFailure(status); a failed call reaches onFailure(ErrorModule.NETWORK_ERROR). Callers that
 * need no code override onFailure() instead.
 */
public abstract class DefaultCallback<T> implements Callback<HttpResult<T>> {

    private static final int SUCCESS = 200;

    private final ErrorModule errorModule;

    public DefaultCallback(Context context) {
        errorModule = new ErrorModule(context);
    }

    @Override
    public void onResponse(Call<HttpResult<T>> call, Response<HttpResult<T>> response) {
        HttpResult<T> result = response.body();
        if (result != null && result.status_code == SUCCESS) {
            onResponse(result.data);
        } else {
            errorModule.showMessage(result);
            onFailure(result != null ? result.status_code : response.code());
        }
    }

    @Override
    public void onFailure(Call<HttpResult<T>> call, Throwable t) {
        onFailure(ErrorModule.NETWORK_ERROR);
    }

    public abstract void onResponse(T t);

    public void onFailure(int code) {
        onFailure();
    }

    public void onFailure() {
    }
}
