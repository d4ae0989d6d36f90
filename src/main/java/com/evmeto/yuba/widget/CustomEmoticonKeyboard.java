/*
 * Builds an input toolbar with an emoticon, image, post and vote icon above an emoticon panel that
 * starts hidden. The panel is a ViewPager of 35 emoticon names with one dot per page that follows
 * the selected page. switchEmotionKeyboard swaps between the system keyboard and the panel, with
 * isPopupShowing holding which is up. The panel appears 250 ms after the keyboard is asked to
 * hide, through a handler runnable that onEdtContentTouch can cancel. Emoticon and delete keys
 * from the adapter go to OnEmoticonClickListener; clicks on the emoticon, post and vote icons go
 * to OnToolBarClickListener with indexes 0, 1 and 2.
 */
package com.evmeto.yuba.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeto.yuba.R;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.ui.adapter.EmoticonsAdapter;
import com.evmeto.yuba.ui.adapter.EmoticonsPagerAdapter;
import com.evmeto.yuba.util.StringUtil;

import java.util.ArrayList;

/**
 * 表情键盘
 */
public class CustomEmoticonKeyboard extends LinearLayout implements View.OnClickListener, EmoticonsAdapter.KeyClickListener {

    // 日志输出
    protected DYLog logger = new DYLog(this.getClass().getSimpleName());
    /**
     * Changed only by showPopUpView and hidePopupView; switchEmotionKeyboard reads it to pick the
     * direction.
     */
    private boolean isPopupShowing;//表情选择框是否显示
    /**
     * Passed as the first argument to OnEmoticonClickListener so one callback can tell an emoticon
     * key from delete.
     */
    public static final String ACTION_EMOTICON = "emoticon";
    public static final String ACTION_DELETE = "delete";
    /**
     * switchEmotionKeyboard and the delayed runnable cast this to Activity to find the focused
     * view, so the keyboard must be created with an Activity context.
     */
    private Context mContext;

    // 输入法
    private InputMethodManager imm;

    // 表情按钮是否可点击
    private boolean isInputEmotionClickable;

    private ViewPager mViewPager;
    private LinearLayout mPopupView;

    private LinearLayout mLlInputToolbar;
    private ImageView mInputEmotion;
    private ImageView mInputImage;
    private ImageView mInputPost;
    private ImageView mInputVote;

    //定义一个LinearLayout来显示圆点图片
    private LinearLayout mLlPoint;

    /**
     * Drives both the names given to the pager adapter and the number of page dots.
     */
    private int mEmoticonNum = 35;  //表情数量
    /**
     * Held as a Double because it comes from Math.ceil; loops compare their int index against it
     * directly.
     */
    private Double mTotalPage;

    public CustomEmoticonKeyboard(Context context) {
        super(context);
        // The order matters: imm is fetched first, then initView, which reads mContext for dots
        // and adapter, and only then listeners, which need the icons found by initView.
        isInputEmotionClickable = true;
        mContext = context;
        initLocalData(context);
        initView();
        initListener();
    }

