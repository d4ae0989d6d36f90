/*
 * Static helpers that build and show AlertDialogs: two-button confirm dialogs with tinted buttons,
 * a loading dialog kept in a shared static field, a delete-reason picker, and a manager confirm
 * dialog built from custom layouts. Most showDialog overloads pass through to the eight-argument
 * version, filling in the ok and cancel strings or an empty negative label and a listener that
 * colours both buttons with my_title_bg. showLoadDialog and dismissLoadDialog share toastDialog,
 * so only the newest loading dialog can be closed. The delete and manager dialogs cast the context
 * to ShareActivity and finish it on dismissal, so callers must pass that activity.
 */
package com.evmeto.yuba.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.ui.adapter.PostDelReasonAdapter;
import com.evmeto.yuba.widget.ListViewNoScroll;
import com.umeng.socialize.editorpage.ShareActivity;

public class DialogUtil {
    /**
     * Holds only the most recent loading dialog; a second showLoadDialog replaces it, and the
     * earlier dialog can no longer be dismissed here.
     */
    static ToastDialog toastDialog;

    /**
     * Receives the reason text picked in showDeleteDialog once the user confirms.
     */
    private interface onDeleteListener {
        void onDelete(String reason);
    }

    /**
     * Called by showManagerDialog's confirm button just before the dialog closes.
     */
    private interface onConfirmListener {
        void onConfirm();
    }

