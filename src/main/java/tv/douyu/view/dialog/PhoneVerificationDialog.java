/*
 * Asks the user for a phone number to verify a purchase and reports the server's verdict through a
 * ConsumeVerificationCallback. The commit button is enabled only while the input is non-empty. On
 * commit the number is checked, a cancelable progress dialog is shown, and verifyConsumePhone is
 * called. A successful result calls the callback's onSuccess and closes the dialog, and the
 * overridden dismiss calls onFinished whenever the dialog closes with a callback set.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.dy.live.utils.DialogUtil;
import com.dy.live.widgets.dialog.ProgressDialog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.ConsumeVerificationManager;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.ConsumeVerifyResultBean;

/**
 * Description :手机号验证对话框
 */
public class PhoneVerificationDialog extends Dialog implements View.OnClickListener {
    private EditText phoneInput;
    private TextView labelView;
    private TextView commitButton;
    private ImageView closeButton;
    private String label;
    /**
     * Optional; while it is null, server results are neither reported nor close the dialog.
     */
    private ConsumeVerificationManager.ConsumeVerificationCallback callback;
    /**
     * Used for strings and cast to Activity when the progress dialog is shown, so it must be an
     * Activity for commit to work.
     */
    private Context context;



    /**
     * The label is stored before initView so that initView puts it into the label view.
     */
    public PhoneVerificationDialog(Context context, String label) {
        super(context, R.style.error_dialog);
        this.context = context;
        this.label = label;
        initView();
    }

    public PhoneVerificationDialog(Context context) {
        this(context, R.style.error_dialog);
        this.context = context;
        initView();
    }

    public PhoneVerificationDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    /**
     * Dialog.cancel also ends in dismiss, so the close button path reaches onFinished too.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null) {
            callback.onFinished();
        }

    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_phone_verification, null);
        closeButton = (ImageView) view.findViewById(R.id.close_btn);
        labelView = (TextView) view.findViewById(R.id.tv_phone_verification_label);
        phoneInput = (EditText) view.findViewById(R.id.et_phone_verification);
        commitButton = (TextView) view.findViewById(R.id.tv_phone_verification_commit);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(((int) Util.dpToPx(getContext(), 290)), (int) Util.dpToPx(getContext(), 290));
        getWindow().setContentView(view, params);
        setCanceledOnTouchOutside(false);
        // The back key cancels the dialog but outside touches do not.
        setCancelable(true);
        labelView.setText(label);
        commitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables the commit button and swaps its background, so commit fires
                // only while there is input.
                if (s != null && s.toString().length() > 0) {
                    commitButton.setEnabled(true);
                    commitButton.setBackgroundResource(R.drawable.bg_orange_radius);
                } else {
                    commitButton.setEnabled(false);
                    commitButton.setBackgroundResource(R.drawable.bg_ddd_6);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                KeyboardUtil.hideKeyboard(phoneInput);
                cancel();
                break;
            case R.id.tv_phone_verification_commit:

                String phoneNum = phoneInput.getText().toString();

                // Only an 11-character input that does not start with 1 is rejected locally. For
                // example, 23456789012 shows the wrong-number toast, while 12345678901 or a
                // 10-digit input goes on to the server.
                if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11 && !phoneNum.startsWith("1")) {
                    ToastUtils.showToast(context.getString(R.string.phone_verification_toast_wrong_phone));
                    return;
                }

                // The progress dialog is shown through the activity's fragment manager, and
                // onComplete below closes it.
                final ProgressDialog progressDialog = (ProgressDialog) DialogUtil.showCancelableProgressDialog(((Activity) context).getFragmentManager(), context.getString(R.string.phone_verification_loading), true);
                APIHelper.getInstance().verifyConsumePhone(phoneInput.getText().toString(), new DefaultCallback<ConsumeVerifyResultBean>() {
                    @Override
                    public void onSuccess(ConsumeVerifyResultBean consumeVerifyResultBean) {
                        super.onSuccess(consumeVerifyResultBean);
                        // A failed verification passes the server message to the callback and
                        // keeps this dialog open for another try.
                        if (consumeVerifyResultBean != null && callback != null) {
                            if (consumeVerifyResultBean.isSuccess()) {
                                callback.onSuccess();
                                dismiss();
                            } else {
                                callback.onFailure(consumeVerifyResultBean.getMsg());
                            }
                        }

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.showToast(msg);
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Also updates the view, so the label can change after construction.
     */
    public void setLabel(String label) {
        this.label = label;
        labelView.setText(label);
    }

    public void setCallback(ConsumeVerificationManager.ConsumeVerificationCallback callback) {
        this.callback = callback;
    }
}
