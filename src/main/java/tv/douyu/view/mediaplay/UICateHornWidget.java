/*
 * A single horn broadcast line that slides across the screen as a child of UIHornBroadCastWidget.
 * bindHorn sets the text and measures its width. startScroll animates translationX from the right
 * edge until the line is fully off the left, asks the parent for the next item once the text plus
 * a quarter screen has passed, and removes itself when the run ends. A tap reads the BroadcastInfo
 * stored as the view tag, switches or jumps to the named room and reports a click dot.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.nineoldandroids.animation.ObjectAnimator;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.model.bean.BroadcastInfo;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

public class UICateHornWidget extends LinearLayout implements View.OnClickListener{
    protected int textWidth;
    private Context context;
    private TextView contentText;
    private ImageView titleIcon;
    private UIHornBroadCastWidget hornWidget;
    /**
     * Result of hornWidget.showNextInfo(). If it is still false when the scroll ends,
     * onScrollFinished is called instead.
     */
    private boolean hornHandled;
    /**
     * Pixels per second: 150 in portrait and 330 in landscape, set in the constructor.
     */
    private int speed = 150;
    /**
     * A quarter of the screen width, used to delay the request for the next item.
     */
    private int startOffset;
    /**
     * Extra pixels added to the scroll distance; set it through setNeedAddWidth before
     * startScroll.
     */
    public int extraWidth;
    private boolean landscape = false;

    /**
     * Both delayed runnables go through this handler, so onDetachedFromWindow can drop them
     * together.
     */
    private Handler handler = new Handler()
    {
    };

    public UICateHornWidget(Context context, boolean landscale)
    {
        super(context);
        this.context = context;
        this.landscape = landscale;
        startOffset = DisPlayUtil.getScreenWidth(context) * 1 / 4;
        initView();
        setOnClickListener(this);
        speed = this.landscape?330:150;
    }

    public void bindHorn(BroadcastInfo broadcastInfo, UIHornBroadCastWidget hornWidget)
    {
        // startScroll's runnables call hornWidget, so bindHorn must run before startScroll. A null
        // info leaves the text and textWidth unchanged.
        this.hornWidget = hornWidget;
        if (broadcastInfo != null){
            SpannableStringBuilder spanBuilder = broadcastInfo.getContent();
            contentText.setText(spanBuilder);
            updateWidth(spanBuilder);
        }
    }

    public void setNeedAddWidth(int width){
        extraWidth = width;
    }

    private void initView()
    {
        View container = LayoutInflater.from(context).inflate(R.layout.view_cate_horn_widget, this);
        contentText = (TextView) container.findViewById(R.id.content_tv);
        titleIcon = (ImageView) container.findViewById(R.id.iv_title);
    }

    public void setTitleIcon(int resId){
        titleIcon.setImageResource(resId);
    }

    private void removeFromHorn()
    {
        hornWidget.removeView(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Cancels the pending next-item and removal runnables, so a detached view no longer calls
        // into hornWidget.
        handler.removeCallbacksAndMessages(null);
    }

    protected void updateWidth(SpannableStringBuilder spanBuilder)
    {
        if (contentText != null){
            // Width of the plain string plus a 20 dp margin. It is measured with the view's base
            // paint, so spans do not change the result.
            textWidth = (int) contentText.getPaint().measureText(spanBuilder.toString()) + DisPlayUtil.dp2px(getContext(),20);
        }
    }

    public void startScroll()
    {
        // Worked example in portrait: screenWidth 1080, textWidth 400 and extraWidth 0 give
        // totalDis 1480 and a duration of 1480000/150 = 9866 ms. With startOffset 270, the next
        // item is requested after 670000/150 = 4466 ms.
        int screenWidth = 0;
        if (landscape){
                    screenWidth = DisPlayUtil.getFullScreenWidth(context);
                }else {
                    screenWidth = DisPlayUtil.getWindowWidth(context);
                }
        int totalDis = screenWidth + textWidth + extraWidth;
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "translationX", screenWidth, -textWidth - extraWidth);
        animator.setDuration(totalDis * 1000 / speed);
        animator.start();
        animator.setInterpolator(new LinearInterpolator());

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run() {

                hornHandled = hornWidget.showNextInfo();
            }
        }, (textWidth + startOffset) * 1000 / speed);

        handler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    removeFromHorn();
                                    if (! hornHandled){
                                        hornWidget.onScrollFinished();
                                    }
                                }
                            },
                totalDis * 1000 / speed);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // getTag() must return the BroadcastInfo set by the caller. Landscape PlayerActivity
        // reports screen "2", any other PlayerActivity orientation "3", and MobilePlayerActivity
        // "1".
        BroadcastInfo  info = (BroadcastInfo)getTag();
        if (context instanceof PlayerActivity){
            if( !TextUtils.isEmpty(info.getUserName())){
                PlayerActivity ac = ((PlayerActivity)context);
                ac.switchRoom( info.getUserName());

                 CategoryHornBean bean = info.getHornInfo();
                 if (bean != null){
                     reportHornClick(ac.screenOrientation == PlayerConfig.ScreenOrientation.LANDSCAPE?"2":"3",bean.getUid(),info.getUserName(),bean.getTs());
                 }
            }

        }else if (context instanceof MobilePlayerActivity){
            if (!TextUtils.isEmpty(info.getUserName())){
                ((MobilePlayerActivity) context).jumpToRoom(info.getUserName());
                CategoryHornBean bean = info.getHornInfo();
                if (bean != null){
                    reportHornClick("1",bean.getUid(),info.getUserName(),bean.getTs());
                }
            }
        }
    }

    /**
     * Every entry point sends the same dot name; only the s_type value differs.
     */
    private void reportHornClick(String screen, String sid, String srid, String st){
         PointManager.getInstance().sendDotWithRid("click_outside_horn|page_studio_l",DotUtil.buildKeyValueJson("s_type",screen,"sid",sid,"srid",srid,"st",st));
    }
}
