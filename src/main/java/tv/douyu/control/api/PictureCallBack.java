package tv.douyu.control.api;

import android.graphics.Bitmap;

import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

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
        // The response is expected to be the Bitmap decoded by BitmapCallback.
        notifySuccess((Bitmap) response);
    }

    /**
     * Errors are dropped here, so onFailure2 is never called by this class.
     */
    @Override
    public void onError(final Call call, final Exception e) {

    }

    public void notifySuccess(Bitmap bean) {

        onSuccess(bean);
    }

}
