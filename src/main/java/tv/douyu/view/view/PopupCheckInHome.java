/*
 * Inflates the popup layout once, keeps its day TextView, and sets the window to wrap its content;
 * setSignInDay picks the text to show.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 首页签到提示: shows how many days in a row the user has signed in ("0" before the first
 * sign-in of the day); touching outside closes it.
 */
public class PopupCheckInHome extends PopupWindow {
    private final TextView dayText;

    public PopupCheckInHome(Activity activity) {
        super(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_check_in_home, null);
        dayText = (TextView) content.findViewById(R.id.tv_check_in_day);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable must be set for outside touches to dismiss a PopupWindow on older
        // Android versions; a transparent one adds nothing visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setSignInDay(String day) {
        // Null, empty and "0" all show the not-yet text; any other value, such as "5", is put into
        // the check_in_days format string.
        if (TextUtils.isEmpty(day) || TextUtils.equals(day, "0")) {
            dayText.setText(R.string.check_in_not_yet);
        } else {
            dayText.setText(dayText.getContext().getString(R.string.check_in_days, day));
        }
    }
}
