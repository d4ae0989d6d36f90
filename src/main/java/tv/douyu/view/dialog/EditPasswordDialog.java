/*
 * Collects a password in a dialog pinned to the bottom at full display width. Confirm trims the
 * text and passes it to the listener only when it is non-empty, and the dialog stays open, so the
 * listener decides when to close it. Close only dismisses. resetPassword reapplies the width and
 * gravity and clears the field so the same instance can be shown again.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;

public class EditPasswordDialog extends Dialog {
    private ImageButton closeButton;
    private EditText passwordEdit;

    private Button confirmButton;

    public interface OnClickPasswordListener {
        /**
         * Receives the trimmed password.
         */
        void onPasswordConfirmed(String password);
    }

    private OnClickPasswordListener listener;

    public EditPasswordDialog(Context context) {
        super(context);

        initViews();
    }

    public EditPasswordDialog(Context context, int themeResId) {
        super(context, themeResId);

        initViews();
    }

    public EditPasswordDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        initViews();
    }

    public void setOnClickPasswordListener(OnClickPasswordListener l) {
        listener = l;
    }

    /**
     * Exposes the field so callers can read or manipulate it directly.
     */
    public EditText getPasswordEdit() {
        return passwordEdit;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.imagebutton_close:
                    EditPasswordDialog.this.dismiss();
                    break;
                case R.id.button_yes_password:
                    // Trimming means input such as "   " counts as empty and triggers the toast
                    // instead of the listener.
                    String pwd = passwordEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        ToastUtils.showToast("密码不能为空！");
                    } else {
                        // The dialog is not dismissed here.
                        listener.onPasswordConfirmed(pwd);
                    }
                    break;
            }
        }
    };

    private void initViews() {
        // The content must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.view_edit_password);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog spans the display width and is anchored to the bottom.
        int pwdDialogWidth = DisPlayUtil.getDisplayWidth(getContext());
        params.width = pwdDialogWidth;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(params);

        closeButton = (ImageButton) findViewById(R.id.imagebutton_close);
        passwordEdit = (EditText) findViewById(R.id.edittext_password);
        confirmButton = (Button) findViewById(R.id.button_yes_password);

        closeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    public void resetPassword() {
        // Does nothing when the views were never initialised.
        if(passwordEdit!=null){
            WindowManager.LayoutParams params = getWindow().getAttributes();
            int pwdDialogWidth = DisPlayUtil.getDisplayWidth(getContext());
            params.width = pwdDialogWidth;
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setAttributes(params);
            passwordEdit.setText("");
        }
    }

}
