/*
 * A bottom-anchored birthday picker made of three linked wheels for year, month and day. Each
 * wheel displays strings that combine a number with a unit suffix taken from resources. Each
 * listener strips that last character to recover the number. Changing the year can shorten or
 * restore the month list, and changing the year or the month rebuilds the day list, so that no
 * date later than today can be chosen. The selectedYear, selectedMonth and selectedDay fields
 * mirror the wheels and are reported to the OnChangedListener only when the submit view is
 * clicked.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.view.view.wheelview.adapters.AbstractWheelTextAdapter;
import tv.douyu.view.view.wheelview.views.OnWheelChangedListener;
import tv.douyu.view.view.wheelview.views.WheelView;

public class SettingBirthdayDialog extends Dialog implements View.OnClickListener {

    /**
     * These lists are shared with the month and day adapters, so the listeners change them in
     * place with clear and addAll, and new adapters are then built over the same list objects.
     */
    private List<String> monthList, dayList;
    private WheelView yearWv, monthWv, dayWv;
    private SimpleAdapter yearAdapter, monthAdapter, dayAdapter;
    /**
     * currentMonth stays 0 until buildMonthList(true) runs, so until then the today-limited branch
     * in buildDayList cannot match any month from 1 to 12.
     */
    private int currentYear, currentMonth;
    private int selectedYear, selectedMonth, selectedDay;
    private OnChangedListener changedListener;
    private Context context;
    private Time time;
    private int selectedTextSize = 20, unselectedTextSize = 14;


    /**
     * Serves a string list to a wheel. Its item count is 0 when the list is null.
     */
    private class SimpleAdapter extends AbstractWheelTextAdapter {

        private List<String> items;

        protected SimpleAdapter(Context context,List<String> items,int current,int selectedSize,int unselectedSize) {
            super(context, R.layout.item_date_view, 0,current, selectedSize, unselectedSize);
            this.items = items;
            setItemTextResource(com.evmeto.bridge.R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index);
        }

        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }
    }

    /**
     * Parses the year by dropping its suffix, so "2000年" becomes 2000. The current year limits the
     * months to the current month. Any other year restores all 12 months, but only if the list had
     * been cut short. Either rebuild resets the month wheel to its first entry.
     */
    private OnWheelChangedListener yearChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            String year = (String) yearAdapter.getItemText(wheel.getCurrentItem());
            updateTextSize(year, yearAdapter);
            year = year.substring(0, year.length() - 1);
            selectedYear = NumberUtils.parseInt(year);

            if (selectedYear == currentYear) {
                List<String> monthList = buildMonthList(true);
                SettingBirthdayDialog.this.monthList.clear();
                SettingBirthdayDialog.this.monthList.addAll(monthList);
                initMonthWheel();
            } else if (SettingBirthdayDialog.this.monthList != null && SettingBirthdayDialog.this.monthList.size() < 12) {
                List<String> monthList = buildMonthList(false);
                SettingBirthdayDialog.this.monthList.clear();
                SettingBirthdayDialog.this.monthList.addAll(monthList);
                initMonthWheel();
            }

            // The days are always rebuilt, because a change of year alone alters February's
            // length, for example 29 days in 2000 and 28 in 2001.
            List<String> dayList = buildDayList(selectedYear, selectedMonth);
            SettingBirthdayDialog.this.dayList.clear();
            SettingBirthdayDialog.this.dayList.addAll(dayList);
            initDayWheel();
        }
    };

    /**
     * Changing the month resets the day wheel to day 1 and rebuilds it for the newly selected year
     * and month.
     */
    private OnWheelChangedListener monthChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            String month = (String) monthAdapter.getItemText(wheel.getCurrentItem());
            updateTextSize(month, monthAdapter);
            month = month.substring(0, month.length() - 1);
            selectedMonth = NumberUtils.parseInt(month);

            List<String> dayList = buildDayList(selectedYear, selectedMonth);
            SettingBirthdayDialog.this.dayList.clear();
            SettingBirthdayDialog.this.dayList.addAll(dayList);
            initDayWheel();
        }
    };

    /**
     * Only records the day; no other wheel depends on it.
     */
    private OnWheelChangedListener dayChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            String day =(String)dayAdapter.getItemText(wheel.getCurrentItem());
            updateTextSize(day, dayAdapter);
            day = day.substring(0, day.length() - 1);
            selectedDay =NumberUtils.parseInt(day);
        }
    };

    public interface OnChangedListener {
        void onDateSelected(int year, int month, int day);
    }

    public void setOnChangedListener(OnChangedListener lintener) {
        this.changedListener = lintener;
    }

    public SettingBirthdayDialog(Context context) {
        super(context);
        init(context);
    }

    public SettingBirthdayDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected SettingBirthdayDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // This Time object is reused by the list builders; each of them calls setToNow before
        // reading the date.
        time = new Time(TimeZone.getDefault().getID());
        View content = getLayoutInflater().inflate(R.layout.dialog_setting_birthday, null);
        setContentView(content);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // The window sits at the bottom, spans the full screen width and is 258 dp tall.
        win.setGravity(Gravity.BOTTOM);
        Rect r = new Rect();
        win.getDecorView().getWindowVisibleDisplayFrame(r);
        params.height = DisPlayUtil.dip2px(this.context, 258f);
        params.width = DisPlayUtil.getScreenWidth(this.context);
        win.setAttributes(params);

        // All three views share onClick, which dismisses on every click, so tapping the content
        // area also closes the picker.
        content.findViewById(R.id.content_layout).setOnClickListener(this);
        content.findViewById(R.id.submit_textview).setOnClickListener(this);
        content.findViewById(R.id.cancel_button).setOnClickListener(this);

        yearWv = (WheelView) content.findViewById(R.id.year_wv);
        monthWv = (WheelView) content.findViewById(R.id.month_wv);
        dayWv = (WheelView) content.findViewById(R.id.day_mv);


        List<String> yearList = buildYearList();
        // The default entry is found by its text, so it is only matched when the year suffix
        // resource reads 年 and 2000 lies within the 120-year range.
        yearAdapter = new SimpleAdapter(this.context, yearList,yearList.indexOf("2000年"),selectedTextSize,unselectedTextSize);
        yearWv.setViewAdapter(yearAdapter);
        yearWv.setVisibleItems(5);
        yearWv.setCurrentItem(yearList.indexOf("2000年"));
        // This is set by hand because setCurrentItem is called before the change listener is
        // attached.
        selectedYear = 2000;
        yearWv.addChangingListener(yearChangedListener);

        // The first build always offers all 12 months, since the default year is not the current
        // one.
        monthList = buildMonthList(false);
        initMonthWheel();

        dayList = buildDayList(selectedYear, selectedMonth);
        initDayWheel();
    }

    /**
     * Replaces the day adapter and moves the wheel back to the first entry, setting selectedDay to
     * 1 so the field agrees with what is shown.
     */
    private void initDayWheel() {
        dayAdapter = new SimpleAdapter(context, dayList,0,selectedTextSize,unselectedTextSize);
        dayWv.setViewAdapter(dayAdapter);
        dayWv.setVisibleItems(5);
        dayWv.setCurrentItem(0);
        selectedDay = 1;
        dayWv.addChangingListener(dayChangedListener);
    }

    /**
     * Does the same for months: a new adapter over monthList, the wheel reset to the first entry,
     * and selectedMonth set to 1.
     */
    private void initMonthWheel() {
        monthAdapter = new SimpleAdapter(context, monthList, 0, selectedTextSize, unselectedTextSize);
        monthWv.setViewAdapter(monthAdapter);
        monthWv.setVisibleItems(5);
        monthWv.setCurrentItem(0);
        selectedMonth = 1;
        monthWv.addChangingListener(monthChangedListener);
    }

    @Override
    public void onClick(View v) {
        // The listener is called only for the submit view; every other click closes the dialog
        // without reporting.
        if (v.getId() == R.id.submit_textview) {
            if (changedListener != null) {
                changedListener.onDateSelected(selectedYear, selectedMonth, selectedDay);
            }
        }
        dismiss();
    }

    private List<String> buildYearList() {
        List<String> yearList = new ArrayList<String>();
        time.setToNow();
        currentYear = time.year;
        // Counting i from -119 up to 0 gives 120 years, from the current year minus 119 up to the
        // current year, oldest first.
        for (int i = -119; i < 1; i++) {
            yearList.add((currentYear + i) + Util.getString(R.string.year));
        }
        return yearList;
    }

    private List<String> buildMonthList(boolean untilCurrentMonth) {
        List<String> monthList = new ArrayList<String>();
        int min = 1, max = 12;
        // When limited, time.month is zero-based, so adding 1 gives the calendar month; it is
        // stored in currentMonth for buildDayList to use.
        if (untilCurrentMonth) {
            time.setToNow();
            currentMonth = time.month + 1;
            max = currentMonth;
        }
        for (int i = min; i < max + 1; i++) {
            // Single-digit numbers get a leading zero, so "05" is followed by the month suffix.
            if (i < 10) {
                monthList.add("0" + i + Util.getString(R.string.month));
            } else {
                monthList.add(i + Util.getString(R.string.month));
            }
        }
        return monthList;
    }

    private List<String> buildDayList(int year, int month) {
        List<String> dayList = new ArrayList<String>();
        int max;

        // In the current year and month the list ends at today's day of the month; otherwise it
        // covers the whole month.
        if (currentYear == year && currentMonth == month) {
            time.setToNow();
            max = time.monthDay;
        } else {
            max = getDaysInMonth(selectedYear, selectedMonth);
        }

        for (int i = 1; i < max + 1; i++) {
            if (i < 10) {
                dayList.add("0" + i + Util.getString(R.string.day));
            } else {
                dayList.add(i + Util.getString(R.string.day));
            }
        }

        return dayList;
    }

    // 计算每月多少天
    private static int getDaysInMonth(int year, int month) {
        // Moving to day 1 and then rolling the day back by one wraps to the last day of the same
        // month, because a roll never changes the month. For year 2000 and month 2, Calendar.MONTH
        // is 1 and the result is 29.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        int maxDate = cal.get(Calendar.DAY_OF_MONTH);
        return maxDate;
    }

    /**
     * Enlarges the item views whose text matches, shrinks the others.
     *
     * @param text      the text of the selected item
     */
    public void updateTextSize(String text,AbstractWheelTextAdapter adapter) {
        // Compares each item view's text with the selected text. Matching views get 20 sp and all
        // the others get 14, so the centred entry stands out.
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            if (text.equals(textView.getText().toString())) {
                textView.setTextSize(selectedTextSize);
            } else {
                textView.setTextSize(unselectedTextSize);
            }
        }
    }
}
