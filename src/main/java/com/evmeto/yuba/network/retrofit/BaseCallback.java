package com.evmeto.yuba.network.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the whole reply body to onResponses; an HTTP error, an empty body or a failed call
 * reaches onFailure().
 */
public abstract class BaseCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onResponses(response.body());
        } else {
            onFailure();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure();
    }

    public abstract void onResponses(T t);

    public void onFailure() {
    }
}
