/*
 * Shows a remind card whose title and message come from a TCRemindBean, but only when the bean's
 * room id equals the current room from UserRoomInfoManager. Each showRemind fades the view in and
 * schedules a hide message on its handler; both that message and the close button lead to fadeOut,
 * which sets the view GONE when the animation ends. Cancelling the pending message before each new
 * schedule keeps only the latest timer alive.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.bridge.R;
import com.evmeto.lib.xdanmuku.bean.TCRemindBean;
import com.dy.live.common.UserRoomInfoManager;

public class TCRemindView extends RelativeLayout {

    private TextView titleView;
    private TextView contentView;

    public TCRemindView(Context context) {
        super(context);
    }

    public TCRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child views are looked up here rather than in the constructors because they exist only once
     * inflation finishes; showRemind relies on these fields being set.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        findViewById(air.tv.douyu.king.R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the pending timer so it cannot start another fade-out after the manual
                // close.
                handler.removeMessages(MSG_HIDE);
                fadeOut();
            }
        });
    }

    public void showRemind(TCRemindBean remindBean) {
        if(remindBean == null) {
            return;
        }

        if(!TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), remindBean.getRid())) {
            return;
        }

        // When the bean is for neither the cover nor the title, the title text from the previous
        // remind stays.
        if(remindBean.isForCover()) {
            titleView.setText("修改封面");
        } else if(remindBean.iSForTitle()) {
            titleView.setText("修改标题");
        }

        contentView.setText(remindBean.getMsg());

        handler.removeMessages(MSG_HIDE);
        fadeIn();
        // Cover reminders stay 15 seconds and all others 5, counted from the fade-in.
        if (remindBean.isForCover()) {
            handler.sendEmptyMessageDelayed(MSG_HIDE, 15 * 1000);
        } else {
            handler.sendEmptyMessageDelayed(MSG_HIDE, 5 * 1000);
        }
    }

    /**
     * Message id shared by the scheduling in showRemind and both removeMessages calls, so a cancel
     * targets only this hide.
     */
    private static final int MSG_HIDE = 0x10086;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case MSG_HIDE:
                    fadeOut();
                    break;

                default:
                    break;
            }
        }
    };

    private void fadeIn() {
        // Clearing a running fade first lets a new fade replace an unfinished one; the view
        // becomes VISIBLE when the animation starts, so it is seen from the first frame.
        clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), air.tv.douyu.king.R.anim.fade_in_200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    private void fadeOut() {
        clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), air.tv.douyu.king.R.anim.fade_out_200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startAnimation(animation);
    }
}
