/*
 * Base for the live-room DialogFragments: it builds an untitled dialog, inflates the layout a
 * subclass names in getLayoutResId, and fills optional title, content and two button views. Texts
 * come from the argument bundle in onCreate, falling back to setter values. The views are found
 * and filled in bindViews, which onActivityCreated calls after onCreateView has inflated
 * contentView. Setters only store values, so texts, cancel options and the one- or two-button
 * style must be set before the dialog is shown. Button clicks dismiss the dialog on the UI thread
 * and then call whichever listeners are set.
 */
package com.dy.live.widgets.dialog;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

@SuppressLint({"ValidFragment","NewApi"})
public abstract class BaseFragmentDialog extends DialogFragment implements ILiveDialog {

    // Argument keys read in onCreate; the subclass factories store their texts under the same
    // strings.
    protected final static String KEY_TITLE = "title";
    protected final static String KEY_CONTENT = "content";
    protected final static String KEY_CANCEL_ABLE = "cancel_able";
    protected final static String KEY_CONFIRM_TEXT = "canfirm_text";
    protected final static String KEY_CANCEL_TEXT = "cancel_text";

    protected View contentView;
    protected ISingleButtonListener singleButtonListener;
    protected ITwoButtonListener twoButtonListener;
    protected IDismissListener dismissListener;
    protected String title;
    protected String content;
    protected String confirmText;
    protected String cancelText;
    protected TextView titleView;
    protected TextView contentTextView;
    protected TextView confirmButton;
    protected TextView cancelButton;
    private View dividerView;
    // Both default to false, so by default outside touches do not cancel and the back key is
    // swallowed; each is read only while the dialog and its view are being created.
    protected boolean canceledOnTouchOutside=false;
    protected boolean keyListenerDisabled=false;
    // Captured in onCreate; onCreateDialog and dismissOnUiThread depend on it, so neither works
    // before onCreate has run.
    protected Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity =getActivity();
        // getArguments() is used without a check, so setArguments must be called before the
        // fragment is added, as the subclass newInstance factories do.
        Bundle bundle = getArguments();
        // Values read from the arguments take precedence; absent or null ones keep anything set
        // through setTitleAndContent or the WithText setters before this point.
        title = bundle.getString(KEY_TITLE, title);
        content = bundle.getString(KEY_CONTENT, content);
        confirmText = bundle.getString(KEY_CONFIRM_TEXT, confirmText);
        cancelText = bundle.getString(KEY_CANCEL_TEXT, cancelText);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container; the view is kept in contentView for bindViews, and
        // DialogFragment makes it the dialog's content.
        contentView = inflater.inflate(getLayoutResId(), container, false);
        // getDialog() is already non-null here because DialogFragment creates the dialog before it
        // calls onCreateView.
        setupKeyListener();
        return contentView;
    }

    protected void setupKeyListener(){
        // When keyListenerDisabled is true no listener is installed, so the back key can cancel
        // the dialog in the usual way and reach onCancel.
        if(!keyListenerDisabled) {
            // Swallow the back key so the dialog cannot be dismissed with it
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes both the down and up events of the back key; every other key falls
                    // through to default handling.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity, R.style.alert_dialog);
        // Must run before any content is set on the window, which DialogFragment does later, in
        // onActivityCreated.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // This value is read only here, so setCancelOptions has to be called before show.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so the inflated contentView is in place; subclasses change the binding
        // by overriding bindViews.
        bindViews();
    }

    protected abstract int getLayoutResId();

    protected void bindViews() {

        // Any of these ids may be missing from a subclass layout; every later use checks for null.
        titleView = (TextView) contentView.findViewById(R.id.title_text);
        contentTextView = (TextView) contentView.findViewById(R.id.content_text);
        confirmButton= (TextView) contentView.findViewById(R.id.confirm_button);
        cancelButton= (TextView) contentView.findViewById(R.id.cancel_button);
        dividerView =contentView.findViewById(R.id.divider_view);

        bindText(title, titleView);
        bindText(content, contentTextView);
        bindText(confirmText, confirmButton);
        bindText(cancelText, cancelButton);

        // The styles run after bindText, so they decide button visibility: the confirm button is
        // shown even with empty text. Calling setTwoButtonListener before show turns on the cancel
        // button and the divider, giving two buttons.
        applySingleButtonStyle();
        if (twoButtonListener != null) {
            applyTwoButtonStyle();
        }

        setupButtonClicks();
    }

    protected void setupButtonClicks(){
        if(confirmButton != null){
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses before notifying, and calls both listener types if both are set;
                    // the dismiss listener is not told about button clicks.
                    dismissOnUiThread();
                    if(singleButtonListener != null){
                        singleButtonListener.onConfirm();
                    }
                    if(twoButtonListener != null){
                        twoButtonListener.onPositiveClick();
                    }
                }
            });
        }
        if(cancelButton != null){
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The single-button listener has no cancel callback, so only the two-button
                    // listener is told.
                    dismissOnUiThread();
                    if(twoButtonListener != null){
                        twoButtonListener.onNegativeClick();
                    }
                }
            });
        }
    }

    private void bindText(String text, TextView textView) {
        if (textView != null) {
            // Null or empty text hides the view instead of leaving a blank line.
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }
    }

    @Override
    public void dismissOnUiThread(){
        // Dialog changes must happen on the main thread: the current looper is compared with the
        // main one, and the work is posted to the UI thread otherwise.
        if(activity.getMainLooper() == Looper.myLooper()){
            dismissIfShowing();
        }else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissIfShowing();
                }
            });
        }
    }

    protected void dismissIfShowing() {
        // Skips the dismiss when the dialog is not showing or the fragment is not resumed, so a
        // request made while paused is dropped rather than deferred; exceptions thrown by dismiss
        // are ignored.
        if (getDialog() != null && getDialog().isShowing() && isResumed()) {
            try {
                dismiss();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void show(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adding without a container makes DialogFragment show its dialog; every instance uses the
        // same tag.
        transaction.add(this, "fragment_dialog");
        // Allows committing even after the activity has saved its state, in which case the dialog
        // is not restored.
        transaction.commitAllowingStateLoss();
    }

    // Listeners are read at click time, so they can be replaced after binding, unlike texts and
    // button style.
    public void setSingleButtonListener(ISingleButtonListener listener){
        this.singleButtonListener=listener;
    }

    @Override
    public void setSingleButtonListenerWithText(ISingleButtonListener listener, String confirmText) {
        this.singleButtonListener=listener;
        this.confirmText=confirmText;
    }

    @Override
    public void setTwoButtonListener(ITwoButtonListener listener) {
        this.twoButtonListener = listener;
    }

    public void setDismissListener(IDismissListener listener){
        this.dismissListener=listener;
    }

    @Override
    public void setTwoButtonListenerWithText(ITwoButtonListener listener, String cancelText) {
        twoButtonListener = listener;
        this.cancelText = cancelText;
    }

    // No-op in the base; GifProgressDialog overrides it to keep the GIF path.
    @Override
    public void setAssetPath(String path) {

    }

    @Override
    public void setTitleAndContent(String title, String content) {
        this.content=content;
        this.title =title;
    }

    @Override
    public void setCancelOptions(boolean canceledOnTouchOutside, boolean keyListenerDisabled) {
        this.canceledOnTouchOutside=canceledOnTouchOutside;
        this.keyListenerDisabled=keyListenerDisabled;
    }

    @Override
    public boolean isShowingDialog() {
        // True while the fragment is added, not hidden and has its view attached to a window.
        return isVisible();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached through the back key when it is not swallowed, or through an outside touch;
        // button clicks call dismiss and do not come here.
        super.onCancel(dialog);
        if(dismissListener!=null){
            dismissListener.onDismiss();
        }
    }

    // Default layout: confirm alone with the single-button background, cancel and divider hidden.
    private void applySingleButtonStyle() {

        if(confirmButton!=null) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundResource(R.drawable.selector_dialog_bg_single_btn);
        }

        if(cancelButton!=null){
            cancelButton.setVisibility(View.GONE);
        }

        if(dividerView!=null){
            dividerView.setVisibility(View.GONE);
        }

    }

    // Confirm takes the right-side background next to a visible cancel button and divider.
    private void applyTwoButtonStyle() {

        if(confirmButton!=null) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundResource(R.drawable.selector_dialog_bg_btn_right);
        }

        if(cancelButton!=null){
            cancelButton.setVisibility(View.VISIBLE);
        }

        if(dividerView!=null){
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message stops the view teardown from
        // firing the dialog's dismiss callback.
        if(getDialog()!=null&&getRetainInstance()){
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
