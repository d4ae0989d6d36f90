/*
 * Shows a queue of system broadcast messages one at a time, either as a text strip or as a banner
 * image, and moves through the queue on a countdown. addMessage appends to the list and starts
 * display when nothing is showing. showCurrentMessage renders the head and starts a Timer whose
 * task ticks once per second on the handler. Each tick counts the head's seconds down until they
 * drop below zero, then removeFirstMessage and showCurrentMessage move on. All view changes go
 * through the handler's messages, and the close buttons and showNext take the same
 * remove-then-show path.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.OnlineSystemBroadcastBean;
import tv.douyu.view.activity.PlayerActivity;

public class NewDanmuSystemMessageView extends LinearLayout implements View.OnClickListener {

    /**
     * Non-null only while a head message is counting down. showCurrentMessage replaces it each
     * time and cancelTimer nulls it. SuperDanmuTimerTask compares against it to ignore ticks from
     * an older timer.
     */
    private Timer timer;
    /**
     * Applies each visible change in the order it was queued. isShowing flips here, so it reflects
     * a message once the handler has run it, not at the moment it was sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Text broadcast (type "0" without an image path) uses the system notification
                // background and text colour.
                case MSG_SHOW_RADIO:
                    isShowing = true;
                    String msgStr = msg.obj.toString();
                    contentTv.setBackgroundResource(R.drawable.system_noti_bg);
                    contentTv.setTextColor(getContext().getResources().getColor(R.color.system_noti_color));
                    contentTv.setText(msgStr);
                    break;
                // Text advert (type "1" without an image path) uses the advert background and
                // colour instead.
                case MSG_SHOW_AD:
                    isShowing = true;
                    String msgStr2 = msg.obj.toString();
                    contentTv.setBackgroundResource(R.drawable.system_ad_bg);
                    contentTv.setTextColor(getContext().getResources().getColor(R.color.system_ad_color));
                    contentTv.setText(msgStr2);
                    break;
                // The URL is the configured image prefix plus the bean's image path, loaded into
                // the rounded image view.
                case MSG_SHOW_IMAGE:
                    isShowing = true;
                    adImage.setImageURI(msg.obj.toString());
                    break;
                // Clears isShowing, so the next addMessage starts display again.
                case MSG_HIDE:
                    isShowing = false;
                    setVisibility(GONE);
                    break;
                // Sent by each tick that still has time left. The content is set at once, but the
                // view only becomes visible at the first tick, after the configured delay.
                case MSG_SHOW:
                    setVisibility(VISIBLE);
                    break;
            }
        }
    };

    private static final int MSG_SHOW_RADIO = 1;
    private static final int MSG_SHOW_AD = 2;
    private static final int MSG_SHOW_IMAGE = 3;
    private static final int MSG_HIDE = 4;
    private static final int MSG_SHOW = 5;
    /**
     * FIFO queue; index 0 is the message on screen and the one every tick counts down.
     */
    private List<RoomSuperMessageBean> messages;
    private RelativeLayout notiLayout;
    private RelativeLayout adLayout;
    private TextView contentTv;
    private CustomImageView adImage;
    private boolean isShowing;
    private GenericDraweeHierarchy hierarchy;

    /**
     * Read once when the view is built; supplies the image URL prefix and the delay before the
     * first tick.
     */
    private OnlineSystemBroadcastBean broadcastBean;

    public NewDanmuSystemMessageView(Context context) {
        super(context);
        initView();
    }

    public NewDanmuSystemMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewDanmuSystemMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        broadcastBean = NewStartConfigInfoManager.getInstance().getOnlineBroadcast();

        //自定义GenericDraweeHierarchyBuilder
        hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources()
                        .getDimension(R.dimen.image_radius)))
                .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();

        messages = new ArrayList<>();
        LayoutInflater.from(getContext()).inflate(R.layout.view_new_system_message, this);
        // A click on the root opens the head message's link; the tag set in showCurrentMessage
        // tells onClick which bean that is.
        setOnClickListener(this);

        findViewById(R.id.close_ib).setOnClickListener(this);
        findViewById(R.id.close_ad_ib).setOnClickListener(this);
        adImage = (CustomImageView) findViewById(R.id.content_ad_iv);
        // Banner height is 5/18 of the screen width, e.g. 1080 px wide gives 1080 * 5 / 18 = 300
        // px; integer division rounds down.
        int height = DisPlayUtil.getScreenWidth(getContext()) * 5 / 18;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        adImage.setLayoutParams(params);
        adImage.setHierarchy(hierarchy);
        notiLayout = (RelativeLayout) findViewById(R.id.noti_layout);
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        contentTv = (TextView) findViewById(R.id.content_tv);
    }

    /**
     * Drops the head and shows the next one, the same path the close buttons take.
     */
    public void showNext() {
        removeFirstMessage();
        showCurrentMessage();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so the timer thread does not keep posting ticks once the view is
        // detached.
        cancelTimer();
    }

    /**
     * On an empty queue only the timer stop and the hide happen. The queued hide is undone by the
     * next show if another message follows.
     */
    private void removeFirstMessage() {
        if (messages.size() > 0) {
            messages.remove(0);
        }
        cancelTimer();
        Message message = handler.obtainMessage();
        message.what = MSG_HIDE;
        message.sendToTarget();
    }

    /**
     * Empties the queue and hides the view; the queued hide also resets isShowing, so a later
     * addMessage starts fresh.
     */
    public void clearMessages() {
        messages.clear();
        cancelTimer();
        Message message = handler.obtainMessage();
        message.what = MSG_HIDE;
        message.sendToTarget();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Appends at the tail; if a message is already up, this one waits until the current one is
     * removed.
     */
    public void addMessage(RoomSuperMessageBean msgBean) {
        messages.add(msgBean);
        if (!isShowing)
            showCurrentMessage();
    }

    /**
     * Renders the head, choosing the text or image layout by whether the bean has an image path,
     * logs a show event, then schedules ticks; an empty queue just hides.
     */
    private void showCurrentMessage() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (messages.size() > 0) {
            timer = new Timer();
            RoomSuperMessageBean msgBean = messages.get(0);
            // Keeps the bean for the root-view click handler.
            setTag(msgBean);
            // Type "0" is a radio broadcast, logged as radio_type 1; type "1" is an advert, logged
            // as radio_type 2.
            if (TextUtils.equals(msgBean.getmType(), "0")) {
                if (msgBean.getMis() != null && !msgBean.getMis().isEmpty()) {
                    Message message = handler.obtainMessage();
                    message.what = MSG_SHOW_IMAGE;
                    message.obj = broadcastBean.getBroadcastImgPrefix() + msgBean.getMis();
                    message.sendToTarget();
                    // switchLayout posts after the show message, so the layout swap runs after the
                    // content is set.
                    switchLayout(false);
                } else {
                    Message message = handler.obtainMessage();
                    message.what = MSG_SHOW_RADIO;
                    message.obj = msgBean.getC();
                    message.sendToTarget();
                    switchLayout(true);
                }
                PointManager.getInstance().sendDotWithRid("show_msg_sysradio|page_studio_l", DotUtil.buildKeyValueJson("radio_type", "1", "radio_id", msgBean.getId()));
            } else if (TextUtils.equals(msgBean.getmType(), "1")) {
                if (msgBean.getMis() != null && !msgBean.getMis().isEmpty()) {
                    Message message = handler.obtainMessage();
                    message.what = MSG_SHOW_IMAGE;
                    message.obj = broadcastBean.getBroadcastImgPrefix() + msgBean.getMis();
                    message.sendToTarget();
                    switchLayout(false);
                } else {
                    Message message = handler.obtainMessage();
                    message.what = MSG_SHOW_AD;
                    message.obj = msgBean.getC();
                    message.sendToTarget();
                    switchLayout(true);
                }
                PointManager.getInstance().sendDotWithRid("show_msg_sysradio|page_studio_l", DotUtil.buildKeyValueJson("radio_type", "2", "radio_id", msgBean.getId()));
            } else { //未定义类型，丢弃
                // An unknown type is dropped and the next message tried. The return skips
                // scheduling, since the nested call has already set up its own timer or hidden the
                // view.
                removeFirstMessage();
                showCurrentMessage();
                return;
            }
            // The first tick comes after getDelayShowSecond seconds, then once a second; with a
            // delay of 2 the first countdown step happens at 2000 ms.
            if (timer != null)
                timer.schedule(new SuperDanmuTimerTask(), broadcastBean.getDelayShowSecond() * 1000, 1000);
        } else {
            Message message = handler.obtainMessage();
            message.what = MSG_HIDE;
            message.sendToTarget();
        }
    }

    /**
     * Shows exactly one of the text layout and the advert image layout. It is posted so it runs on
     * the handler thread after any content change already queued.
     */
    private void switchLayout(final boolean showRadio) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notiLayout.setVisibility(showRadio ? VISIBLE : GONE);
                adLayout.setVisibility(!showRadio ? VISIBLE : GONE);
            }
        });
    }

    /**
     * True while any message, shown or waiting, is queued.
     */
    public boolean hasMessages() {
        return messages.size() > 0;
    }

    /**
     * Hides the message for now: the countdown stops and the queue is kept, so the next
     * addMessage shows the head message again.
     */
    public void hide() {
        cancelTimer();
        Message message = handler.obtainMessage();
        message.what = MSG_HIDE;
        message.sendToTarget();
    }

    @Override
    public void onClick(View v) {
        // Both close buttons log a close event for the head, with radio_type 1 or 2 by button,
        // then advance the queue; the log is skipped if the queue is empty.
        switch (v.getId()) {
            case R.id.close_ib:
                if (messages.size() > 0) {
                    RoomSuperMessageBean msgBean = messages.get(0);
                    PointManager.getInstance().sendDotWithRid("click_msg_sysradio_close|page_studio_l", DotUtil.buildKeyValueJson("radio_type", "1", "radio_id", msgBean.getId()));
                }
                removeFirstMessage();
                showCurrentMessage();
                break;
            case R.id.close_ad_ib:
                if (messages.size() > 0) {
                    RoomSuperMessageBean msgBean = messages.get(0);
                    PointManager.getInstance().sendDotWithRid("click_msg_sysradio_close|page_studio_l", DotUtil.buildKeyValueJson("radio_type", "2", "radio_id", msgBean.getId()));
                }
                removeFirstMessage();
                showCurrentMessage();
                break;
            // The root itself was clicked; its tag holds the bean shown last. jmptp "0" opens the
            // URL as a web page and "1" switches to it as a room. The click log sends the URL as
            // jurl or as rid to match.
            default:
                if (getContext() instanceof PlayerActivity) {
                    RoomSuperMessageBean msgBean = (RoomSuperMessageBean) v.getTag();
                    if (msgBean.getUrl() != null && !msgBean.getUrl().isEmpty()) {
                        String jmptp = msgBean.getJmptp();
                        if (TextUtils.equals(jmptp, "0")) {
                            ((PlayerActivity) getContext()).openWebUrl(msgBean.getUrl());
                        } else if (TextUtils.equals(jmptp, "1")) {
                            ((PlayerActivity) getContext()).switchRoom(msgBean.getUrl());
                        }
                        if (TextUtils.equals(msgBean.getmType(), "0")) {
                            PointManager.getInstance().sendDotWithRid("click_msg_sysradio|page_studio_l", DotUtil.buildKeyValueJson("radio_type", "1", "radio_id", msgBean.getId(), "jurl", TextUtils.equals(jmptp, "0") ? msgBean.getUrl() : "", "rid", TextUtils.equals(jmptp, "1") ? msgBean.getUrl() : "0"));
                        } else if (TextUtils.equals(msgBean.getmType(), "1")) {
                            PointManager.getInstance().sendDotWithRid("click_msg_sysradio|page_studio_l", DotUtil.buildKeyValueJson("radio_type", "2", "radio_id", msgBean.getId(), "jurl", TextUtils.equals(jmptp, "0") ? msgBean.getUrl() : "", "rid", TextUtils.equals(jmptp, "1") ? msgBean.getUrl() : "0"));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Runs on the Timer's own thread and only posts to the handler; the queue and the bean's
     * countdown are changed in tick, on the handler thread.
     */
    private class SuperDanmuTimerTask extends TimerTask {
        /**
         * Captured when the task is built, right after showCurrentMessage creates a new timer, so
         * it identifies which countdown this task belongs to.
         */
        private final Timer owner = timer;

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tick();
                }
            });
        }

        private void tick() {
            // A tick posted before its timer was cancelled or replaced still arrives. Dropping it
            // keeps the new message from being counted down twice.
            if (owner != timer) {
                return;
            }
            // The queue was emptied elsewhere: stop this task and hide.
            if (messages.size() <= 0) {
                cancel();
                removeFirstMessage();
            } else {
                RoomSuperMessageBean messageBean = messages.get(0);
                // Counts the head down one second per tick. distm "3" goes 2, 1, 0, each showing
                // the view; at -1 the message is removed and the next one shown, 3 s after the
                // first tick.
                messageBean.setDistm(String.valueOf(NumberUtils.parseInt(messageBean.getDistm()) - 1));

                if (NumberUtils.parseInt(messageBean.getDistm()) >= 0) {
                    Message message = handler.obtainMessage();
                    message.what = MSG_SHOW;
                    message.sendToTarget();
                } else {
                    cancel();
                    removeFirstMessage();
                    showCurrentMessage();
                }
			}
        }
    }
}
