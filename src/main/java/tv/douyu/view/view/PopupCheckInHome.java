package tv.douyu.view.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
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
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        dayText = new TextView(activity);
        dayText.setGravity(Gravity.CENTER);
        dayText.setPadding(pad, pad, pad, pad);
        dayText.setBackgroundColor(0xffffffff);
        setContentView(dayText);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setSignInDay(String day) {
        if (TextUtils.isEmpty(day) || TextUtils.equals(day, "0")) {
            dayText.setText("今日还未签到");
        } else {
            dayText.setText("已连续签到 " + day + " 天");
        }
    }
}
