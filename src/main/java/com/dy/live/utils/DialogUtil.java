/*
 * Static shortcuts that create progress or message dialogs through their factories, attach any
 * listener or cancel options, show them on the given FragmentManager and return the ILiveDialog
 * handle. The convenience overloads only route to the others. The message dialog and the
 * non-cancelable progress overload reuse the plain progress dialog, and a forwards to
 * showTwoButtonDialog.
 */
package com.dy.live.utils;

import android.app.FragmentManager;

import com.dy.live.widgets.dialog.ILiveDialog;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.live.widgets.dialog.NormalFragmentDialog;
import com.dy.live.widgets.dialog.ProgressDialog;

/**
 * @description:通用的dialog
 */
public class DialogUtil {

    /**
     * 显示进度条dialog
     */
    public static ILiveDialog showProgressDialog(FragmentManager fragmentManager, String message) {
        ILiveDialog progressDialog = ProgressDialog.newInstance(message);
        progressDialog.show(fragmentManager);
        return progressDialog;
    }

    /**
     * 显示等待提示dialog（无按钮，不可取消）
     */
    public static ILiveDialog showMessageDialog(FragmentManager fragmentManager, String message) {
        // Identical to the two-argument showProgressDialog, with the same factory and the same
        // show call.
        return showProgressDialog(fragmentManager, message);
    }

    /**
     * 显示进度条dialog; cancelable 为 true 时可用返回键或点击外部取消
     */
    public static ILiveDialog showProgressDialog(FragmentManager fragmentManager, String message, boolean cancelable) {
        if (cancelable) {
            // A cancelable request always passes true for outCancel as well; false falls back to
            // the plain progress dialog.
            return showCancelableProgressDialog(fragmentManager, message, true);
        }
        return showProgressDialog(fragmentManager, message);
    }

    /**
     * 显示进度条dialog,可取消（外部）
     */
    public static ILiveDialog showCancelableProgressDialog(FragmentManager fragmentManager, String message, boolean outCancel) {
        // Only this path uses newCancelableInstance, so it is the only place where
        // cancel-on-outside is chosen.
        ILiveDialog progressDialog = ProgressDialog.newCancelableInstance(message, outCancel);
        progressDialog.show(fragmentManager);
        return progressDialog;
    }

    /**
     * 显示普通的dialog（一个按钮点击返回）
     * @param title 标题
     * @param content 内容
     */
    public static ILiveDialog showSingleButtonDialog(FragmentManager fragmentManager, String title, String content, ISingleButtonListener singleButtonListener) {
        ILiveDialog fragmentDialog = NormalFragmentDialog.newInstance(title, content);
        // The listener is set before show, so it is already in place when the dialog first
        // appears.
        fragmentDialog.setSingleButtonListener(singleButtonListener);
        fragmentDialog.show(fragmentManager);
        return fragmentDialog;
    }

    /**
     * 配置是否可取消，点击外部是否取消
     */
    public static ILiveDialog showNormalDialog(FragmentManager fragmentManager, String title, String content, boolean cancelable, boolean canceledOnTouchOutside) {
        ILiveDialog fragmentDialog = NormalFragmentDialog.newInstance(title, content);
        // Both options are applied before show, so they hold from the first display.
        fragmentDialog.setCancelOptions(cancelable, canceledOnTouchOutside);
        fragmentDialog.show(fragmentManager);
        return fragmentDialog;
    }

    public static ILiveDialog showTwoButtonDialog(FragmentManager fragmentManager, String title, String content, String agreeText, String cancelText, ITwoButtonListener twoButtonListener) {
        ILiveDialog twoButtonDialog = NormalFragmentDialog.newTwoButtonInstance(title, content, agreeText, cancelText);
        // The listener is attached before show, as with the single-button dialog.
        twoButtonDialog.setTwoButtonListener(twoButtonListener);
        twoButtonDialog.show(fragmentManager);
        return twoButtonDialog;
    }

    /**
     * Takes the same arguments in the same order and returns the dialog from showTwoButtonDialog
     * unchanged.
     */
    public static ILiveDialog a(FragmentManager fragmentManager, String title, String content, String agreeText, String cancelText, ITwoButtonListener twoButtonListener) {
        return showTwoButtonDialog(fragmentManager, title, content, agreeText, cancelText, twoButtonListener);
    }
}
