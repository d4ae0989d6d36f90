/*
 * Builds the upper half of the face capture screen in code: a camera surface underneath a layout
 * loaded through ResourceLoader. The layout's child views are found by tag, given their drawables
 * and animations, and then repositioned for a few device models. show and highlightStep animate
 * three numbered step circles. showDetection and showPromptText animate the prompt text in or out,
 * showTip shows a tip box that a delayed task hides, and reset clears the view for a new attempt.
 * Each animation is a single shared object, so every call installs a fresh listener holding this
 * view and replaces the listener from any earlier call.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.moblie.zmxy.pelrilia.creditsdk.face.camera.CameraSurfaceView;
import com.android.moblie.zmxy.pelrilia.creditsdk.face.camera.SurfaceEventListener;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.ResourceLoader;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.ScreenUtil;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.ViewFinder;
import com.megvii.livenessdetection.Detector.DetectionType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检测界面上半部分的view
 */
public class FaceDetectView extends RelativeLayout {
    CameraSurfaceView cameraView; // 摄像头
    TextView promptText, tipText; // 提示文字
    ImageView peopleImage; // 人像
    ImageView actionIcon; // 动作图标
    ImageView backCircle1, backCircle2, backCircle3; // 后面数字底环
    ImageView foreCircle1, foreCircle2, foreCircle3;// 前面数字底环
    ImageView actionBackground;// 动作背景
    ImageView closeImage;// 关闭按钮
    ImageView soundSwitchImage;// 语音开关按钮
    View closeArea; // 关闭按钮的区域
    View soundSwitchArea;// 语音开关区域
    RelativeLayout tipsLayout;// 动作提示整体布局
    /**
     * Records the last value passed to setSoundEnable, which also swaps the switch icon.
     */
    boolean soundEnabled;// 声音播放标志

    Animation transOutAnim, transInAnim;// 提示文字动画
    Animation stepAlphaAnim; // 数字出现动画
    Animation alphaInAnim, alphaOutAnim;// 人像动画（目前没用）
    Animation alphaRepeatAnim;// 提示框动画
    View actionView, starsView, shotcutView;// 动作view，星星扩散动画view，描边人像闪光动画view
    Animation starScaleAnim, starRotateAnim, starTransAnim, shotcutAnim; // 星星/扩散/闪光动画
    /**
     * Starts out as the very same Animation object as starScaleAnim, not a copy.
     */
    Animation nextAnim; // 上个数字消失后当前数字播放的动画
    WindowManager windowManager;
    View peopleRegion;// 人脸框
    TextView mineText;// 剩余时间文字（目前没用）
    TextView timeText;// 剩余时间
    FaceActionCallback listener;// 监听器
    /**
     * Created along with the view, so it uses the looper of the thread that builds the view;
     * showTip posts HidePromptTask on it.
     */
    private Handler uiHandler = new FaceDetectHandler(this); // 动作切换过程中回调
    private boolean active = true;// 视图是否活动（视图对用户可见标志）
    /**
     * Set to true by every showPromptText call and set back to false by reset.
     */
    boolean promptPending = false;// 是否正在显示动作切换的动画

    public FaceDetectView(Context context) {
        super(context);
        initViews();
    }

    public FaceDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FaceDetectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * 获取动作发生变化后需要在提示框展示的文字
     * 
     * @param detectType 动作类型
     * @return 展示的文字
     */
    private String promptOf(DetectionType detectType) {
        // Null, NONE, DONE and any other type without a case give the empty string, which
        // showPromptText treats as a request to hide the text. Both yaw directions share one
        // prompt.
        String prompt = "";
        if (null != detectType) {
            switch (detectType) {
                case BLINK:
                    prompt = "眨眨眼";
                    break;
                case MOUTH:
                    prompt = "张张嘴";
                    break;
                case POS_PITCH_UP:
                    prompt = "请抬一下头";
                    break;
                case POS_PITCH_DOWN:
                    prompt = "点点头";
                    break;
                case POS_YAW_RIGHT:
                    prompt = "按箭头方向转一下头";
                    break;
                case POS_YAW_LEFT:
                    prompt = "按箭头方向转一下头";
                    break;
                case POS_YAW:
                    prompt = "向左/右转头";
                    break;
                case NONE:
                    prompt = "";
                    break;
                default:
                    prompt = "";
                    break;
            }
        }
        return prompt;
    }

