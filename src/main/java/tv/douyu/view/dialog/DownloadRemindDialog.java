/*
 * Asks whether a download should stop or continue, with close, stop and continue buttons. Every
 * click dismisses the dialog, and dismiss always notifies the optional listener. As a result, stop
 * and continue produce two callbacks in order: the button's callback, then onDismissed. Touching
 * outside does not close it.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 下载提醒
 */

public class DownloadRemindDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Optional; every call site checks for null.
     */
    DialogListener listener;


    public DownloadRemindDialog(Context context) {
        this(context, R.style.error_dialog);

        this.context = context;
        initView();
    }

    public DownloadRemindDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        initView();
    }

    protected DownloadRemindDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        this.context = context;
        initView();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (listener != null) listener.onDismissed();
    }

    @Override
    public void onClick(View v) {
        // close_btn matches no case, so it only reaches the dismiss below.
        switch (v.getId()){
            case R.id.remind_stop_btn:
                if (listener != null) listener.onStopClick();
                break;
            case R.id.remind_continue_btn:
                if (listener != null) listener.onContinueClick();
                break;
        }

        // Dismisses after every click, after the button callback has run.
        this.dismiss();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download_remind, null);
        // The content wraps its size instead of filling the window.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);
        TextView stopBtn = (TextView) view.findViewById(R.id.remind_stop_btn);
        TextView continueBtn = (TextView) view.findViewById(R.id.remind_continue_btn);
        closeBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        continueBtn.setOnClickListener(this);

        setCanceledOnTouchOutside(false);

        getWindow().setContentView(view ,layoutParams);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {
        void onDismissed();

        void onStopClick();

        void onContinueClick();
    }
}
