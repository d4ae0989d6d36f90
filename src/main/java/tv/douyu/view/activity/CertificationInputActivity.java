/*
 * Builds a name and ID-number form in code and sends both values through APIHelper's certification
 * request. Success shows a toast and closes the screen; failure shows the server's message as a
 * toast.
 */
package tv.douyu.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.CertificationParamsBean;

/**
 * The other way of real-name certification: the user types name and id number, which go to the
 * server's identity check.
 */
public class CertificationInputActivity extends BaseCertificationActivity {

    private EditText nameEdit;
    private EditText identEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        nameEdit = new EditText(this);
        nameEdit.setHint("真实姓名");
        identEdit = new EditText(this);
        identEdit.setHint("身份证号");
        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        layout.addView(nameEdit);
        layout.addView(identEdit);
        layout.addView(submit);
        // The View form of setContentView bypasses the base class's layout-id override. No Butter
        // Knife injection or result panel is set up here, so showSuccess and showFailure must not
        // be called on this screen.
        setContentView(layout);
    }

    private void submit() {
        // Both values are trimmed, so input made only of spaces counts as empty and is rejected
        // before any request.
        String name = nameEdit.getText().toString().trim();
        String ident = identEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(ident)) {
            ToastUtils.showToast("请填写姓名和身份证号");
            return;
        }
        APIHelper.getInstance().getCertificationParams(this, name, ident, new DefaultCallback<CertificationParamsBean>() {
            @Override
            public void onSuccess2(CertificationParamsBean bean) {
                super.onSuccess2(bean);
                ToastUtils.showToast("认证信息已提交");
                // Closing here returns to whichever screen opened the form.
                finish();
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                ToastUtils.showToast(msg);
            }
        });
    }
}