    /**
     * 隐藏提示框提示文字
     * 
     * @param text 需要展示的文字
     */
    private void showPrompt(String text) {
        // Used when the new text is empty: the out-animation runs, and its listener receives the
        // text. The listener is replaced on every call because transOutAnim is shared.
        transOutAnim.setAnimationListener(new TextAnimationEndListener(this, text));
        promptText.setVisibility(View.VISIBLE);
        promptText.startAnimation(transOutAnim);
    }

    /**
     * 初次展示提示框文字
     * 
     * @param text 展示的文字
     */
    private void updatePrompt(String text) {
        // The in-listener is installed even when the text is empty, although no animation starts
        // in that case.
        setTranslateInListener();
        if (!TextUtils.isEmpty(text)) {
            promptText.setVisibility(View.VISIBLE);
            // The text is set before the in-animation starts, so the new words are the ones
            // animated in.
            promptText.setText(text);
            promptText.startAnimation(transInAnim);
        }
    }

    /**
     * 替换提示文字
     * 
     * @param text 展示的文字
     */
    private void replacePrompt(String text) {
        setTranslateInListener();
        // The out-listener receives the new text, while promptText still shows the old text when
        // the out-animation begins.
        transOutAnim.setAnimationListener(new TextRevealAnimationListener(this, text));
        promptText.setVisibility(View.VISIBLE);
        // Clearing stops any animation still running on the view. The out-animation is then
        // started by a posted ShowPromptTask, in a later message on the UI thread rather than
        // inside this call.
        promptText.clearAnimation();
        promptText.post(new ShowPromptTask(this));
    }

