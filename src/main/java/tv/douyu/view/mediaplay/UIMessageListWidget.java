/*
 * Stacks short text messages that fade out and then remove themselves. Each call inflates a new
 * TextView, appends it to this LinearLayout and runs an alpha animation over the given duration.
 * The view is removed when the animation ends. showMessage uses a 4000ms duration.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

public class UIMessageListWidget extends LinearLayout {
    public UIMessageListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showMessage(String msg) {
        showMessageWithDuration(msg, 4 * 1000);
    }

    public void showMessageWithDuration(String msg, int duration) {
        final TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.msg_list_item, null);
        textView.setText(msg);
        addView(textView);
        // The alpha runs from fully opaque to fully transparent over duration milliseconds, so a
        // 4000ms message is gone after four seconds.
        AlphaAnimation aa = new AlphaAnimation(1.f, 0f);
        aa.setDuration(duration);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MasterLog.g("tag", "ShowMESSAGE:PID:" + android.os.Process.myPid());
                Handler handler = new Handler(Looper.getMainLooper());
                // The removal is posted to the main looper rather than done inside onAnimationEnd,
                // so the view is detached after the animation callback has returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(textView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.startAnimation(aa);
    }
}
