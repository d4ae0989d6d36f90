/*
 * A Dialog that shows a fixed loading layout; the nested Builder holds the context, and create()
 * inflates the layout, applies the LoadingDialog style and returns a dialog that a touch outside
 * does not close.
 */
package com.evmeto.localbridge.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evmeto.sdkbridge.R;

/**
 * 加载等待Dialog
 *
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public LoadingDialog create() {

            View rootView = View.inflate(mContext, R.layout.lb_layout_loading_dialog, null);

            LoadingDialog dialog = new LoadingDialog(mContext, R.style.LoadingDialog);
            dialog.addContentView(rootView, new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT));
            dialog.setContentView(rootView);
            // The back key can still cancel the dialog, as cancelable keeps its Dialog default
            // here.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
