/*
 * Shows queued system broadcast messages one at a time in a banner with a per-second countdown.
 * addMessage appends a RoomSuperMessageBean to the messages list and, while the view is GONE,
 * calls showNextMessage, which starts a fresh Timer for the head of the list. The Timer's task
 * hops onto the handler, which rewrites the countdown and content text and shows or hides the
 * view. When a message's count runs out it is removed and showNextMessage moves on, hiding the
 * view once the list is empty. clearMessages and detaching from the window cancel the Timer; a
 * click on the banner reads the bean stored as the view's tag and, inside a PlayerActivity, opens
 * details or jumps to a room.
 */
package tv.douyu.view.view;

import android.view.View.OnClickListener;
import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.dy.live.activity.DanmuActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.activity.PlayerActivity;

public class DanmuSystemMessageView extends LinearLayout implements OnClickListener {

    private TextView tvContent;
    private TextView tvSecondTip;

    private Timer timer;
    /**
     * Pending messages in arrival order; index 0 is the message on screen, and it stays in the
     * list until its own tick removes it.
     */
    private List<RoomSuperMessageBean> messages;
    /**
     * Pixel width that the content is padded by with leading spaces; set once in initView from
     * what DisPlayUtil.b returns for 60f.
     */
    private int containerWidth;


    /**
     * Ticks once per second on the Timer thread and posts each tick to the handler. There it
     * decrements the bean's distm and, once that drops below zero, drops the message and starts
     * the next one.
     */
    private class SuperDanmuTimerTask extends TimerTask {
        private RoomSuperMessageBean bean;
        /**
         * Captured when the task is built; showNextMessage assigns the new Timer before
         * constructing the task, so this equals timer until that Timer is replaced or cleared.
         */
        private final Timer owner = timer;

        public SuperDanmuTimerTask(RoomSuperMessageBean bean) {
            this.bean = bean;
        }

