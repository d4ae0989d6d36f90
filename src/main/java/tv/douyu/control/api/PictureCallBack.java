/*
 * Receives the decoded Bitmap of a picture request and reports the outcome through empty hooks.
 * onResponse casts the library's result and passes it via notifySuccess to onSuccess, while
 * onError turns the failed call into an ErrorCode and hands its code and message to onFailure2.
 * onStart and onComplete are never called from this class.
 */
package tv.douyu.control.api;

import android.graphics.Bitmap;

import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;
import tv.douyu.misc.util.ErrorCode;

/**
 * <p>
 * 获取图片
 */
public class PictureCallBack extends BitmapCallback implements BaseCallback<Bitmap> {

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
    }

    @Override
    public void onFailure2(String code2, String msg) {
    }

    @Override
    public void onResponse(Object response) {
        notifySuccess((Bitmap) response);
    }

    /**
     * A failed picture request reaches onFailure2, so a screen can ask for the picture again.
     */
    @Override
    public void onError(final Call call, final Exception e) {
        ErrorCode errorCode = ErrorCode.fromCallException(call, e);
        onFailure2(errorCode.getCode2(), errorCode.getMsg());
    }

    public void notifySuccess(Bitmap bean) {

        onSuccess(bean);
    }

}
