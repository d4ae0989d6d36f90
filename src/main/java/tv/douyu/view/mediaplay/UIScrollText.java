/*
 * A single-line text view that scrolls one broadcast message across the screen once, from the
 * right edge until it is fully off the left edge, and handles taps according to the message's
 * mode. bindBroadcast runs first: it sets the text, measures its width and stores the owning
 * UIBroadcastWidget. startScroll then posts two callbacks on a shared Handler. The first asks the
 * widget for the next message once the text plus a quarter screen has passed, and the second
 * removes this view when the run ends. The keepInQueue flag carries the first callback's result to
 * the second, and the BroadcastInfo used on click and in the show report is read from the view's
 * tag.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.BroadcastInfo;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.RadioGiftEvent;

public class UIScrollText extends TextView implements View.OnClickListener
{
    /**
     * Set by measureTextWidth and includes 20 dp of padding; it stays zero unless bindBroadcast
     * receives non-null info.
     */
    protected int textWidth;// 需要滚动的文本宽度(单位:px)
    public int needAddWidth;//需要额外增加的宽度(单位:px)
    /**
     * Durations are computed as 1000 * distance / speed in int arithmetic, so speed must be
     * positive, because zero throws ArithmeticException.
     */
    private int speed = 150; // 单位:px/s
    /**
     * Holds both scroll callbacks; onDetachedFromWindow clears everything pending on it.
     */
    private Handler handler = new Handler(){};
    /**
     * Computed once at construction, so a later rotation does not change the delay before the next
     * message is shown.
     */
    private int quarterScreenWidth;

    private UIBroadcastWidget broadcastWidget;
    /**
     * Holds what showNextInfo returned; when it is true, the end callback skips onScrollFinished.
     * The next-info callback normally fires first because its distance is the shorter one.
     */
    private boolean keepInQueue;
    private Context context;

    public UIScrollText(Context context)
    {
        super(context);
        this.context = context;
        quarterScreenWidth = DisPlayUtil.getScreenWidth(context)/4;
        
        setLines(1);
        setTextSize(12);
        setTextColor(Color.parseColor("#81511c"));

        // Wrap-content size, centred vertically when the parent is a FrameLayout.
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fp.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(fp);

        setOnClickListener(this);
    }
    
    public void setSpeed(int speed)
    {
        this.speed = speed;
    }
    
    public void setNeedAddWidth(int addWidth)
    {
        needAddWidth = addWidth;
    }

    protected void measureTextWidth(SpannableStringBuilder content)
    {
        Paint p = getPaint();
        // Worked example: a string measuring 300 px on a density-3 screen gives 300 + 60 = 360 px.
        textWidth = (int) p.measureText(content.toString()) + DisPlayUtil.dip2px(getContext(), 20.0f);
    }

    /**
     * The widget is stored even when info is null, but then the text and textWidth are left
     * unchanged.
     */
    public void bindBroadcast(BroadcastInfo info, UIBroadcastWidget w)
    {
        broadcastWidget = w;

        if(info != null)
        {
            SpannableStringBuilder content = info.getContent();
            setText(content);
            measureTextWidth(content);

            info.loadPictures(context, this);
        }
    }

    private void removeSelf()
    {
        // Relies on broadcastWidget having been set by bindBroadcast before startScroll.
        broadcastWidget.removeView(this);
    }


    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Drops both scroll callbacks, so a view detached mid-scroll never calls showNextInfo,
        // removeSelf or onScrollFinished.
        handler.removeCallbacksAndMessages(null);
    }

    public void startScroll()
    {
        // 单次滚动时长
        int screenWidth;
        // The start position and distance use the width for the current orientation at the moment
        // scrolling starts.
        if(DeviceUtils.isLandscape())
        {
            screenWidth= DisPlayUtil.getLandscapeWidth(context);
        }else
        {
            screenWidth= DisPlayUtil.getPortraitWidth(context);
        }
        // The view travels from x = screenWidth to x = -(textWidth + needAddWidth), which is
        // exactly this distance.
        int totalScrollDistance = (screenWidth + textWidth + needAddWidth); // 加上MARGIN保证文字不被遮挡

        // 开始滚动!仅一次
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", screenWidth, -textWidth - needAddWidth);
        // Worked example: with screen 1080, textWidth 360, needAddWidth 0 and speed 150, the
        // distance is 1440 and the duration is 1000 * 1440 / 150 = 9600 ms.
        animator.setDuration((long) (1000 * totalScrollDistance / speed));
        animator.start();
        animator.setInterpolator(new LinearInterpolator());

        // Fires when the text's trailing edge has moved a quarter screen in from the right; with
        // textWidth 360, quarterScreenWidth 270 and speed 150, that is 4200 ms.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                keepInQueue = broadcastWidget.showNextInfo(); // 显示下一条的时机
            }
        }, (long) (1000 * (textWidth + quarterScreenWidth) / speed));
        
        // Uses the same delay as the animation, so the view is removed just as it leaves the
        // screen.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                removeSelf();
                // Only when showNextInfo returned false is the widget told that the queue run has
                // ended.
                if(!keepInQueue)broadcastWidget.onScrollFinished(); // 一条不间隔的语句滚完了
            }
        }, (long) (1000 * totalScrollDistance / speed));
        
        // The show event is sent once, when scrolling starts, not when it ends.
        reportShowEvent();
    }
    
    @Override
    public void onClick(View v)
    {
        BroadcastInfo tag = (BroadcastInfo) getTag();
        // Modes 1, 2, 3, 4 and 8 are handled; a tap on any other mode does nothing.
        switch (tag.getMode2())
        {
            case 1://房间礼物
            {
                // Mode 1 posts a RadioGiftEvent with the user name and sends a click event built
                // from the gift fields; a room name of "1" selects the giftbox event and any other
                // value selects giftwatch.
                if(tag != null && !TextUtils.isEmpty(tag.getUserName()))
                {
                    GiftGlobalBean gift = tag.getGift();
                    if(gift != null)
                    {
                        EventBus.getDefault().post(new RadioGiftEvent(tag.getUserName()));
                        
                        Map props = new HashMap<>();
                        props.put("sid", gift.getSn());//赠送方id
                        props.put("srid", gift.getDrid());//被送方id
                        props.put("stid", "");//主题id
                        props.put("gfid", gift.getGfid());//礼物id
                        props.put("rocc", gift.getBgl());//礼物数量
                        props.put("rocid", "");//排名外长id
                        props.put("st", System.currentTimeMillis()+"");//系统时间
                        if ("1".equals(tag.getRoomName())) {
                            PointManager.getInstance().sendDotWithRid("click_box_outside_giftbox|page_studio_l", DotUtil.mapToJson(props));
                        } else {
                            PointManager.getInstance().sendDotWithRid("click_box_outside_giftwatch|page_studio_l", DotUtil.mapToJson(props));
                        }
                    }
                }
            }break;
            case 2:
            {
                // Mode 2 jumps to the room named by the user name when it is set, otherwise opens
                // content2 as a web page. Contexts of any other activity type ignore the tap.
                if(context instanceof PlayerActivity)
                {
                    if (!TextUtils.isEmpty(tag.getUserName())) {
                        ((PlayerActivity) context).jumpToRoom(tag.getUserName());
                    } else {
                        ((PlayerActivity) context).openAdWeb(tag.getContent2());
                    }
                }else if(context instanceof  MobilePlayerActivity)
                {
                    if (!TextUtils.isEmpty(tag.getUserName())) {
                        ((MobilePlayerActivity) context).jumpToRoom(tag.getUserName());
                    } else {
                        ((MobilePlayerActivity) context).openAdWeb(tag.getContent2());
                    }
                }
            }break;
            // 系统套红
            case 3:
            {
                String radio_type = "";
                // The icon resource stored in duration decides radio_type: the notice icon gives
                // "1", the ad icon gives "2", and anything else leaves it empty.
                if (tag.getDuration() == R.drawable.ic_system_broadcast_noti) {
                    radio_type = "1";
                } else if (tag.getDuration() == R.drawable.ic_system_broadcast_ad) {
                    radio_type = "2";
                }
                
                if(context instanceof PlayerActivity)
                {
                    // If the user name is set, the view jumps to that room and reports it as rid
                    // with an empty jurl; otherwise, if content2 is set, it opens content2 and
                    // reports rid "0". When both are empty nothing happens.
                    if (!TextUtils.isEmpty(tag.getUserName())) {
                        ((PlayerActivity) context).jumpToRoom(tag.getUserName());
                        PointManager.getInstance().sendDotWithRid("click_msg_sysradio|page_studio_p", DotUtil.buildKeyValueJson("radio_type", radio_type,"radio_id",""+tag.getRoomId(),"jurl","", "rid", tag.getUserName())); 
                    } else if (!TextUtils.isEmpty(tag.getContent2())) {
                        ((PlayerActivity) context).openAdWeb(tag.getContent2());
                        PointManager.getInstance().sendDotWithRid("click_msg_sysradio|page_studio_p", DotUtil.buildKeyValueJson("radio_type", radio_type,"radio_id",""+tag.getRoomId(),"jurl",tag.getContent2(), "rid", "0"));
                    }
                }else if(context instanceof  MobilePlayerActivity)
                {
                    if (!TextUtils.isEmpty(tag.getUserName())) {
                        ((MobilePlayerActivity) context).jumpToRoom(tag.getUserName());
                        PointManager.getInstance().sendDotWithRid("click_msg_sysradio|page_studio_p", DotUtil.buildKeyValueJson("radio_type", radio_type,"radio_id",""+tag.getRoomId(),"jurl","", "rid", tag.getUserName()));
                    } else if (!TextUtils.isEmpty(tag.getContent2())) {
                        ((MobilePlayerActivity) context).openAdWeb(tag.getContent2());
                        PointManager.getInstance().sendDotWithRid("click_msg_sysradio|page_studio_p", DotUtil.buildKeyValueJson("radio_type", radio_type,"radio_id",""+tag.getRoomId(),"jurl",tag.getContent2(), "rid", "0"));
                    }
                }
            }break;
            case 4:
            {
                // A user name of "0" is treated the same as no room.
                if(!TextUtils.isEmpty(tag.getUserName()) && !TextUtils.equals(tag.getUserName(), "0"))
                {
                    String radio_type = "3";
                    if(context instanceof PlayerActivity)
                    {
                        ((PlayerActivity) context).jumpToRoom(tag.getUserName());
                        // s_type is "3" from PlayerActivity and "1" from MobilePlayerActivity; the
                        // cover value is sent as st.
                        PointManager.getInstance().sendDotWithRid("click_outside_noblebroadcast|page_studio_l", DotUtil.buildKeyValueJson("s_type", radio_type, "uid", tag.getAnchorName(),"srid",tag.getUserName(),"st",tag.getCover()));
                    } else if (context instanceof MobilePlayerActivity) {
                        ((MobilePlayerActivity) context).jumpToRoom(tag.getUserName());
                        PointManager.getInstance().sendDotWithRid("click_outside_noblebroadcast|page_studio_l", DotUtil.buildKeyValueJson("s_type", "1", "uid", tag.getAnchorName(),"srid",tag.getUserName(),"st",tag.getCover()));
                    }
                }
            }
            break;
            case 8:
                // Mode 8 jumps only when the user name is non-empty and not "0".
                if (!TextUtils.isEmpty(tag.getUserName()) && !TextUtils.equals(tag.getUserName(), "0")) {
                    if (context instanceof PlayerActivity) {
                        if (!TextUtils.isEmpty(tag.getUserName())) {
                            ((PlayerActivity) context).jumpToRoom(tag.getUserName());
                            // PlayerActivity reports s_type "2" in landscape and "3" in portrait;
                            // MobilePlayerActivity always reports "1".
                            PointManager.getInstance().sendDotWithRid("click_valentine_sysradio_room|page_studio_l", DotUtil.buildKeyValueJson("s_type", DeviceUtils.isLandscape() ? "2" : "3",
                                    "rid", tag.getUserName()));
                        }
                    } else if (context instanceof MobilePlayerActivity && !TextUtils.isEmpty(tag.getUserName())) {
                        ((MobilePlayerActivity) context).jumpToRoom(tag.getUserName());
                        PointManager.getInstance().sendDotWithRid("click_valentine_sysradio_room|page_studio_l", DotUtil.buildKeyValueJson("s_type", "1",
                                "rid", tag.getUserName()));
                    }
                }
                break;
        }
    }
    
    /**
     * Sends the same fields as the mode-1 click, but for any mode, as long as the tag has a user
     * name and a gift.
     */
    private void reportShowEvent()
    {
        BroadcastInfo tag = (BroadcastInfo) getTag();
        if(tag != null && !TextUtils.isEmpty(tag.getUserName()))
        {
            GiftGlobalBean gift = tag.getGift();
            if(gift != null)
            {
                Map props = new HashMap<>();
                props.put("sid", gift.getSn());//赠送方id
                props.put("srid", gift.getDrid());//被送方id
                props.put("stid", "");//主题id
                props.put("gfid", gift.getGfid());//礼物id
                props.put("rocc", gift.getBgl());//礼物数量
                props.put("rocid", "");//排名外长id
                props.put("st", System.currentTimeMillis()+"");//系统时间
                if ("1".equals(tag.getRoomName())) {
                    PointManager.getInstance().sendDotWithRid("show_box_outside_giftbox|page_studio_l", DotUtil.mapToJson(props));
                } else {
                    PointManager.getInstance().sendDotWithRid("show_box_outside_giftwatch|page_studio_l", DotUtil.mapToJson(props));
                }
            }
        }
    }

}
