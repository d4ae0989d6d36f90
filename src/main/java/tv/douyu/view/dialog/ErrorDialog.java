/*
 * Shows a login error dialog offering "forgot password" and third-party login. Its content, click
 * handling and width are set in onCreate, so they apply only once the dialog is first shown. Each
 * button dismisses the dialog and then calls the optional EventCallBack.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import tv.douyu.misc.util.DisPlayUtil;

public class ErrorDialog extends Dialog {
    /**
     * Optional; each use checks for null.
     */
    private EventCallBack callBack;

    public ErrorDialog(Context context) {
        // Uses the error_dialog style unless another theme is given.
        super(context, R.style.error_dialog);
    }

    public ErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCallBack(EventCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setContentView(R.layout.error_dialog_view);

        OnClickListener listener = new OnClickListener();
        window.findViewById(R.id.forget_password_btn).setOnClickListener(listener);
        window.findViewById(R.id.third_party_login_btn).setOnClickListener(listener);

        // Width is the display width minus 30dp; for example, 1080px at density 3 gives 1080 − 90
        // = 990px, with content height.
        window.setLayout(DisPlayUtil.getDisplayWidth(getContext()) - (int) (DisPlayUtil.getDensity(getContext()) * 30), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private class OnClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.forget_password_btn: {
                    // Dismisses before calling back, so the callback can open other UI without
                    // this dialog on top.
                    ErrorDialog.this.dismiss();
                    if (null != callBack) callBack.findPassword();
                }
                break;
                case R.id.third_party_login_btn: {
                    ErrorDialog.this.dismiss();
                    // Same order as the branch above: dismiss first, then notify.
                    if (null != callBack) callBack.onThirdPartyLogin();
                }
                break;
                default:
                    break;
            }
        }
    }

    public interface EventCallBack {

        void onThirdPartyLogin();

        void findPassword();
    }
}
