/*
 * Shows a full-width confirm dialog at the bottom of the screen with two prompt modes, BLACK and
 * DELETE, and reports the user's choice through OnDialogEventListener. showBlackPrompt or
 * showDeletePrompt sets mType, shows the dialog and fills its text. Clicks and cancellation then
 * report mType with 1 for confirm or 2 for cancel. The cancel paths can overwrite mType, which all
 * the callbacks share, with CANCLE.
 */
package com.evmeto.message.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmeto.message.R;

public class ZoneFullDialog extends AlertDialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    public enum Type {
        BLACK, DELETE, CANCLE, CANCLE_DELETE
    }

    private Context mContext;

    private TextView mPrompt;
    private TextView mRemove;
    private TextView mCancel;


    /**
     * The show methods set this, and onClick and onCancel read it and sometimes rewrite it.
     */
    private Type mType;
    private OnDialogEventListener mOnDialogEventListner;

    public ZoneFullDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ZoneFullDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public ZoneFullDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initParams();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.im_dialog_zone_remove_friend, null);
        mPrompt = (TextView) view.findViewById(R.id.tv_zone_dialog_prompt);
        mRemove = (TextView) view.findViewById(R.id.tv_remove_friend);
        mCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mRemove.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // This registers the dialog as its own cancel listener and replaces any listener given to
        // the three-argument constructor, so a cancel such as the back key reaches onCancel.
        setOnCancelListener(this);
        setContentView(view);
    }

    private void initParams() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.FullDialogAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_remove_friend) {
            if (mOnDialogEventListner != null) {
                // Confirm reports the current mType with position 1; for example, showBlackPrompt
                // then confirm gives BLACK and 1.
                mOnDialogEventListner.onDialogEvent(mType, 1);
            }
            dismiss();
        } else if (id == R.id.tv_cancel) {
            if (mOnDialogEventListner != null) {
                // In DELETE mode the cancel button reports DELETE with 2. In any other mode mType
                // is first overwritten with CANCLE, so BLACK followed by cancel reports CANCLE and
                // 2.
                if (mType == Type.DELETE) {
                    mOnDialogEventListner.onDialogEvent(mType, 2);
                } else {
                    mType = Type.CANCLE;
                    mOnDialogEventListner.onDialogEvent(mType, 2);
                }
            }
            dismiss();
        }
    }

    public void showBlackPrompt() {
        mType = Type.BLACK;
        // The first show runs onCreate, which inflates the views, so the texts are set after it;
        // setting them before the first show would hit null fields.
        show();
        mRemove.setText("确认");
        mPrompt.setText(mContext.getString(R.string.im_add_to_black_desc));
    }

    public void showDeletePrompt() {
        mType = Type.DELETE;
        show();
        mRemove.setText("删除");
        mPrompt.setText(mContext.getString(R.string.im_confirm_delete_friend));
    }

    public void setOnDialogEventListener(OnDialogEventListener listener) {
        this.mOnDialogEventListner = listener;
    }

    public interface OnDialogEventListener {
        void onDialogEvent(Type type, int position);
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // This runs on a cancel, not on the dismiss calls in onClick, and it always reports CANCLE
        // with 2, even in DELETE mode.
        mType = Type.CANCLE;
        if (mOnDialogEventListner != null) {
            mOnDialogEventListner.onDialogEvent(mType, 2);
        }
    }
}
