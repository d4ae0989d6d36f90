/*
 * Builds a two-row action sheet in code and reports which row was tapped through
 * OnMenuSelectListener. Both rows share this popup as their click handler, and onClick tells them
 * apart by comparing the clicked view with the two stored rows.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * "Delete this picture?" menu of the picked-image preview: a delete and a cancel row under the top
 * bar. Cancel and a tap outside only close it.
 */
public class PopupWindowDel extends PopupWindow implements View.OnClickListener {

    private final TextView mBtnDelete;
    private final TextView mBtnCancel;
    /**
     * Null until setOnMenuSelectListener is called; until then a tap on delete does nothing and a
     * tap on cancel only dismisses.
     */
    private OnMenuSelectListener mListener;

    public PopupWindowDel(Context context) {
        super(context);
        // 50 dp converted to pixels for each row's height, e.g. 100 px on a screen of density 2.
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mBtnDelete = newRow(context, "删除图片", 0xffff3300);
        mBtnCancel = newRow(context, "取消", 0xff333333);
        root.addView(mBtnDelete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        root.addView(mBtnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, here fully transparent, is set along with focusable and
        // outside-touchable so that a tap outside or the back key closes the popup.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private TextView newRow(Context context, String text, int color) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        row.setTextColor(color);
        row.setOnClickListener(this);
        return row;
    }

    public void setOnMenuSelectListener(OnMenuSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Delete only notifies the listener and leaves the popup showing, while cancel notifies
        // and then dismisses.
        if (v == mBtnDelete) {
            if (mListener != null) {
                mListener.delete();
            }
        } else if (v == mBtnCancel) {
            if (mListener != null) {
                mListener.cancel();
            }
            dismiss();
        }
    }

    public interface OnMenuSelectListener {
        void delete();

        void cancel();
    }
}
