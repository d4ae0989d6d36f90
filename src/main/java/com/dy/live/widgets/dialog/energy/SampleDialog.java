/*
 * Shows a confirm dialog with no title, a message and two button labels, and passes each button
 * tap to an OnButtonListener. show keeps one instance per activity under a fixed tag, adds it if
 * needed, passes the texts as arguments and sets the listener. onAttach copies the arguments into
 * fields that onCreateView then puts on the layout. The dialog never closes itself on a tap, so
 * the listener has to dismiss it, as EnergyTaskFragment does.
 */
package com.dy.live.widgets.dialog.energy;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class SampleDialog extends DialogFragment {
    /**
     * Fragment tag that show uses to find a dialog that was already added.
     */
    private static final String TAG = "SampleDialog";
    /**
     * The listener lives only in this field, not in the arguments. A dialog rebuilt by the system
     * therefore has no listener, and its buttons do nothing until show sets one.
     */
    private OnButtonListener buttonListener;
    private String contentText;
    private String confirmText;
    private String cancelText;

    public static SampleDialog show(AppCompatActivity activity, String content, String confirm, String cancel, OnButtonListener listener) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Reuses an existing dialog, so a second show replaces its listener instead of stacking
        // a new one.
        SampleDialog dialog = (SampleDialog) fragmentManager.findFragmentByTag(TAG);
        if (dialog == null) {
            dialog = new SampleDialog();
        }
        // Adding is skipped while the activity is finishing, but the instance is still returned
        // and given the listener.
        if (!activity.isFinishing() && !dialog.isAdded()) {
            fragmentManager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("confirm", confirm);
        bundle.putString("cancel", cancel);
        // Arguments are set after the add is committed. This only works because the commit runs
        // later; a dialog that is already added keeps its arguments, as setArguments fails on it.
        if (!dialog.isAdded()) {
            dialog.setArguments(bundle);
        }
        dialog.setButtonListener(listener);
        return dialog;
    }

    public void setButtonListener(OnButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With no arguments, all three texts stay null and onCreateView shows empty text on the
        // views.
        Bundle bundle = getArguments();
        if (bundle != null) {
            contentText = bundle.getString("content");
            confirmText = bundle.getString("confirm");
            cancelText = bundle.getString("cancel");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.alert_dialog);
        // The no-title feature has to be requested before the dialog gets content, so it is
        // requested while the dialog is being built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        // Touches outside don't close the dialog, so normally it ends only when the listener
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.normal_dialog_layout, container, false);
        // The shared layout's title is hidden, leaving only the message and the two buttons.
        rootView.findViewById(R.id.title_text).setVisibility(View.GONE);
        TextView contentTV = (TextView) rootView.findViewById(R.id.content_text);
        contentTV.setText(contentText);

        TextView cancelBtn = (TextView) rootView.findViewById(R.id.cancel_button);
        cancelBtn.setText(cancelText);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the button does nothing, and it doesn't close the dialog
                // either.
                if (buttonListener != null) {
                        buttonListener.onCancel(SampleDialog.this);
                }
            }
        });
        TextView confirmBtn = (TextView) rootView.findViewById(R.id.confirm_button);
        confirmBtn.setText(confirmText);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) buttonListener.onConfirm(SampleDialog.this);
            }
        });

        return rootView;
    }

    public interface OnButtonListener {
        void onConfirm(SampleDialog dialog);
        void onCancel(SampleDialog dialog);
    }
}
