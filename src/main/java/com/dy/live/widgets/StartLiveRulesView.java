/*
 * Inflates a layout holding an agreement checkbox and a read-me text, colours both from XML
 * attributes, and lets the host ask whether the box is ticked. Tapping the read-me text opens a
 * web page of type LIVE_RULES, and isAgreed returns the same value as isChecked.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * 开播协议界面
 */
public class StartLiveRulesView extends LinearLayout {

    private CheckBox checkBox ;
    private int checkBoxTextColor ;
    private int readmeTextColor ;

    public StartLiveRulesView(Context context) {
        this(context,null);
    }

    public StartLiveRulesView(Context context, @Nullable  AttributeSet attrs) {
        this(context,attrs,0);
    }
    public StartLiveRulesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_start_live_rules ,this);
        // Index 0 of the styleable is the checkbox text colour and index 1 the read-me colour;
        // each falls back to white when the attribute is absent, and the array is recycled before
        // the child views are set up.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StartLiveRulesView);
        checkBoxTextColor = typedArray.getColor(0 ,context.getResources().getColor(com.evmeto.bridge.R.color.white));
        readmeTextColor = typedArray.getColor(1,context.getResources().getColor(com.evmeto.bridge.R.color.white));
        typedArray.recycle();
        initViews();
    }

    /**
     * Runs after inflation in the constructor, since both lookups need the ids of the inflated
     * layout.
     */
    private void initViews() {
        checkBox = (CheckBox) findViewById(R.id.check_box1);
        checkBox.setTextColor(checkBoxTextColor);
        TextView textViewReadMe = (TextView) findViewById(R.id.readme);
        textViewReadMe.setTextColor(readmeTextColor);
        textViewReadMe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                H5WebActivity.startWithType(getContext(), WebPageType.LIVE_RULES);
            }
        });
    }

    public boolean isChecked(){
        // Reports false rather than throwing when the checkbox lookup found nothing.
        return  checkBox != null && checkBox.isChecked();
    }

    public boolean isAgreed() {
        return isChecked();
    }
}
