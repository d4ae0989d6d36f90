/*
 * Builds and immediately shows a titled AlertDialog with positive and negative buttons.
 */
package com.evmeto.content.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * Both buttons share onClickListener, which tells them apart by its which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE). cancelable decides whether the back key can dismiss
     * the dialog.
     */
    public static void showDialog(Context context, String title, String message, String positiveButton, String negativeButton, DialogInterface.OnClickListener onClickListener, boolean cancelable) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton, onClickListener)
                .setNegativeButton(negativeButton, onClickListener)
                .setCancelable(cancelable)
                .create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        alertDialog.show();
    }

}
