/*
 * Builds its content in code as a white vertical column of four 50 dp rows: three carry a receive
 * option as their tag, and the last has no option and is drawn in grey. onCreate lays out the rows
 * and then sets the window to full width at the bottom with the FullDialogAnim animation. Every
 * row click goes to onClick, which reports the tagged option when a listener is set and then
 * dismisses.
 */
package com.evmeto.message.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.tencent.TIMGroupReceiveMessageOpt;

/**
 * Bottom sheet of a group chat for choosing how its messages arrive: receive and notify, receive
 * without notice, or not receive. The choice is reported to the listener; cancel reports nothing.
 */
public class GroupMsgPromptDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Used to build the row views and read display metrics in initView and createItem.
     */
    private Context mContext;
    private OnDialogEventListener mOnDialogEventListener;

    public GroupMsgPromptDialog(Context context) {
        super(context);
        mContext = context;
    }

    public GroupMsgPromptDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Window placement is applied on each creation, after the rows have been set as the
        // content.
        initParams();
    }

    private void initView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(createItem("接收并提醒", TIMGroupReceiveMessageOpt.ReceiveAndNotify));
        root.addView(createItem("接收不提醒", TIMGroupReceiveMessageOpt.ReceiveNotNotify));
        root.addView(createItem("屏蔽群消息", TIMGroupReceiveMessageOpt.NotReceive));
        root.addView(createItem("取消", null));
        setContentView(root);
    }

    private TextView createItem(String text, TIMGroupReceiveMessageOpt opt) {
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A null option marks the cancel row, which is drawn grey; option rows are black.
        item.setTextColor(opt == null ? Color.GRAY : Color.BLACK);
        // 50 dp converted to pixels, so at density 2 each row is 100 px high.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                mContext.getResources().getDisplayMetrics());
        item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        // The tag carries the option to onClick; the cancel row's tag is null.
        item.setTag(opt);
        item.setOnClickListener(this);
        return item;
    }

    private void initParams() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.FullDialogAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity together with full width places the dialog along the bottom edge of the
        // screen.
        window.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        Object opt = view.getTag();
        // A null tag fails the instanceof test, so cancel reports nothing; with no listener set,
        // the option rows only dismiss.
        if (opt instanceof TIMGroupReceiveMessageOpt && mOnDialogEventListener != null) {
            mOnDialogEventListener.onDialogEvent((TIMGroupReceiveMessageOpt) opt);
        }
        // Every row, cancel included, closes the dialog.
        dismiss();
    }

    public void setOnDialogEventListener(OnDialogEventListener listener) {
        mOnDialogEventListener = listener;
    }

    public interface OnDialogEventListener {
        void onDialogEvent(TIMGroupReceiveMessageOpt messageOpt);
    }
}
