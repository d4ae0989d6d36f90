/*
 * Renders a fans-day entry as one line of text, "粉丝节 " followed by its start and end time. A null
 * entry blanks the view.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import tv.douyu.model.bean.HomeFansDayEntra;

/**
 * 首页粉丝节入口: shows the fans-day period of the entry the home list hands over.
 */
public class HomeFansDayView extends TextView {

    public HomeFansDayView(Context context) {
        this(context, null);
    }

    public HomeFansDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void bindEntra(HomeFansDayEntra entra) {
        if (entra == null) {
            setText("");
            return;
        }
        // An empty start time drops the period entirely, so the text reads just "粉丝节 " even if an
        // end time is set.
        String period = TextUtils.isEmpty(entra.getStartTime()) ? "" : entra.getStartTime() + " - " + entra.getEndTime();
        setText("粉丝节 " + period);
    }
}