    /**
     * Like showDialog, but the second button is neutral; one listener serves both buttons and
     * tells them apart by its which argument (BUTTON_POSITIVE or BUTTON_NEUTRAL).
     */
    public static void showCenterDialog(Context context, String title, String message, String positive, String negative, DialogInterface.OnClickListener listener,
                                        DialogInterface.OnShowListener onShowListener, boolean cancleble) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNeutralButton(negative, listener)
                .setCancelable(cancleble)
                .create();
        alertDialog.setOnShowListener(onShowListener);
        alertDialog.show();
    }

    /**
     * Core overload the shorter ones call; one listener handles both buttons, told apart by which,
     * and onShowListener runs once the dialog is on screen.
     */
    public static void showDialog(Context context, String title, String message, String positive, String negative, DialogInterface.OnClickListener listener,
                                  DialogInterface.OnShowListener onShowListener, boolean cancleble) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener)
                .setCancelable(cancleble)
                .create();
        alertDialog.setOnShowListener(onShowListener);
        alertDialog.show();
    }

    public static void showDialog(final Context context, String title, String message, String positive, String negative, DialogInterface.OnClickListener listener, boolean cancelable) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener)
                .setCancelable(cancelable)
                .create();
        // Buttons exist only after the dialog is shown, so the colour is set in onShow rather than
        // right after create.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                        context.getResources().getColor(R.color.my_title_bg));
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                        context.getResources().getColor(R.color.my_title_bg));
            }
        });
        alertDialog.show();
    }

    /**
     * Uses the app's ok and cancel strings and leaves the dialog cancelable.
     */
    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener,
                                  DialogInterface.OnShowListener onShowListener) {
        showDialog(context, title, message, context.getString(R.string.yuba_ok),
                context.getString(R.string.yuba_cancel), listener, onShowListener, true);
    }

    /**
     * Same defaults as above, plus a show listener that tints both buttons with my_title_bg.
     */
    public static void showDialog(final Context context, String title, String message, DialogInterface.OnClickListener listener) {
        showDialog(context, title, message, context.getString(R.string.yuba_ok),
                context.getString(R.string.yuba_cancel), listener, new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                                context.getResources().getColor(R.color.my_title_bg));
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                                context.getResources().getColor(R.color.my_title_bg));
                    }
                }, true);
    }

    //show load dialog
    public static void showLoadDialog(Context context) {
        ToastDialog.Builder builder = new ToastDialog.Builder(context);
        builder.isLoad();
        toastDialog = builder.create();
        // A tap outside does not close the loading dialog; it stays until dismissLoadDialog is
        // called.
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.show();
    }

    //dismiss load dialog
    public static void dismissLoadDialog(Context context) {
        // Does nothing before the first showLoadDialog call.
        if (toastDialog != null)
            toastDialog.dismiss();
    }

    /**
     * Passes an empty negative label, so the dialog is meant to offer only the positive button.
     */
    public static void showDialog(Context context, String title, String message, String positive, DialogInterface.OnClickListener listener,
                                  DialogInterface.OnShowListener onShowListener) {
        showDialog(context, title, message, positive, "", listener, onShowListener, true);
    }

    public static void showDialog(final Context context, String title, String message, String positive, DialogInterface.OnClickListener listener) {
        showDialog(context, title, message, positive, "", listener, new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                                context.getResources().getColor(R.color.my_title_bg));
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                                context.getResources().getColor(R.color.my_title_bg));
                    }
                }, true);
    }

    public static void showDeleteDialog(final Context context, String title, String message, final onDeleteListener onDeleteListener) {
        // One-element arrays let the anonymous listeners change state held in final locals:
        // isFinish is set only by a confirmed delete, and mReason holds the chosen row's text.
        final boolean[] isFinish = {false};
        final String[] mReason = new String[1];
        View dialogView = LayoutInflater.from(context).inflate(R.layout.yb_post_delete_reason, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.reason_title);
        textView.setText(title);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.manager_dialog)
                .setView(dialogView)
                .setCancelable(true)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        // Any close that is not a confirmed delete (cancel button, back press, outside tap)
        // finishes the host ShareActivity; a confirmed delete sets isFinish first, so the activity
        // stays open.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isFinish[0])
                    ((ShareActivity) context).finish();
            }
        });

        final ListViewNoScroll myListView = (ListViewNoScroll) dialogView.findViewById(R.id.deleteListView);
        // Reason rows come from the yb_delete_reason array, bound through PostDelReasonAdapter.
        final String[] items = context.getResources().getStringArray(R.array.yb_delete_reason);
        TextView reasonDescription = (TextView) dialogView.findViewById(R.id.reason_description);
        final TextView deleteConfirm = (TextView) dialogView.findViewById(R.id.delete_confirm);
        reasonDescription.setText("请选择删除原因：");
        myListView.setAdapter(new PostDelReasonAdapter(context, items));
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView reasonTitle = (TextView) view.findViewById(R.id.reason_title);
                // Stores the text the row displays, not the array entry itself.
                mReason[0] = (String) reasonTitle.getText();

                // The confirm label takes the theme colour once any reason is chosen.
                deleteConfirm.setTextColor(context.getResources().getColor(R.color.my_title_bg));

                // Works like radio buttons over row views by index: clicking position 2 of 4 marks
                // row 2 checked and rows 0, 1 and 3 unchecked.
                for (int i = 0; i < items.length; i++) {
                    View row = myListView.getChildAt(i);
                    ImageView reasonControl = (ImageView) row.findViewById(R.id.reason_control);
                    if (i == position) {
                        reasonControl.setBackgroundResource(R.drawable.yb_report_checked);
                    } else {
                        reasonControl.setBackgroundResource(R.drawable.yb_report_unchecked);
                    }
                }
            }
        });
        dialogView.findViewById(R.id.delete_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deleteConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no reason chosen, a toast asks for one and the dialog stays open.
                if (mReason[0] == null) {
                    Toast toast = Toast.makeText(context, context.getString(R.string.yuba_post_please_select_delete), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // The flag is set before dismiss so the dismiss listener sees the confirmation
                    // and leaves the activity open; the callback then gets the reason.
                    isFinish[0] = true;
                    dialog.dismiss();
                    onDeleteListener.onDelete(mReason[0]);

                    // Clears the choice, so another tap on confirm shows the toast again.
                    mReason[0] = null;
                }
            }
        });

        dialog.show();
    }

    public static void showManagerDialog(final Context context, String title, String description, final onConfirmListener callback) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.yb_manager_dialog, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.manager_dialog_title);
        textView.setText(title);
        TextView detail = (TextView) dialogView.findViewById(R.id.manager_description);
        detail.setText(description);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.manager_dialog)
                .setView(dialogView)
                .setCancelable(true)
                .create();
        // Every close, confirmed or cancelled, finishes the ShareActivity 300 ms later on the main
        // thread.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ShareActivity) context).finish();
                    }
                }, 300);
            }
        });
        dialogView.findViewById(R.id.delete_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.delete_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs while the dialog is still showing, before dismiss schedules
                // the delayed finish.
                callback.onConfirm();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
