/*
 * Builds and shows support-library AlertDialogs. Most methods set a title and message, two buttons
 * that share one click listener, a cancelable flag and a show listener. The overloads fill in
 * default labels from string resources, an empty negative label or a no-op show listener, then
 * delegate to the general showDialog. Other variants use a neutral button or a custom view, or
 * restyle the button text in the show listener. Each build-and-show block catches any Exception
 * and only prints it, so the caller gets no result and no error.
 */
package com.evmeto.message.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmeto.message.R;

/**
 * 弹窗utils类
 */
public class DialogUtil {

    /**
     * 通用弹出框
     * @param context    上下文
     * @param title      弹框title
     * @param message    弹框message
     * @param positive   右边按钮
     * @param negative   左边按钮
     * @param onClick    点击事件
     * @param onShow     显示事件
     * @param isCancle   是否可以取消
     */
    public static void showDialog(Context context, String title, String message, String positive, String negative, DialogInterface.OnClickListener onClick,
                                  DialogInterface.OnShowListener onShow, boolean isCancle) {

        // Any exception while building or showing the dialog is printed and swallowed here.
        try {
            // Both buttons get the same listener, which must tell them apart by its which argument
            // (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positive, onClick)
                    .setNegativeButton(negative, onClick)
                    .setCancelable(isCancle)
                    .create();

            // The show listener is set after create() and before show(), so it runs once the
            // dialog's window is displayed.
            alertDialog.setOnShowListener(onShow);
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹框 Dialog.BUTTON_POSITIVE为右边按钮 Dialog.BUTTON_NEGITIVE为左边按钮（建议以实际效果为准）
     * @param context  上下文
     * @param title    弹框标题
     * @param message  弹框内容
     * @param listener 监听
     * @param onShow  显示监听
     */
    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener, DialogInterface.OnShowListener onShow) {
        // Labels come from R.string.im_dialog_ok and R.string.im_dialog_cancle, and the dialog can
        // be cancelled by back or an outside touch.
        showDialog(context, title, message, context.getString(R.string.im_dialog_ok), context.getString(R.string.im_dialog_cancle), listener, onShow, true);
    }

    /**
     * 弹框 Dialog.BUTTON_POSITIVE为右边按钮 Dialog.BUTTON_NEGITIVE为左边按钮（建议以实际效果为准）
     * @param context  上下文
     * @param title    弹框标题
     * @param message  弹框内容
     * @param listener 监听
     */
    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // A no-op show listener is passed instead of null, so the general method always receives a
        // listener object.
        showDialog(context, title, message, context.getString(R.string.im_dialog_ok), context.getString(R.string.im_dialog_cancle), listener, new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        }, true);
    }

    /**
     * 弹框 Dialog.BUTTON_POSITIVE为右边按钮 Dialog.BUTTON_NEGITIVE为左边按钮（建议以实际效果为准）
     * @param context  上下文
     * @param title    弹框标题
     * @param message  弹框内容
     * @param positive 右边按钮
     * @param listener 监听
     * @param onShow  显示监听
     */
    public static void showDialog(Context context, String title, String message, String positive, DialogInterface.OnClickListener listener, DialogInterface.OnShowListener onShow) {
        // An empty negative label means AlertDialog does not show that button, so the result is a
        // single-button dialog.
        showDialog(context, title, message, positive, "", listener, onShow, true);
    }

    /**
     * 弹框 Dialog.BUTTON_POSITIVE为右边按钮 Dialog.BUTTON_NEGITIVE为左边按钮（建议以实际效果为准）
     * @param context  上下文
     * @param title    弹框标题
     * @param message  弹框内容
     * @param positive 右边按钮
     * @param listener 监听
     */
    public static void showDialog(Context context, String title, String message, String positive, DialogInterface.OnClickListener listener) {
        // Same single-button form as above, with a no-op show listener.
        showDialog(context, title, message, positive, "", listener, new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        }, true);
    }

    /**
     * 通用弹框(中间按钮)
     * @param context    上下文
     * @param title      弹框title
     * @param message    弹框message
     * @param positive   右边按钮
     * @param neutral    中间按钮
     * @param onClick    点击事件
     * @param onShow     显示事件
     * @param isCancle   是否可以取消
     */
    public static void showCenterDialog(Context context, String title, String message, String positive, String neutral, DialogInterface.OnClickListener onClick,
                                  DialogInterface.OnShowListener onShow, boolean isCancle) {

        try {
            // The second button is neutral rather than negative, so the shared listener receives
            // BUTTON_POSITIVE or BUTTON_NEUTRAL.
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positive, onClick)
                    .setNeutralButton(neutral, onClick)
                    .setCancelable(isCancle)
                    .create();

            alertDialog.setOnShowListener(onShow);
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹框自定义内容
     * @param context  上下文
     * @param view    自定义填充的view
     * @param positive 右边按钮
     * @param negative 左边按钮
     * @param listener 监听
     * @param onShow  显示事件监听
     * @param isCancle 是否可以取消
     */
    public static void showViewDialog(Context context, View view, String positive, String negative, DialogInterface.OnClickListener listener, DialogInterface.OnShowListener onShow, boolean isCancle) {

        try {
            // The custom view takes the place of title and message. It must not already have a
            // parent, or adding it to the dialog layout throws, and that exception is swallowed
            // below.
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setView(view)
                    .setPositiveButton(positive, listener)
                    .setNegativeButton(negative, listener)
                    .setCancelable(isCancle)
                    .create();

            alertDialog.setOnShowListener(onShow);
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹框
     * @param context  上下文
     * @param title    弹框标题
     * @param message  弹框内容
     * @param listener 监听
     * @param positive 右边按钮
     * @param negative 左边按钮
     * @param isCancle 是否可以取消
     */
    public static void showCustomDialog(final Context context, String title, String message, String positive, String negative, DialogInterface.OnClickListener listener, boolean isCancle) {
        // Delegates with a null key listener, so key events get the dialog's default handling.
        showCustomDialog(context, title, message, positive, negative, null, listener, isCancle);
    }

    /**
     * 弹框
     * @param context    上下文
     * @param title      标题
     * @param message    内容
     * @param positive   右边按钮
     * @param negative   左边按钮
     * @param keyListener 键盘事件监听
     * @param listener   事件监听
     * @param isCancle   是否可取消
     */
    public static void showCustomDialog(final Context context, String title, String message, String positive, String negative, DialogInterface.OnKeyListener keyListener, DialogInterface.OnClickListener listener, boolean isCancle) {

        try {
            // The key listener sees key events while the dialog has focus; returning true from it
            // consumes them, for example to block the back key.
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positive, listener)
                    .setNegativeButton(negative, listener)
                    .setOnKeyListener(keyListener)
                    .setCancelable(isCancle)
                    .create();

            // Buttons are restyled in onShow because getButton only returns the button views after
            // the dialog has been shown.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button bn = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                    // setTextSize(float) is in sp, so both buttons use 14 sp, with text colours
                    // taken from the R.color resources.
                    bn.setTextSize(14);
                    bn.setTextColor(context.getResources().getColor(R.color.im_gray_999999));
                    Button bp = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    bp.setTextSize(14);
                    bp.setTextColor(context.getResources().getColor(R.color.im_orange_ff7700));
                }
            });

            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除好友提示
     * @param context
     * @param listener
     */
    public static void showRemoveFriendDialog(final Context context, DialogInterface.OnClickListener listener) {
        // Inflates the two-TextView layout with a null root, so the view has no parent and can be
        // handed to showViewDialog.
        View view = View.inflate(context, R.layout.im_view_textview_dialog, null);
        TextView tvOne = (TextView) view.findViewById(R.id.im_tv_dialog_content_one);
        tvOne.setText(context.getResources().getString(R.string.im_delete_friend_title));
        TextView tvTwo = (TextView) view.findViewById(R.id.im_tv_dialog_content_two);
        tvTwo.setText(context.getResources().getString(R.string.im_delete_friend_content));
        // Button labels here are fixed literals (delete / cancel) rather than string resources.
        String positive = "删除";
        String negative = "取消";
        // The same restyling as showCustomDialog, but at 15 sp. context is final so that the
        // anonymous listener can read its resources.
        showViewDialog(context, view, positive, negative, listener, new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button bn = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                bn.setTextSize(15);
                bn.setTextColor(context.getResources().getColor(R.color.im_gray_999999));
                Button bp = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                bp.setTextSize(15);
                bp.setTextColor(context.getResources().getColor(R.color.im_orange_ff7700));
            }
        }, true);
    }

    /**
     * 通用确定弹框
     */
    public static void showCommitDialog(final Context context, String message, String positve, String negative, DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener onDismissListener) {
        try {
            // The title is always R.string.im_prompt and the dialog is always cancelable.
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.im_prompt))
                    .setMessage(message)
                    .setPositiveButton(positve, listener)
                    .setNegativeButton(negative, listener)
                    .setCancelable(true)
                    .create();

            // The dismiss listener fires on a button click, a cancel or an explicit dismiss alike,
            // so it suits cleanup that every exit needs.
            alertDialog.setOnDismissListener(onDismissListener);
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button bn = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                    bn.setTextSize(15);
                    bn.setTextColor(context.getResources().getColor(R.color.im_gray_999999));
                    Button bp = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    bp.setTextSize(15);
                    bp.setTextColor(context.getResources().getColor(R.color.im_orange_ff7700));
                }
            });

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新发送消息弹框
     */
    public static void showReSendDialog(final Context context, DialogInterface.OnClickListener listener) {
        // All texts are fixed literals, including the title, which does not use R.string.im_prompt
        // as showCommitDialog does.
        String message = "重新发送该条消息？";
        String positve = "重新发送";
        String negative = "取消";
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton(positve, listener)
                    .setNegativeButton(negative, listener)
                    .setCancelable(true)
                    .create();

            // The show listener does nothing, so these buttons keep the default theme styling.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                }
            });

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
