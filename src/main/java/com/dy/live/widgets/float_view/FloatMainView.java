/*
 * A floating control widget that shows either a small logo or a panel of action buttons, fading
 * between the two. The constructor inflates and binds the layout. One second after attachment, a
 * posted task clears the ready flag and collapses to the logo; clicks are ignored until then.
 * onClick turns button ids into a Function and reports it to the FloatViewListener, while taps on
 * the logo or the collapse button call expand or collapse. Each switch sends a tracking dot and
 * resizes the window.
 */
package com.dy.live.widgets.float_view;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.util.DotUtil;

@SuppressLint("ViewConstructor")
public class FloatMainView extends FloatBaseView implements View.OnClickListener {
    private static final String TAG = "ZC_FloatView";
    @InjectView(R.id.imgLogo)
    ImageView mImgLogo;
    @InjectView(R.id.logoLayout)
    FrameLayout mLogoLayout;
    @InjectView(R.id.imgMsg)
    ImageView mImgDanmu;
    @InjectView(R.id.imgSoundoff)
    ImageView mImgMic;
    @InjectView(R.id.imgPrivacy)
    ImageView mImgPrivacy;
    @InjectView(R.id.layoutAction)
    RelativeLayout mLayoutAction;
    @InjectView(R.id.imgSpeed)
    ImageView mImgSpeed;
    @InjectView(R.id.imgIllegal)
    ImageView mImgIllegal;
    /**
     * Two shared animation objects; expand and collapse each replace both listeners before
     * starting, so the most recent call decides what they do.
     */
    private Animation fadeOutAnim;
    private Animation fadeInAnim;
    private FloatViewListener listener;
    /**
     * Starts true; clicks and float taps are ignored until the delayed task in onAttachedToWindow
     * sets it false.
     */
    private boolean ready = true;


    /**
     * The listener may be null; onClick checks it before reporting.
     */
    public FloatMainView(Context context, FloatViewListener listener) {
        super(context);
        this.listener = listener;
        updateViewPosition();
    }