    /**
     * 初始化动作采集界面上半部的控件
     */
    private void initViews() {
        // 包含摄像头和简单模式view
        RelativeLayout viewInflate = new RelativeLayout(getContext());
        // Both dimensions are MATCH_PARENT, so the camera and the overlay fill this view.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        viewInflate.setLayoutParams(layoutParams);

        // Added before the loaded layout, so RelativeLayout draws the overlay on top of the camera
        // preview.
        cameraView = new CameraSurfaceView(getContext());// 摄像头
        viewInflate.addView(cameraView);
        // 简单模式
        View faceDetect = ResourceLoader.loadLayout(getContext(), "layout/simple_pattern.mp3", viewInflate);
        addView(viewInflate);
        // 找到各个需要用到的view
        promptText = ViewFinder.findViewByTag(faceDetect, "simple_action_prompt", TextView.class);
        tipText = ViewFinder.findViewByTag(faceDetect, "simple_action_tip", TextView.class);
        actionIcon = ViewFinder.findViewByTag(faceDetect, "simple_action_icon", ImageView.class);
        peopleImage = ViewFinder.findViewByTag(faceDetect, "simple_people_thin", ImageView.class);
        closeImage = ViewFinder.findViewByTag(faceDetect, "simple_close", ImageView.class);
        closeImage.setImageDrawable(ResourceLoader.loadDrawable(getContext(), "image/simple_top_close.png"));
        closeArea = ViewFinder.findViewByTag(faceDetect, "simple_close_area", View.class);
        soundSwitchImage =
                ViewFinder.findViewByTag(faceDetect, "simple_sound_switch", ImageView.class);
        soundSwitchArea = ViewFinder.findViewByTag(faceDetect, "simple_sound_switch_area", View.class);
        soundSwitchImage.setImageDrawable(ResourceLoader.loadDrawable(getContext(), "image/simple_top_audio_open.png"));
        tipsLayout = ViewFinder.findViewByTag(faceDetect, "simple_tips", RelativeLayout.class);
        // 文字动画
        transOutAnim = ResourceLoader.loadAnimation(getContext(), "anim/facedetect_trans_out.mp3");
        transInAnim = ResourceLoader.loadAnimation(getContext(), "anim/facedetect_trans_in.mp3");
        // 动效圈圈外的透明变化动画
        alphaOutAnim = ResourceLoader.loadAnimation(getContext(), "anim/face_alpha_out.mp3");
        alphaInAnim = ResourceLoader.loadAnimation(getContext(), "anim/face_alpha_in.mp3");
        alphaRepeatAnim = ResourceLoader.loadAnimation(getContext(), "anim/face_alpha_repeater.mp3");

        actionView = ViewFinder.findViewByTag(faceDetect, "face_detect_action", View.class);
        starsView = ViewFinder.findViewByTag(faceDetect, "simple_stars", View.class);
        shotcutView = ViewFinder.findViewByTag(faceDetect, "simple_shotcut", View.class);
        shotcutAnim = ResourceLoader.loadAnimation(getContext(), "anim/face_alpha_shotcut.mp3");

        windowManager =
                (WindowManager) getContext().getApplicationContext().getSystemService(
                        Context.WINDOW_SERVICE);

        peopleRegion = ViewFinder.findViewByTag(faceDetect, "simple_people_thin_region", View.class);
        mineText = ViewFinder.findViewByTag(faceDetect, "simple_mine", TextView.class);
        timeText = ViewFinder.findViewByTag(faceDetect, "simple_time", TextView.class);
        // 星星动画
        starScaleAnim = ResourceLoader.loadAnimation(getContext(), "anim/ani_star_scale.mp3");
        // nextAnim and starScaleAnim refer to one object, so a listener set through either applies
        // to both.
        nextAnim = starScaleAnim;
        starTransAnim = ResourceLoader.loadAnimation(getContext(), "anim/ani_star_trans.mp3");
        starRotateAnim = ResourceLoader.loadAnimation(getContext(), "anim/ani_star_rotate.mp3");
        stepAlphaAnim = ResourceLoader.loadAnimation(getContext(), "anim/ani_star_alpha.mp3");

        backCircle1 = ViewFinder.findViewByTag(faceDetect, "backImage1", ImageView.class);
        backCircle1.setImageDrawable(ResourceLoader.loadDrawable(getContext(), "image/num_circle.png"));
        backCircle2 = ViewFinder.findViewByTag(faceDetect, "backImage2", ImageView.class);
        backCircle2.setImageDrawable(ResourceLoader.loadDrawable(getContext(), "image/num_circle.png"));
        backCircle3 = ViewFinder.findViewByTag(faceDetect, "backImage3", ImageView.class);
        backCircle3.setImageDrawable(ResourceLoader.loadDrawable(getContext(), "image/num_circle.png"));

        foreCircle1 = ViewFinder.findViewByTag(faceDetect, "foreImage1", ImageView.class);
        foreCircle2 = ViewFinder.findViewByTag(faceDetect, "foreImage2", ImageView.class);
        foreCircle3 = ViewFinder.findViewByTag(faceDetect, "foreImage3", ImageView.class);
        foreCircle1.setImageDrawable(ResourceLoader.loadDrawable(getContext(), "image/num_active_1.png"));
        foreCircle2.setImageDrawable(ResourceLoader.loadDrawable(getContext(), "image/num_active_2.png"));
        foreCircle3.setImageDrawable(ResourceLoader.loadDrawable(getContext(), "image/num_active_3.png"));

        actionBackground = ViewFinder.findViewByTag(faceDetect, "simple_action_background", ImageView.class);
        actionBackground.setImageDrawable(ResourceLoader.loadDrawable(getContext(), "image/nav_bg_cover.png"));
        // 事件绑定
        bindClickListeners();
        // 设置不同机型下人像位置
        adjustLayoutMargins();
    }


