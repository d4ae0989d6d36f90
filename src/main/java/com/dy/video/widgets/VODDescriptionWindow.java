package com.dy.video.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * Bottom popup where the short video's description is typed; "完成" hands the trimmed text to the
 * callback and closes the window.
 */
public class VODDescriptionWindow extends PopupWindow {
    private static final int MAX_LENGTH = 50;

    public interface DescriptionCallback {
        void onDescriptionChanged(String description);
    }

    private EditText editText;

    public VODDescriptionWindow(Context context, final DescriptionCallback callback) {
        super(context);
        int padding = DisPlayUtil.dip2px(context, 10f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(padding, padding, padding, padding);

        editText = new EditText(context);
        editText.setHint("添加描述");
        editText.setTextSize(14);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        root.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView done = new TextView(context);
        done.setText("完成");
        done.setTextSize(14);
        done.setPadding(padding, padding, padding, padding);
        done.setTextColor(context.getResources().getColor(R.color.dy_orange));
        done.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (callback != null) {
                    callback.onDescriptionChanged(editText.getText().toString().trim());
                }
                dismiss();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
