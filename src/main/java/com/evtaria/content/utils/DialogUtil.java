/*
 * Shows a two-button alert dialog whose title, message, button labels, shared click listener and
 * cancelability all come from the caller.
 */
package com.evtaria.content.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.evmeto.yuba.R;

public class DialogUtil {

    public static void showDialog(final Context context,
                                  String title,
                                  String msg,
                                  String posText,
                                  String negText,
                                  DialogInterface.OnClickListener listener,
                                  boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(posText, listener)
                .setNegativeButton(negText, listener)
                .setCancelable(cancelable)
                .create();
        // Both buttons get the same colour resource when the dialog is shown. Because one listener
        // serves both buttons, it must tell them apart by its which argument.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.my_title_bg));
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.my_title_bg));
            }
        });
        dialog.show();
    }

}