    /**
     * 展示提示框（采用默认展示时间）
     * 
     * @param text 展示的文字
     */
    private void showTipDefault(String text) {
        // The tip stays for 1000 + 1000 = 2000 ms, because showTip adds one second to the given
        // time.
        showTip(text, 1000);
    }

    /**
     * 该函数根据不同的机型来调节各个控件的位置，样式
     */
    private void adjustLayoutMargins() {

        // Reads the layout params of views looked up in initViews, so it must run after those
        // lookups; initViews calls it last.
        LayoutParams peopleImageLayout = (LayoutParams) peopleImage.getLayoutParams();
        LayoutParams peopleRegionLayout = (LayoutParams) peopleRegion.getLayoutParams();
        LayoutParams promptTextLayout = (LayoutParams) promptText.getLayoutParams();
        LayoutParams starsLayout = (LayoutParams) starsView.getLayoutParams();
        // M35系列及NX505J、Nexus 6、M040定制
        if (isM35Model() || "NX505J".equals(android.os.Build.MODEL)
                || "Nexus 6".equals(android.os.Build.MODEL) | "M040".equals(android.os.Build.MODEL)) {
            // For these models the portrait starts 80 dp and the face region 140 dp from the top,
            // converted to pixels by ScreenUtil.dp2px. Models are compared exactly here, unlike
            // the prefix checks in DeviceModelChecker.
            peopleImageLayout.topMargin = ScreenUtil.dp2px(getContext(), (float) 80);
            peopleRegionLayout.topMargin = ScreenUtil.dp2px(getContext(), (float) 140);
            // R831S、GT-I8552定制
        } else if ("R831S".equals(android.os.Build.MODEL) || "GT-I8552".equals(android.os.Build.MODEL)) {
            peopleImageLayout.topMargin = ScreenUtil.dp2px(getContext(), (float) 60);
            peopleRegionLayout.topMargin = ScreenUtil.dp2px(getContext(), (float) 120);
            if ("GT-I8552".equals(android.os.Build.MODEL)) {
                // Only GT-I8552, not R831S, also moves the prompt text and the stars view further
                // down.
                promptTextLayout.topMargin = ScreenUtil.dp2px(getContext(), (float) 410);
                starsLayout.topMargin = ScreenUtil.dp2px(getContext(), (float) 480);
            }
            // SCH-P729、XM50h定制
        } else if ("SCH-P729".equals(android.os.Build.MODEL) || "XM50h".equals(android.os.Build.MODEL)) {
            peopleImageLayout.topMargin = ScreenUtil.dp2px(getContext(), (float) 90);
            peopleRegionLayout.topMargin = ScreenUtil.dp2px(getContext(), (float) 150);
            // SM-T705按屏幕尺寸定制
        } else if ("SM-T705".equals(android.os.Build.MODEL)) {
            // SM-T705 scales a 480 x 640 reference layout to the real display, and multiplying
            // before dividing keeps integer precision. For example, a height of 1280 gives an
            // image top of 160, an image height of 994, a region top of 280 and a region height of
            // 600. A width of 800 gives a region width of 400.
            Display display = windowManager.getDefaultDisplay();
            int tmpWidth = display.getWidth();
            int tmpHeight = display.getHeight();
            peopleImageLayout.topMargin = tmpHeight * 80 / 640;
            peopleImageLayout.width = tmpWidth;
            peopleImageLayout.height = tmpHeight * 497 / 640;
            promptTextLayout.topMargin = tmpHeight * 410 / 640;
            starsLayout.topMargin = tmpHeight * 480 / 640;
            peopleRegionLayout.topMargin = tmpHeight * 140 / 640;
            peopleRegionLayout.width = tmpWidth * 240 / 480;
            peopleRegionLayout.height = tmpHeight * 300 / 640;
        }
        // Passing the params back to the views makes them lay out again with the new margins and
        // sizes.
        peopleImage.setLayoutParams(peopleImageLayout);
        peopleRegion.setLayoutParams(peopleRegionLayout);
    }