    public CustomEmoticonKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        isInputEmotionClickable = true;
        mContext = context;
        initLocalData(context);
        initView();
        initListener();
    }

    private void initLocalData(Context context) {
        // 获取系统输入法
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initView() {
        // Inflated unattached and added with addView at the end of this method, after every child
        // has been looked up.
        View keyboard = LayoutInflater.from(getContext()).inflate(R.layout.yb_view_keyboard, this, false);
        //输入框工具栏
        mLlInputToolbar = (LinearLayout) keyboard.findViewById(R.id.ll_input_image);
        mInputEmotion = (ImageView) keyboard.findViewById(R.id.iv_input_emotion);
        mInputImage = (ImageView) keyboard.findViewById(R.id.iv_input_image);
        mInputPost = (ImageView) keyboard.findViewById(R.id.iv_em_post);
        mInputVote = (ImageView) keyboard.findViewById(R.id.iv_em_vote);
        //表情框
        mPopupView = (LinearLayout) keyboard.findViewById(R.id.ll_popupwindow);
        // Hidden at start to match isPopupShowing's default of false.
        mPopupView.setVisibility(View.GONE);
        //支持表情的viewpager
        mViewPager = (ViewPager) keyboard.findViewById(R.id.emoticons_pager);
        enablePopupView();

        //表情页面总页数小圆点图片
        mLlPoint = (LinearLayout) keyboard.findViewById(R.id.ll_point);
        initPointView();

        this.addView(keyboard);
    }

    private void initPointView() {
        // Dots are counted at 21 emoticons per page: 35 / 21.0 = 1.67, rounded up to 2 dots.
        mTotalPage = Math.ceil(mEmoticonNum / 21.0);
        for (int i = 0; i < mTotalPage; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 0, 0, 0);
            imageView.setLayoutParams(params);
            //默认选中的是第一个小圆点
            if (i == 0) {
                imageView.setImageResource(R.drawable.yb_orange_point);
            } else {
                imageView.setImageResource(R.drawable.yb_gray_point);
            }
            mLlPoint.addView(imageView);
        }
    }

    private void enablePopupView() {
        ArrayList<String> names = new ArrayList<>();
        // Names are built for 1 to 35 in order, so each list position matches its emoticon number
        // minus one.
        for (short i = 1; i <= mEmoticonNum; i++) {
            names.add(com.evmeto.yuba.util.StringUtil.formatEmoji(i));
        }
        EmoticonsPagerAdapter adapterPager = new EmoticonsPagerAdapter(mContext, names, this);
        mViewPager.setAdapter(adapterPager);
        mViewPager.addOnPageChangeListener(new GuidePageChangeListener());
    }

    private void initListener() {
        // Only three icons get this listener; mInputImage gets none here, so onClick never sees
        // its id.
        mInputEmotion.setOnClickListener(this);
        mInputPost.setOnClickListener(this);
        mInputVote.setOnClickListener(this);
    }

    /**
     * 控制键盘的显示和隐藏
     */
    public void switchEmotionKeyboard(View targetView) {
        // When the panel is up, it is hidden and the keyboard is shown for the view focused at
        // that moment. Otherwise the keyboard is hidden for targetView and the panel is scheduled
        // for 250 ms later.
        if (isPopupShowing) {
            //隐藏表情键盘
            hidePopupView();
            //显示系统键盘
            showSoftInput(((Activity) mContext).getCurrentFocus());
        } else {
            //隐藏系统键盘
            hideSoftInput(targetView);
            //显示表情键盘
            handler.postDelayed(runnable, 250);
        }
    }

    public void showSoftInput(View view) {
        if (view != null) {
            // SHOW_FORCED asks for the keyboard even though the request was not made by the user
            // directly.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public void hideSoftInput(View view) {
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示输入工具栏，根据isInputEmotionClickable变量显示文字图片
     *
     * @param isClickable true 表示表情按钮可点击
     */
    public void showInputToolbar(boolean isClickable) {
        // The icon and its clickability are set together, so a disabled icon also ignores taps.
        isInputEmotionClickable = isClickable;
        logger.d("showInputToolbar isInputEmotionClickable = " + isInputEmotionClickable);
        //表情icon的点击状态
        mInputEmotion.setImageResource(isInputEmotionClickable
                ? R.drawable.yb_icon_emoticon_normal
                : R.drawable.yb_icon_emoticon_unable);
        mInputEmotion.setClickable(isClickable);
    }

    /**
     * 隐藏表情选择容器
     */
    public void hidePopupView() {
        mPopupView.setVisibility(View.GONE);
        isPopupShowing = false;
        logger.d("hidePopupView isInputEmotionClickable = " + isInputEmotionClickable);

        mInputEmotion.setImageResource(isInputEmotionClickable
                ? R.drawable.yb_icon_emoticon_normal
                : R.drawable.yb_icon_emoticon_unable);
    }

    /**
     * 显示表情选择容器
     */
    public void showPopUpView() {
        mPopupView.setVisibility(VISIBLE);
        isPopupShowing = true;
        logger.d("showPopUpView isInputEmotionClickable = " + isInputEmotionClickable);

        // The key icon shows that a tap on it now brings back the system keyboard.
        mInputEmotion.setImageResource(R.drawable.yb_icon_key);
    }

    /**
     * Created with no looper argument, so it uses the looper of the thread that constructs the
     * view.
     */
    private Handler handler = new Handler();

    /**
     * Runs once per switch request. If nothing in the activity has focus, the panel is not shown
     * and isPopupShowing stays false.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            View focus = ((Activity) mContext).getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                showPopUpView();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Example: a tap on iv_em_post reaches the toolbar listener as index 1; nothing happens
        // while no listener is set.
        int id = v.getId();
        if (id == R.id.iv_input_emotion) {
            if (null != mOnToolBarClickListener) {
                mOnToolBarClickListener.onClick(v, 0);
            }
        } else if (id == R.id.iv_em_post) {
            if (null != mOnToolBarClickListener) {
                mOnToolBarClickListener.onClick(v, 1);
            }
        } else if (id == R.id.iv_em_vote) {
            if (null != mOnToolBarClickListener) {
                mOnToolBarClickListener.onClick(v, 2);
            }
        }
    }

    /*********************键盘输入暴露出去到的监听******************/

    @Override
    public void keyClickedIndex(String index) {
        // The adapter's key string is forwarded unchanged as the index.
        if (mOnEmoticonClickListener != null) {
            mOnEmoticonClickListener.onClick(ACTION_EMOTICON, index);
        }
    }

    @Override
    public void keyDeleteContent() {
        if (mOnEmoticonClickListener != null) {
            // "-1" is sent as the index because a delete has no emoticon.
            mOnEmoticonClickListener.onClick(ACTION_DELETE, "-1");
        }
    }

    private OnToolBarClickListener mOnToolBarClickListener;

    /**
     * 当点击EditText时，取消待显示的表情容器。
     */
    public void onEdtContentTouch() {
        // A tap on the text within 250 ms of switching removes the pending runnable, so the panel
        // does not pop up over the keyboard.
        handler.removeCallbacks(runnable);
    }

    public boolean isPopupShowing() {
        return isPopupShowing;
    }

    public LinearLayout getLlInputToolbar() {
        return mLlInputToolbar;
    }

    public void setInputEmotionVisibility(int visibility) {
        mInputEmotion.setVisibility(visibility);
    }

    public void setInputImageVisibility(int visibility) {
        mInputImage.setVisibility(visibility);
    }

    public void setInputPostVisibility(int visibility) {
        mInputPost.setVisibility(visibility);
    }

    public void setInputVoteVisibility(int visibility) {
        mInputVote.setVisibility(visibility);
    }

    /**
     * 表情以及其他相关操作 监听接口
     */
    public interface OnToolBarClickListener {
        /**
         * index is 0 for the emoticon icon, 1 for post and 2 for vote, as set in onClick.
         */
        void onClick(View v, int index);
    }

    public void setOnToolBarClickListener(OnToolBarClickListener onToolBarClickListener) {
        mOnToolBarClickListener = onToolBarClickListener;
    }

    private OnEmoticonClickListener mOnEmoticonClickListener;

    /**
     * 表情键盘监听接口
     */
    public interface OnEmoticonClickListener {
        /**
         * value is ACTION_EMOTICON or ACTION_DELETE; index is the key string or "-1".
         */
        void onClick(String value, String index);
    }


    public void setOnEmoticonClickListener(OnEmoticonClickListener onEmoticonClickListener) {
        mOnEmoticonClickListener = onEmoticonClickListener;
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Example: with 2 dots and position 1, dot 1 turns orange and dot 0 gray. getChildAt
            // assumes the dot count set in initPointView.
            for (int i = 0; i < mTotalPage; i++) {
                if (i == position) {
                    ((ImageView) mLlPoint.getChildAt(i)).setImageResource(R.drawable.yb_orange_point);
                } else {
                    ((ImageView) mLlPoint.getChildAt(i)).setImageResource(R.drawable.yb_gray_point);
                }
            }
        }
    }
}
