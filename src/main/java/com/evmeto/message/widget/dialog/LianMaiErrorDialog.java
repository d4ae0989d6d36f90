/*
 * Centered notice shown after sending to selected friends, either as a limit message or as a
 * summary of who failed. Each show method calls show() first, which runs onCreate on the first
 * call and creates mContent, then fills in the text. showPartFail and showFail start the text with
 * spaces and put an icon span over the first character. The show type set by the show methods is
 * handed to the dismiss listener, so callers can tell which message was closed.
 */
package com.evmeto.message.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.bean.Friend;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.LianMaiImageSpan;

import java.util.List;

/**
 * 选取群发好友后的提示dialog
 */
public class LianMaiErrorDialog extends AlertDialog implements DialogInterface.OnDismissListener {

    private Context mContext;
    private TextView mConfirm;
    private TextView mContent;
    private OnDialogDismissListener mOnDialogDismissListener;
    /**
     * Passed unchanged to OnDialogDismissListener.onDismiss. showFail does not set it, so it keeps
     * the value from the previous call, or 0 if there was none.
     */
    private int mShowType;//0代表人数过多的显示 1代表存在没有群发成功的显示

    protected LianMaiErrorDialog(Context context) {
        super(context);
        mContext = context;
    }

    protected LianMaiErrorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public LianMaiErrorDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        initListener();
    }

    /**
     * Runs after super.onCreate so the window exists; centers it with a 0.4 dim at a fixed size
     * that Util.dip2px derives from 300 by 160.
     */
    private void init() {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attrs.dimAmount = (float) 0.4;
        attrs.width = (int) Util.dip2px(getContext(),300);
        attrs.height = (int) Util.dip2px(getContext(), 160);
        window.setAttributes(attrs);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.im_dialog_lian_mai_error, null);
        mContent = (TextView) view.findViewById(R.id.dialog_tv_lian_mai_content);
        mConfirm = (TextView) view.findViewById(R.id.dialog_tv_lian_mai_confirm);
        mConfirm.setText("我知道了");
        setContentView(view);
    }

    private void initListener() {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The dialog registers itself, so onDismiss runs for every dismissal, including the
        // confirm button, back and outside touch.
        this.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnDialogDismissListener != null) {
            mOnDialogDismissListener.onDismiss(mShowType);
        }
    }

    /**
     * show() has to come before mContent is touched, because on the first call that view only
     * exists once onCreate has run.
     */
    public void showLimit() {
        mShowType = 0;
        show();
        mContent.setGravity(Gravity.CENTER);
        mContent.setText("群发人数不能超过20人");
    }

    /**
     * Example: one failure named A with successCount 3 gives "  发送成功3人, A1人发送失败". With three or
     * more failures only the first two names appear, plus the total. Any exception, such as a null
     * list, is caught after show() has run, so the dialog stays up with its previous text.
     */
    public void showPartFail(List<Friend> failList, int successCount) {
        try {
            show();
            int drawableId;
            String failText;
            mShowType = 1;
            // An empty list means everyone succeeded; failText stays empty, which selects the
            // success text below.
            if (failList.size() == 0) {//没有失败的
                drawableId = R.drawable.im_select_friend;
                mContent.setGravity(Gravity.CENTER);
                failText = "";
            } else if (failList.size() == 1) {
                mContent.setGravity(Gravity.NO_GRAVITY);
                drawableId = R.drawable.im_select_friend_fail;
                failText = String.format("%s1人发送失败", getName(failList.get(0)));
            } else if (failList.size() == 2) {
                mContent.setGravity(Gravity.NO_GRAVITY);
                drawableId = R.drawable.im_select_friend_fail;
                failText = String.format("%s、%s2人发送失败", getName(failList.get(0)), getName(failList.get(1)));
            } else {
                mContent.setGravity(Gravity.NO_GRAVITY);
                drawableId = R.drawable.im_select_friend_fail;
                failText = String.format("%s、%s...等%d人发送失败", getName(failList.get(0)), getName(failList.get(1)), failList.size());
            }

            String temp;
            // Branch order matters: successCount 0 wins even when failList is empty, which leaves
            // just two spaces with the success icon.
            if (successCount == 0) {//全是失败
                temp = "  " + failText;//前面的两个空格是用来放图片的
            } else if (TextUtils.isEmpty(failText)) {//全部成功,前面的空格是用来放图片的
                temp = "   发送成功";
            } else {//二者都存在
                temp = String.format("  发送成功%d人, %s", successCount, failText);//前面的两个空格是用来放图片的
            }
            SpannableString spanString = new SpannableString(temp);
            ImageSpan span = new LianMaiImageSpan(getContext(), drawableId);
            // The span covers only index 0, turning the first space into the icon; the remaining
            // spaces pad the icon from the text.
            spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContent.setText(spanString);
        } catch (Exception e) {
        }
    }

    /**
     * Same layout as showPartFail but always with the fail icon. An empty list reaches the last
     * branch and throws on get(0); the exception is caught, so the dialog shows with no new text.
     */
    public void showFail(List<Friend> failList) {
        try {
            show();
            String temp;
            if (failList.size() == 1) {
                temp = String.format("  %s1人发送失败", getName(failList.get(0)));//前面的两个空格是用来放图片的
            } else if (failList.size() == 2) {
                temp = String.format("  %s、%s2人发送失败", getName(failList.get(0)), getName(failList.get(1)));//前面的两个空格是用来放图片的
            } else {
                temp = String.format("  %s、%s...等%d人发送失败", getName(failList.get(0)), getName(failList.get(1)), failList.size());//前面的两个空格是用来放图片的
            }
            SpannableString spanString = new SpannableString(temp);
            ImageSpan span = new LianMaiImageSpan(getContext(), R.drawable.im_select_friend_fail);
            spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContent.setText(spanString);
        } catch (Exception e) {
        }
    }

    private String getName(Friend friend) {
        return friend.getNickname();
    }

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        mOnDialogDismissListener = onDialogDismissListener;
    }

    public interface OnDialogDismissListener {
        void onDismiss(int showType);
    }
}