    /**
     * 判断该机型号是否为M35加一位数字
     * 
     * @return true：是 false：不是
     */
    private boolean isM35Model() {
        // matches() needs the whole model string to fit, so M351 passes while M35 alone or M3512
        // fail.
        Pattern p = Pattern.compile("M35\\d");
        Matcher matcher = p.matcher(android.os.Build.MODEL);
        return matcher.matches();
    }

    /**
     * 绑定关闭按钮和声音开关的事件
     */
    private void bindClickListeners() {
        // 关闭按钮
        closeArea.setOnClickListener(new FaceViewClickListener(this));
        // 声音开关
        soundSwitchArea.setOnClickListener(new SoundToggleClickListener(this));
    }

    /**
     * 展示界面（包括摄像头和简单动作识别界面）
     */
    public void show() {
        actionView.setVisibility(View.VISIBLE);
        promptText.setVisibility(View.VISIBLE);
        cameraView.setVisibility(View.VISIBLE);
        soundSwitchImage.setVisibility(View.VISIBLE);
        // Starts the first step's circle animation and then restores the default blue portrait.
        highlightStep(0);
        resetPeopleIcon();
    }

    /**
     * 暗淡数字
     * 
     * @param step 进行高亮的是第几个数字
     */
    public void highlightStep(int step) {
        // Steps 0, 1 and 2 animate the first, second and third circle pairs. Any other value, such
        // as 3 or -1, leaves the circles untouched.
        switch (step) {
            case 0:
                playStepAnimation(foreCircle1, backCircle1);
                break;
            case 1:
                playStepAnimation(foreCircle2, backCircle2);
                break;
            case 2:
                playStepAnimation(foreCircle3, backCircle3);
                break;
        }
    }

    /**
     * 展示动作的icon和提示
     * 
     * @param type 动作icon类型
     * @param text 提示
     */
    public void showActionPrompt(int type, String text) {
        // Types 0 and 1 pick the icon. Any other type keeps the current icon but still shows the
        // tip.
        switch (type) {
            case 0:
                actionIcon.setImageDrawable(ResourceLoader.loadDrawable(getContext(), "image/simple_action_warm.png"));
                break;
            case 1:
                actionIcon.setImageDrawable(ResourceLoader.loadDrawable(getContext(), "image/simple_action_light.png"));
                break;
        }
        showTipDefault(text);
    }

    /**
     * 该函数展示动作切换时的闪烁动画
     * 
     * @param iPrevious 上个数字
     * @param iCurrent 当前数字
     */
    public void playStepAnimation(View iPrevious, View iCurrent) {
        // 上个数字闪烁且透明动画监听
        stepAlphaAnim.setAnimationListener(new AnimationChainListener(this, iPrevious, iCurrent));
        // 当前数字闪烁动画监听
        starScaleAnim.setAnimationListener(new ClearAnimationListener(this, iCurrent));
        // The first view is made visible before its animation starts. The two listeners installed
        // just above receive both views and replace those from any earlier call, since
        // stepAlphaAnim and starScaleAnim are shared.
        iPrevious.setVisibility(View.VISIBLE);
        iPrevious.startAnimation(stepAlphaAnim);
    }

    /**
     * 展示检测动作
     * 
     * @param detectType 动作类型
     */
    public void showDetection(DetectionType detectType) {
        // Turns the action into text and lets showPromptText choose between hiding, first display
        // and replacing.
        showPromptText(promptOf(detectType));
    }

    /**
     * 展示提示框文字
     * 
     * @param text 展示的文字信息
     */
    public void showPromptText(String text) {
        promptPending = true;
        // Example: with the BLINK text showing and the MOUTH text requested, both are non-empty,
        // so replacePrompt runs. With no old text and empty new text, the method returns without
        // any animation.
        String promptString = promptText.getText().toString();
        if (TextUtils.isEmpty(promptString) && TextUtils.isEmpty(text)) {
            // 之前没有文字，且需要展示文字为空，不展示
            return;
        }

        if (TextUtils.isEmpty(text)) {
            // 隐藏提示框文字
            showPrompt(text);
        } else if (TextUtils.isEmpty(promptString)) {
            // 初次展示提示框文字
            updatePrompt(text);
        } else {
            // 替换提示框文字
            replacePrompt(text);
        }
    }