        @Override
        public void run() {
            // Timer callbacks run on the Timer's own background thread, so the work is posted to
            // handler and done on its Looper's thread, where the views and the messages list are
            // touched.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tick();
                }
            });
        }

        private void tick() {
            // A tick posted before its Timer was replaced or cancelled is dropped.
            if (owner != timer) {
                return;
            }
            bean.setDistm(String.valueOf(NumberUtils.a(bean.getDistm()) - 1));

            if (NumberUtils.a(bean.getDistm()) < 0) {
                // This runs on the handler's thread, like addMessage and clearMessages. Removing
                // by identity drops this exact bean, even if others were queued ahead of it.
                messages.remove(bean);
                cancel();
                // showNextMessage cancels the Timer that ran this task and starts a new one.
                showNextMessage();
            } else {
                Message msg = handler.obtainMessage();
                msg.what = UPDATE_TIME_TIP;
                // The handler appends whatever getC returns after the fixed prefix, and shows arg1
                // as the countdown number.
                msg.obj = bean.getC();
                msg.arg1 = NumberUtils.a(bean.getDistm());
                msg.sendToTarget();
            }
        }
    }

    private static final int UPDATE_TIME_TIP = 0X1;

    private static final int HIDE_MESSAGE_VIEW = 0X2;

    private static final int SHOW_MESSAGE_VIEW = 0X3;

    /**
     * Created with no Looper argument, so it runs on the Looper of the thread that builds the
     * view. All visibility and text changes go through it, so they are applied in the order they
     * were posted.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case UPDATE_TIME_TIP:
                    String timeTip = String.valueOf(msg.arg1);
                    tvSecondTip.setText(timeTip + " ");

                    String tip = "系统广播：";
                    //动态添加空格，居中显示
                    int width = measureTextWidth(" ");
                    if(width <= 0){
                    	width = 9;
                    }
                    int nums = containerWidth / width + 1;
                    String blankTip = "";
                    for (int i = 0; i < nums; i++) {
                        blankTip += " ";
                    }
                    String content = blankTip + tip + msg.obj.toString();
                    tvContent.setText(content);

                    break;
                case HIDE_MESSAGE_VIEW:
                    setVisibility(View.GONE);
                    break;
                case SHOW_MESSAGE_VIEW:
                    setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    public DanmuSystemMessageView(Context context) {
        super(context);
        initView();
    }

    public DanmuSystemMessageView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public DanmuSystemMessageView(Context context, AttributeSet attr, int theme) {
        super(context, attr, theme);
        initView();
    }

    private void initView() {
        messages = new ArrayList<>();

        // Inflating with this as the root makes the layout's views children of this LinearLayout,
        // so the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_system_message_view, this);


        View viewBackground = findViewById(R.id.view_background_color);

        View viewTopLine = findViewById(R.id.view_top_line);
        View viewBottomLine = findViewById(R.id.view_bottom_line);

        ImageView ivNumTip = (ImageView) findViewById(R.id.iv_num_tip);

        tvSecondTip = (TextView) findViewById(R.id.tv_second_tip);
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/systemmessage.TTF");
        tvSecondTip.setTypeface(typeFace);

        tvContent = (TextView) findViewById(R.id.tv_content_tip);


        // Inside a DanmuActivity the banner gets grey lines, a transparent background, white text,
        // no bottom line and fixed margins for the number tip; elsewhere the layout's own styling
        // stays.
        if(getContext() instanceof DanmuActivity){
            viewTopLine.setBackgroundColor(Color.parseColor("#999999"));
            viewBottomLine.setBackgroundColor(Color.parseColor("#999999"));
            viewBackground.setBackgroundColor(Color.TRANSPARENT);
            tvContent.setTextColor(Color.WHITE);
            viewBottomLine.setVisibility(GONE);
            //设置距离顶部的时候就显示时间数字
            RelativeLayout.LayoutParams lytpViewTopLine = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisPlayUtil.b(getContext(),0.5f));
            lytpViewTopLine.setMargins(0,0,0,0);
            viewTopLine.setLayoutParams(lytpViewTopLine);


            RelativeLayout.LayoutParams lytpNumTip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lytpNumTip.setMargins(0,DisPlayUtil.b(getContext(),10f),0,0);
            ivNumTip.setPadding(DisPlayUtil.b(getContext(),10f),0,0,0);
            ivNumTip.setLayoutParams(lytpNumTip);
        }


        // The whole view is the click target, so onClick receives this view and reads the bean
        // that showNextMessage stored with setTag.
        setOnClickListener(this);
        containerWidth = DisPlayUtil.b(getContext(), 60f);
    }

    public void addMessage(RoomSuperMessageBean msg) {
        messages.add(msg);
        // Playback only starts when nothing is showing; otherwise the message waits in the list
        // until the current one finishes and tick calls showNextMessage. SHOW_MESSAGE_VIEW is
        // applied through the handler, so the view stays GONE until that message is handled.
        if (getVisibility() == View.GONE) {
            showNextMessage();
        }
    }

    public void clearMessages() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        messages.clear();
        // Hiding goes through the handler like every other visibility change, so a SHOW posted
        // earlier is applied first and then hidden.
        Message msg = handler.obtainMessage();
        msg.what = HIDE_MESSAGE_VIEW;
        msg.sendToTarget();
    }

    public void showNextMessage() {
        // The old Timer is cancelled first so that only one countdown task is scheduled; the owner
        // check in tick also drops any of its ticks that were already posted.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        if (messages.size() > 0) {
            RoomSuperMessageBean msg = messages.get(0);

            setTag(msg);

            SuperDanmuTimerTask task = new SuperDanmuTimerTask(msg);
            // A delay of 0 runs the first tick at once and then one every 1000 ms, so the
            // countdown text appears without a one-second gap.
            timer.schedule(task, 0, 1000);
            Message message = handler.obtainMessage();
            message.what = SHOW_MESSAGE_VIEW;
            message.sendToTarget();
        } else {
            Message msg = handler.obtainMessage();
            msg.what = HIDE_MESSAGE_VIEW;
            msg.sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        if (getContext() instanceof PlayerActivity) {
            RoomSuperMessageBean bean = (RoomSuperMessageBean) v.getTag();
            String jmptp = bean.getJmptp();
            // Only jmptp values "0" and "1" open anything; any other value does nothing here, but
            // the click is still reported below.
            if (TextUtils.equals(jmptp, "0")) {//查看详情
                ((PlayerActivity)getContext()).showSystemMessageDetails(bean.getUrl());
            } else if(TextUtils.equals(jmptp, "1")){//跳转
                ((PlayerActivity) getContext()).jumpToSystemMessageRoom(bean.getUrl());
            }
            // The tracking event is sent for every click inside a PlayerActivity, whatever jmptp
            // holds.
            PointManager.getInstance().sendDot("click_msg_sysradio|page_studio_l", DotUtil.b(new String[]{"b_id", bean.getId(), "s_type", "3"}));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks when the view leaves the window. The queued messages are kept, and
        // onAttachedToWindow starts nothing, so the countdown does not resume on reattach by
        // itself.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private int measureTextWidth(String content){
        // The width is measured with a fresh Paint at the text size DisPlayUtil.a returns for 13f,
        // not with tvContent's own paint.
        Paint paint = new Paint();
        paint.setTextSize(DisPlayUtil.a(getContext(),13f));
        return (int)paint.measureText(content);
    }
}
