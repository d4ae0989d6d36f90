/*
 * Operations shared by the live dialogs: setters for texts, listeners, asset path and cancel
 * behaviour that are meant to be called before show, plus showing through a FragmentManager,
 * dismissing from any thread and checking visibility.
 */
package com.dy.live.widgets.dialog;

import android.app.FragmentManager;

public interface ILiveDialog {
    void show(FragmentManager fragmentManager);

    void setSingleButtonListener(ISingleButtonListener listener);

    void setSingleButtonListenerWithText(ISingleButtonListener listener, String confirmText);

    void setTwoButtonListener(ITwoButtonListener listener);

    void setTwoButtonListenerWithText(ITwoButtonListener listener,String cancelText);

    void setAssetPath(String path);

    void setTitleAndContent(String title,String content);

    void setCancelOptions(boolean canceledOnTouchOutside,boolean keyListenerDisabled);

    void dismissOnUiThread();

    boolean isShowingDialog();

    void setDismissListener(IDismissListener dismissListener);
}
