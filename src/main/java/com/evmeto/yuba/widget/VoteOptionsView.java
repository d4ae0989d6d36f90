/*
 * Builds and keeps the option inputs of a vote form as rows inside an inner vertical list,
 * followed by an add row that exists only after initOptions has run. Each row holds an EditText as
 * its first child, and may hold a × after it that removes that row; refreshHints and getOptions
 * both depend on that child order. Adding or removing a row always ends in refreshHints, so hints
 * stay numbered by position, and updateAddButton hides the add row once the list holds MAX_OPTIONS
 * rows.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.util.Util;

import java.util.ArrayList;

/**
 * 投票选项: the option inputs of a vote post. It starts with two options; more are added with the
 * "add option" row, up to MAX_OPTIONS, and an option beyond the first two can be removed.
 */
public class VoteOptionsView extends LinearLayout {

    /**
     * initOptions creates this many rows, and those rows never get a remove button, so the list
     * cannot drop below this count.
     */
    public static final int MIN_OPTIONS = 2;
    /**
     * Adding stops and the add row is hidden once the list holds this many rows.
     */
    public static final int MAX_OPTIONS = 20;
    /**
     * Enforced on each input by an InputFilter.LengthFilter, which counts chars.
     */
    private static final int MAX_OPTION_LENGTH = 20;

    /**
     * Holds only the option rows, so its child count is the option count; the add row sits after
     * it in this view.
     */
    private final LinearLayout optionList;
    private TextView addButton;
    private Context mContext;

    public VoteOptionsView(Context context) {
        this(context, null);
    }

    /**
     * The constructor creates only the empty list, so nothing shows until initOptions is called.
     */
    public VoteOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        optionList = new LinearLayout(context);
        optionList.setOrientation(VERTICAL);
        addView(optionList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Builds the first two empty options and the "add option" row. */
    public void initOptions(Context context) {
        mContext = context;
        // Clearing the rows and the old add row first lets initOptions run again without
        // duplicating either.
        optionList.removeAllViews();
        if (addButton != null) {
            removeView(addButton);
        }
        for (int i = 0; i < MIN_OPTIONS; i++) {
            addOption("");
        }
        addButton = new TextView(context);
        int pad = (int) Util.dip2px(context, 12);
        addButton.setPadding(pad, pad, pad, pad);
        addButton.setText("+ 添加选项");
        addButton.setTextColor(Color.parseColor("#ff7700"));
        addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count check stops at MAX_OPTIONS even though updateAddButton already hides
                // the row there.
                if (optionList.getChildCount() < MAX_OPTIONS) {
                    addOption("");
                }
                updateAddButton();
            }
        });
        addView(addButton, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateAddButton();
    }

    private void addOption(String text) {
        // Falls back to the view's own context when addOption runs before initOptions has stored
        // one.
        Context context = mContext != null ? mContext : getContext();
        final LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) Util.dip2px(context, 12);
        row.setPadding(pad, 0, pad, 0);
        EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_OPTION_LENGTH)});
        input.setText(text);
        // Width 0 with weight 1 lets the input take all the row width left over by the × button.
        row.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Only rows added when the list already holds MIN_OPTIONS rows get a ×, so the third and
        // later rows are removable and the first two are not.
        if (optionList.getChildCount() >= MIN_OPTIONS) {
            TextView remove = new TextView(context);
            remove.setText("×");
            remove.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            remove.setPadding(pad, 0, 0, 0);
            remove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing a row shifts later rows up; updateAddButton then renumbers their
                    // hints and shows the add row again below MAX_OPTIONS.
                    optionList.removeView(row);
                    updateAddButton();
                }
            });
            row.addView(remove);
        }
        optionList.addView(row);
        refreshHints();
    }

    private void refreshHints() {
        for (int i = 0; i < optionList.getChildCount(); i++) {
            // Relies on the row built by addOption, whose child 0 is the EditText; after option 3
            // of 4 is removed, the old option 4 reads 选项3.
            EditText input = (EditText) ((ViewGroup) optionList.getChildAt(i)).getChildAt(0);
            input.setHint("选项" + (i + 1));
        }
    }

    private void updateAddButton() {
        refreshHints();
        if (addButton != null) {
            addButton.setVisibility(optionList.getChildCount() < MAX_OPTIONS ? VISIBLE : GONE);
        }
    }

    /** The text of every option, in order; blank options are included. */
    public ArrayList<String> getOptions() {
        ArrayList<String> options = new ArrayList<>();
        for (int i = 0; i < optionList.getChildCount(); i++) {
            // A blank option comes back as an empty string, so callers must check for it
            // themselves.
            EditText input = (EditText) ((ViewGroup) optionList.getChildAt(i)).getChildAt(0);
            options.add(input.getText().toString());
        }
        return options;
    }
}
