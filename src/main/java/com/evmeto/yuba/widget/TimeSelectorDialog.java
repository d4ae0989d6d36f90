/*
 * Builds its date picker, time picker and confirm button in onCreate, so the pickers exist only
 * once the dialog has been shown. Both pickers start at the same moment one hour ahead, and on
 * confirm their fields are merged into one Calendar to give a whole-minute timestamp.
 */
package com.evmeto.yuba.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.evmeto.yuba.R;

import java.util.Calendar;

/**
 * Bottom picker for a date and time (the lottery draw time); "confirm" hands the chosen moment in
 * milliseconds to the listener and closes the dialog. It starts one hour from now.
 */
public class TimeSelectorDialog extends AlertDialog {

    private final Context mContext;
    private OnTimeSelectListener mListener;
    private DatePicker mDatePicker;
    /**
     * Both are set only in onCreate; getSelectedTime reads them and is reached only from the
     * confirm button.
     */
    private TimePicker mTimePicker;

    public TimeSelectorDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is pinned to the bottom edge at full screen width before the content is
        // built.
        Window window = getWindow();
        window.setWindowAnimations(R.style.SettingDialogAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        Calendar start = Calendar.getInstance();
        // Adding to HOUR_OF_DAY rolls the date over, e.g. 23:30 becomes 00:30 of the next day, and
        // the date picker below starts on that rolled date.
        start.add(Calendar.HOUR_OF_DAY, 1);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mDatePicker = new DatePicker(mContext);
        // Calendar.MONTH and DatePicker both count months from 0, so the value passes through
        // unchanged; the null argument means no date-change listener.
        mDatePicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null);
        // One second before now keeps today itself selectable while earlier days are blocked.
        mDatePicker.setMinDate(System.currentTimeMillis() - 1000);
        mTimePicker = new TimePicker(mContext);
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(start.get(Calendar.MINUTE));
        Button confirm = new Button(mContext);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTimeSelect(getSelectedTime());
                }
                dismiss();
            }
        });
        root.addView(mDatePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mTimePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private long getSelectedTime() {
        Calendar calendar = Calendar.getInstance();
        // Seconds are set to 0 and milliseconds cleared next, so a pick of 14:05 gives the local
        // time 14:05:00.000 in milliseconds.
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.mListener = listener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(long time);
    }
}