    /**
     * Inflates layout_logo_float into this view and binds it. It makes this view the touch
     * listener on the logo and on the panel, then loads the shared fade animations that expand and
     * collapse reuse.
     */
    private void updateViewPosition() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_logo_float, this);
        ButterKnife.inject(this);
        mLogoLayout.setOnTouchListener(this);
        mLayoutAction.setOnTouchListener(this);

        fadeInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_200);
        fadeOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_200);
    }

    @Override
    public void setWindowParams(WindowManager wm, WindowManager.LayoutParams mWmParams) {
        super.setWindowParams(wm, mWmParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After one second the view collapses to the logo and starts accepting clicks; each attach
        // schedules this again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = false;
                collapse();
            }
        }, 1000);
    }

    @Override
    protected void handleMessage3(Message msg) {

    }

    @Override
    void onFloatClick(View v) {
        MasterLog.c(TAG, "FloatView [onFloatClick]");
        if (!ready) {
            // Only the logo layout toggles here: a visible logo expands to the panel, and a hidden
            // logo collapses back.
            if (v.getId() == R.id.logoLayout) {
                if (mLogoLayout.getVisibility() == View.VISIBLE) {
                    expand();
                } else {
                    collapse();
                }
            }
        }
    }

    @Override
    @OnClick({R.id.logoLayout, R.id.imgMsg, R.id.imgSoundoff, R.id.imgPrivacy,
            R.id.imgCollapse, R.id.imgHome, R.id.imgShare})
    public void onClick(View v) {
        // Clicks are dropped before the first collapse and whenever UIUtils.isFastClick reports a
        // rapid repeat.
        if (!ready && !UIUtils.isFastClick()) {
            Function function = null;
            switch (v.getId()) {
                case R.id.imgMsg:
                    function = Function.DANMU;
                    PointManager.getInstance().sendDot("click_anchorlive_stype_touch_msg|page_anlivestype_game");
                    break;
                // Privacy sets its Function but, unlike the other reporting buttons, sends no dot.
                case R.id.imgPrivacy:
                    function = Function.PRIVACY;
                    break;
                case R.id.imgSoundoff:
                    function = Function.MIC;
                    PointManager.getInstance().sendDot("click_anchorlive_stype_touch_mic|page_anlivestype_game");
                    break;
                case R.id.imgHome:
                    function = Function.HOME;
                    PointManager.getInstance().sendDot("click_anchorlive_stype_touch_dy|page_anlivestype_game");
                    break;
                case R.id.imgShare:
                    PointManager.getInstance().sendDot("click_anchorlive_stype_touch_share|page_anlivestype_game");
                    function = Function.SHARE;
                    break;
                // Collapse and logo taps change the layout and return early, so they never report
                // a Function to the listener.
                case R.id.imgCollapse:
                    collapse();
                    return;
                case R.id.logoLayout:
                    expand();
                    return;
            }
            if (listener != null) {
                listener.onFunctionSelected(function);
            }
        }
    }

    /**
     * Sends stat "0", then fades out the action panel. The start of that fade-out starts the logo
     * fade-in, and the fade-in makes the logo visible as it begins. When the fade-out ends, the
     * panel is removed and the window is resized.
     */
    private void collapse() {
        Map<String, String> map = new HashMap();
        map.put("stat", "0");
        PointManager.getInstance().sendDotWithRid("click_anchorlive_stype_touch|page_anlivestype_game", DotUtil.mapToJson(map));

        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mLogoLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mLogoLayout.startAnimation(fadeInAnim);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLayoutAction.setVisibility(GONE);
                MasterLog.g(TAG, "collapse update size w = " + mLogoLayout.getWidth() + "    h=" + mLogoLayout.getHeight());
                // The logo's width is passed for both dimensions, giving a square window as wide
                // as the logo.
                updateViewSize(mLogoLayout.getWidth(), mLogoLayout.getWidth());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLayoutAction.startAnimation(fadeOutAnim);
    }

    /**
     * Mirrors collapse in reverse and sends stat "1". The logo fades out; at the start of that
     * fade the window takes the panel's size and the panel fades in. When the logo fade ends, the
     * logo is hidden.
     */
    private void expand() {
        Map<String, String> map = new HashMap();
        map.put("stat", "1");
        PointManager.getInstance().sendDotWithRid("click_anchorlive_stype_touch|page_anlivestype_game", DotUtil.mapToJson(map));

        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mLayoutAction.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MasterLog.g(TAG, "expand update size w = " + mLayoutAction.getWidth() + "    h=" + mLayoutAction.getHeight());
                // Resizing happens before the panel fades in, so the panel is not clipped by the
                // smaller logo-sized window.
                updateViewSize(mLayoutAction.getWidth(), mLayoutAction.getHeight());
                mLayoutAction.startAnimation(fadeInAnim);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLogoLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLogoLayout.startAnimation(fadeOutAnim);
    }

    /**
     * Shows or hides the warning icon at once, with no animation.
     */
    public void setILLegalWarning(boolean isWarning) {
        MasterLog.c("[setILLegalWarning] isWarning:" + isWarning);
        mImgIllegal.setVisibility(isWarning ? View.VISIBLE : View.GONE);
    }

    public void setSpeed(String speed) {
        // Maps the string codes "0", "1" and "2" to three speed icons and leaves the icon
        // unchanged for any other value. A null argument throws NullPointerException from the
        // string switch.
        switch (speed) {
            case "0":
                mImgSpeed.setImageResource(R.drawable.ic_float_speed3);
                break;
            case "1":
                mImgSpeed.setImageResource(R.drawable.ic_float_speed2);
                break;
            case "2":
                mImgSpeed.setImageResource(R.drawable.ic_float_speed1);
                break;
            default:
                break;
        }
    }

    public void setFunctionState(Function function, boolean isOpen) {
        // Only DANMU, MIC and PRIVACY have icons here; HOME and SHARE fall to default. PRIVACY
        // also swaps the logo image, so the collapsed state reflects it.
        switch (function) {
            case DANMU:
                mImgDanmu.setImageResource(isOpen ? R.drawable.ic_float_danmu : R.drawable.ic_float_danmu_off);
                break;
            case MIC:
                mImgMic.setImageResource(isOpen ? R.drawable.ic_screen_mic : R.drawable.ic_screen_mic_off);
                break;
            case PRIVACY:
                mImgPrivacy.setImageResource(isOpen ? R.drawable.ic_float_privacy_on : R.drawable.ic_float_privacy);
                mImgLogo.setImageResource(isOpen ? R.drawable.ic_float_in_privacy : R.drawable.ic_float_logo);
                break;
            default:
                break;
        }
    }

    /**
     * Values that onClick reports; DANMU, MIC and PRIVACY also have on/off icons in
     * setFunctionState.
     */
    public enum Function {
        HOME, DANMU, MIC, SHARE, PRIVACY
    }

    /**
     * Callback that receives the Function picked in onClick.
     */
    public interface FloatViewListener {
        void onFunctionSelected(Function function);
    }
}