    /**
     * 展示信息提示框
     * 
     * @param tip 提示文字
     * @param time 展示时间
     */
    public void showTip(String tip, int time) {
        // 提示框开始闪烁动画
        actionIcon.startAnimation(alphaRepeatAnim);
        // The tip box blinks through actionIcon and stays visible for time + 1000 ms, until the
        // posted HidePromptTask stops the blink and hides it. Each call posts its own task.
        tipText.setText(tip);
        // 提示框进行展示
        tipsLayout.setVisibility(View.VISIBLE);
        // 提示框展示时间后隐藏
        uiHandler.postDelayed(new HidePromptTask(this), time + 1000);
    }

    /**
     * 将人像的锁定，错误，成功等图像设置为默认的模样
     */
    public void resetPeopleIcon() {
        // The drawable is loaded from resources again on every call.
        peopleImage.setImageDrawable(ResourceLoader.loadDrawable(getContext(), "image/people_thin_blue.png"));
    }

    /**
     * 展示摄像头
     */
    public void showCamera() {
        cameraView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏摄像头
     */
    public void hideCamera() {
        cameraView.setVisibility(View.GONE);
    }

    /**
     * 设置监听事件
     * 
     * @param listener 监听事件
     */
    public void setOnClickListener(FaceActionCallback listener) {
        // Overloads View.setOnClickListener by parameter type rather than overriding it. The
        // callback is only stored here, for the click listener objects that receive this view.
        this.listener = listener;
    }

    /**
     * 设置声音是否可用
     * 
     * @param enable true：可用 false：不可用
     */
    public void setSoundEnable(boolean enable) {
        // The flag and the icon change together. MusicBroadcast calls this with false when the
        // music volume is 0.
        soundEnabled = enable;
        if (soundEnabled) {
            soundSwitchImage.setImageDrawable(ResourceLoader.loadDrawable(getContext(), "image/simple_top_audio_open.png"));
        } else {
            soundSwitchImage.setImageDrawable(ResourceLoader.loadDrawable(getContext(), "image/simple_nav_audio_close.png"));
        }
    }

    /**
     * 设置CameraSurfaceViewListener事件
     * 
     * @param surfaceEventListener 对应事件
     */
    public void setSurfaceListener(SurfaceEventListener surfaceEventListener) {
        if (cameraView != null) {
            cameraView.setSurfaceViewListener(surfaceEventListener);
        }
    }

    /**
     * 设置提示框文字进入动画的监听
     */
    public void setTranslateInListener() {
        // Each call replaces the listener on the shared transInAnim with a new one holding this
        // view.
        transInAnim.setAnimationListener(new AnimationFlagResetListener(this));
    }

    /**
     * 进度：高亮第 index 个数字
     */
    public void setProgress(int index) {
        // Delegates to highlightStep, so values outside 0 to 2 do nothing.
        highlightStep(index);
    }

    /** Same as showDetection. */
    public void showDetectionType(DetectionType detectType) {
        showDetection(detectType);
    }

    /**
     * 重新开始检测时复位：停止数字动画，清除提示
     */
    public void reset() {
        // Clears the animations on all six circles, front and back, so no step animation carries
        // into the next attempt.
        View[] circles = {foreCircle1, foreCircle2, foreCircle3, backCircle1, backCircle2, backCircle3};
        for (View circle : circles) {
            if (circle != null) {
                circle.clearAnimation();
            }
        }
        promptPending = false;
        if (promptText != null) {
            promptText.clearAnimation();
            // Empty text makes the next showPromptText take the first-display path through
            // updatePrompt.
            promptText.setText("");
        }
        resetPeopleIcon();
    }
}
