/*
 * Custom keyboard view that pages 34 emoji through a ViewPager and reports taps to the caller as
 * text actions. Construction inflates the layout, builds one indicator dot per page, fills the
 * pager with the formatted emoji strings, and adds the inflated view as its only child. The pager
 * adapter calls keyClickedIndex or keyDeleteContent on this view, which turn the tap into an
 * EmoticonDescCallback call. Taps are dropped until the caller sets that callback with
 * setEmoticonCallback.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeto.message.R;
import com.evmeto.message.adapter.EmoticonsAdapter;
import com.evmeto.message.adapter.EmoticonsPagerAdapter;
import com.evmeto.message.presenter.EmoticonPresenter;
import com.evmeto.message.utils.StringUtil;

import java.util.ArrayList;

public class EmoticonKeyboard extends LinearLayout implements EmoticonsAdapter.KeyClickListener {
    private static final String TAG = EmoticonKeyboard.class.getName();
    private View mView;
    private Context mContext;
    private ViewPager mViewPager;
    private LinearLayout mLlPoint;
    private InputMethodManager imm;
    /**
     * Page count held as a Double from Math.ceil; the int loops compare against it by unboxing.
     */
    private Double mTotalPage;
    /**
     * Action names passed to EmoticonDescCallback: ACTION_DELETE with empty content,
     * ACTION_EMOTICON with the looked-up descriptor.
     */
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_EMOTICON = "emoticon";
    private EmoticonDescCallback mCallback;

    public void setEmoticonCallback(EmoticonDescCallback mCallback) {
        this.mCallback = mCallback;
    }

    public EmoticonKeyboard(Context context) {
        super(context);
        mContext = context;
        initLocalData(context);
        initView();
    }

    public EmoticonKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLocalData(context);
        initView();
    }

    private void initLocalData(Context context) {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initView() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.im_view_emotionkey, null);
        mViewPager = mView.findViewById(R.id.emoticons_pager);
        mLlPoint = mView.findViewById(R.id.ll_point);
        initPointView();
        enablePopUpView();
        addView(mView);
    }

    private void initPointView() {
        // number of emoticon pages, one indicator point per page
        mTotalPage = Math.ceil(34.0 / 21);
        for (int i = 0; i < mTotalPage; i++) {
            ImageView v = new ImageView(mContext);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 0);
            v.setLayoutParams(params);
            // The first dot starts highlighted because the pager opens on page 0.
            if (i == 0) {
                v.setImageResource(R.drawable.shape_point_orange);
            } else {
                v.setImageResource(R.drawable.shape_point_gray);
            }
            mLlPoint.addView(v);
        }
    }

    private void enablePopUpView() {
        ArrayList<String> list = new ArrayList<>();
        // Emoji indices run from 1 to 34 inclusive, each turned into its display string by
        // StringUtil.formatEmoji.
        for (short i = 1; i <= 34; i++) {
            list.add(StringUtil.formatEmoji(i));
        }
        EmoticonsPagerAdapter mAdapter = new EmoticonsPagerAdapter(mContext, list, this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new GuidePageChangeListener());
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Highlights the dot at the selected page index and greys every other one, so the dot
            // count and the pager's page count must stay equal.
            for (int i = 0; i < mTotalPage; i++) {
                if (i == arg0) {
                    ((ImageView) mLlPoint.getChildAt(i)).setImageResource(R.drawable.shape_point_orange);
                } else {
                    ((ImageView) mLlPoint.getChildAt(i)).setImageResource(R.drawable.shape_point_gray);
                }
            }
        }
    }

    public interface EmoticonDescCallback {
        void onDescCallback(String action, String content);
    }

    @Override
    public void keyClickedIndex(String emoticonKey) {
        // A tapped key is resolved to its stored descriptor; an empty or null result sends
        // nothing.
        String descriptor = EmoticonPresenter.getInstance().queryDbDesc(emoticonKey);
        if (!TextUtils.isEmpty(descriptor)) {
            if (mCallback != null) {
                mCallback.onDescCallback(ACTION_EMOTICON, descriptor);
            }
        }
    }

    @Override
    public void keyDeleteContent() {
        if (mCallback != null) {
            // Delete carries an empty string as its content.
            mCallback.onDescCallback(ACTION_DELETE, "");
        }
    }

}
