/*
 * A full-width popup holding one text field and a done button. Pressing done passes the trimmed
 * text to the callback, if there is one, and always closes the window; closing it any other way
 * passes nothing.
 */
package com.dy.video.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * Bottom popup where the short video's description is typed; "完成" hands the trimmed text to the
 * callback and closes the window.
 */
public class VODDescriptionWindow extends PopupWindow {
    public interface DescriptionCallback {
        void onDescriptionChanged(String description);
    }

    private EditText editText;

    public VODDescriptionWindow(Context context, final DescriptionCallback callback) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_vod_description_window, null);
        editText = (EditText) root.findViewById(R.id.et_vod_description);
        root.findViewById(R.id.tv_vod_description_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Trimming turns text made only of spaces into an empty string.
                    callback.onDescriptionChanged(editText.getText().toString().trim());
                }
                dismiss();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // The popup must be focusable for the text field to receive keyboard input.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // Resizes the popup when the keyboard opens so the field stays in view.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
