/*
 * Shows a white column pinned full-width to the bottom of the window. The column holds a grey
 * title row, visible only while a title is set, then the rows a subclass adds in addItems. Each
 * row keeps its item code as a tag, and a tap goes through onClick to onItemClick with that code.
 * A title or hidden code given before onCreate is kept in a field and applied when the rows are
 * built.
 */
package com.evmeto.yuba.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;

/**
 * Base of the community's bottom-sheet menus (share, operation and selector dialogs): a full-width
 * column of rows at the bottom of the screen, each row standing for an item code that is handed to
 * onItemClick. Rows can be hidden before or after the dialog is shown.
 */
abstract class BottomMenuDialog extends AlertDialog implements View.OnClickListener {

    protected final Context mContext;
    private LinearLayout mRootView;
    private TextView mTitleView;
    private CharSequence mTitle;
    private final SparseArray<TextView> mItems = new SparseArray<>();
    /**
     * Codes marked hidden by setItemVisible are kept apart from the rows, so a call made before
     * the rows exist still applies when addItem creates them.
     */
    private final SparseBooleanArray mHidden = new SparseBooleanArray();

    BottomMenuDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setWindowAnimations(R.style.SettingDialogAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setTitle("");
        // The width is written into the attributes after getAttributes, so setAttributes is needed
        // for MATCH_PARENT to take effect.
        window.setAttributes(params);

        mRootView = new LinearLayout(mContext);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setBackgroundColor(Color.WHITE);
        mTitleView = newRow(mTitle, 0xff999999);
        mTitleView.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        mRootView.addView(mTitleView);
        // Subclass rows are appended after the title row. addItem needs mRootView, so it works
        // only once this point is reached.
        addItems();
        setContentView(mRootView);
    }

    /**
     * Adds the rows in display order through addItem.
     */
    protected abstract void addItems();

    /**
     * @param code the code of the tapped row
     */
    protected abstract void onItemClick(View view, int code);

    protected void addItem(CharSequence label, int code) {
        TextView row = newRow(label, 0xff333333);
        row.setTag(code);
        row.setOnClickListener(this);
        // Example: setItemVisible(3, false) before show stores true under 3, so the row for code 3
        // starts as GONE.
        row.setVisibility(mHidden.get(code) ? View.GONE : View.VISIBLE);
        mItems.put(code, row);
        mRootView.addView(row);
    }

    protected void setItemVisible(int code, boolean visible) {
        mHidden.put(code, !visible);
        TextView row = mItems.get(code);
        if (row != null) {
            row.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
            mTitleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        }
    }

    private TextView newRow(CharSequence text, int color) {
        TextView row = new TextView(mContext);
        // The 50dp row height is converted to pixels, giving 150 px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContext.getResources().getDisplayMetrics());
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setTextColor(color);
        row.setSingleLine(true);
        row.setText(text);
        return row;
    }

    @Override
    public void onClick(View v) {
        // The tag always holds an Integer put there by addItem. The title row has no listener, so
        // it never arrives here.
        onItemClick(v, (Integer) v.getTag());
    }
}
