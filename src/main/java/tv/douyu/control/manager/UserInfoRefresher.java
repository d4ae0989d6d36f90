/*
 * Reloads the user's phone, identity and room status from the server behind a loading dialog and
 * stores the result through UserInfoManger.saveUserStatus. Cancelling the dialog cancels the
 * request in flight and sets a flag, so the failure that follows shows no error toast. When a
 * status is saved, the optional Callback is told; any other outcome only shows a toast.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.zhy.http.okhttp.request.RequestCall;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.UserStatusBean;
import tv.douyu.view.dialog.LoadingDialog;

public class UserInfoRefresher {
    /**
     * Set only when the dialog is cancelled during a request; the next failure callback consumes
     * and resets it.
     */
    private boolean cancelled = false;

    private LoadingDialog loadingDialog;
    private RequestCall request;

    public UserInfoRefresher(Activity context) {

        loadingDialog = new LoadingDialog(context);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Before refresh has run there is no request, so cancelling the dialog then does
                // nothing.
                if (request != null) {
                    cancelled = true;
                    request.cancel();
                }
            }
        });
    }

    public void refresh(@Nullable final Callback callback) {
        loadingDialog.showLoading();
        request = APIHelper.getInstance().requestUserStatus(new DefaultCallback<UserStatusBean>() {

            @Override
            public void onStart() {
                // Dismisses the dialog as soon as the request starts, so it is visible only until
                // then.
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess2(UserStatusBean statusBean) {
                if (statusBean != null) {
                    UserInfoManger.getInstance().saveUserStatus(statusBean);
                    if (callback != null) callback.onRefreshed();
                } else {
                    // The status is not saved and the callback is not called.
                    ToastUtils.showToast("网络异常 稍后请重新尝试");
                }
            }

            @Override
            public void onFailure2(String errCode, String msg) {
                // A failure caused by the user's cancel stays silent, and the flag is reset so the
                // next failure shows its message.
                if (cancelled) cancelled = false;
                else ToastUtils.showToast(msg);
            }
        });
    }

    public interface Callback {
        void onRefreshed();
    }
}
