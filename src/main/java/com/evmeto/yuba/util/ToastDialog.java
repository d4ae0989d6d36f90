/*
 * Builds a dialog with no title and a transparent window background, which holds only a
 * ProgressBar when the Builder asks for one. The caller sets up a Builder, calls create, then
 * shows the result.
 */
package com.evmeto.yuba.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The small waiting dialog of the yuba pages: a spinner on a transparent window.
 */
public class ToastDialog extends Dialog {

    public ToastDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        /**
         * Set by isLoad; without it, create returns a dialog with no content view.
         */
        private boolean load;

        public Builder(Context context) {
            this.context = context;
        }

        /** The dialog shows the loading spinner. */
        public Builder isLoad() {
            this.load = true;
            return this;
        }

        public ToastDialog create() {
            ToastDialog dialog = new ToastDialog(context);
            // Dialog requires window features to be requested before setContentView, so this must
            // come first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (load) {
                dialog.setContentView(new ProgressBar(context));
            }
            Window window = dialog.getWindow();
            // getWindow can be null, so the background is set only when a window exists.
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }
    }
}
