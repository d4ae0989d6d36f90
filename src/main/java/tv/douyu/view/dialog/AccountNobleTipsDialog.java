/*
 * Shows a fixed tips layout in a dialog styled with the error-dialog theme, sized to wrap its
 * content. The layout is set in the constructor and the window is resized in onCreate, and the
 * close icon dismisses the dialog.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class AccountNobleTipsDialog extends Dialog {
    public AccountNobleTipsDialog(Context context) {
        this(context, R.style.error_dialog);
    }
    public AccountNobleTipsDialog(Context context, int theme) {
        super(context, theme);

        initView();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    private void initView(){
        Window mWindow = getWindow();
        // The content goes straight into the window during construction, so the close icon below
        // can already be found before the dialog is first shown.
        mWindow.setContentView(R.layout.account_noble_tips_dialog);

        mWindow.findViewById(com.evmeto.yuba.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
