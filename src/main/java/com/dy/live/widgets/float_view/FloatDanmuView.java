/*
 * A floating chat panel that keeps received chat lines in a ListView and can fold down to a single
 * marquee line. Every constructor inflates the layout and binds the views through
 * updateViewPosition. appendDanmu and setLiveCount post their UI work to the inherited handler
 * rather than touching views directly. onFloatClick flips the expanded flag through expand or
 * collapse. Each of those runs a 200 ms height animation on the list and a 180-degree rotation on
 * the arrow icon, then resizes the window through updateViewSize.
 */
package com.dy.live.widgets.float_view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.dy.live.adapter.FloatDanmuAdapter;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;

public class FloatDanmuView extends FloatBaseView {
    private static final String TAG = "ZC_FloatDanmuView";
    @InjectView(R.id.txtOneLine)
    TextView mTxtOneLineDanmu;
    @InjectView(R.id.txtLiveCount)
    TextView mTxtLiveCount;
    @InjectView(R.id.imgExpend)
    ImageView mImgExpend;
    @InjectView(R.id.oneLineLayout)
    LinearLayout mOneLineLayout;
    @InjectView(R.id.listViewDanmu)
    ListView mListViewDanmu;
    @InjectView(R.id.click_area)
    LinearLayout mClickArea;
    /**
     * Backing list shared with the adapter; only the runnable posted by appendDanmu adds to it.
     */
    private ArrayList<CharSequence> danmuList;
    private FloatDanmuAdapter adapter;
    /**
     * Starts true, so the first toggle in onFloatClick collapses the panel.
     */
    private boolean expanded = true;

    public FloatDanmuView(Context context) {
        super(context);
        updateViewPosition();
    }

    public FloatDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateViewPosition();
    }

    public FloatDanmuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateViewPosition();
    }

    /**
     * Inflates layout_float_danmu into this view and binds the fields. It registers this view as
     * the touch listener on four child views, then builds the adapter over danmuList. Every
     * constructor calls it, so it runs before any other method reads the fields.
     */
    protected void updateViewPosition() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_float_danmu, this);
        ButterKnife.inject(this);
        mTxtOneLineDanmu.setOnTouchListener(this);
        mImgExpend.setOnTouchListener(this);
        mOneLineLayout.setOnTouchListener(this);
        mClickArea.setOnTouchListener(this);
        danmuList = new ArrayList();
        adapter = new FloatDanmuAdapter(getContext(), R.layout.layout_float_danmu_item, danmuList);
        mListViewDanmu.setAdapter(adapter);
    }

    @Override
    void handleMessage3(Message msg) {

    }

    @Override
    void onFloatClick(View v) {
        MasterLog.c(TAG, "... [onFloatClick]");
        // Only the click area, the arrow and the live-count text toggle the panel; taps on other
        // views do nothing here. The reported stat is the new state: "1" after collapsing, "0"
        // after expanding.
        if (v.getId() == R.id.click_area || v.getId() == R.id.imgExpend || v.getId() == R.id.txtLiveCount) {
            Map<String, String> map = new HashMap();
            if (expanded) {
                collapse();
                map.put("stat", "1");
            } else {
                expand();
                map.put("stat", "0");
            }
            PointManager.getInstance().sendDotWithRid("click_anchorlive_stype_msg|page_anlivestype_game", DotUtil.mapToJson(map));
        }
    }

    public void appendDanmu(final CharSequence text) {
        MasterLog.c(TAG, "[appendTextView] text:" + text);
        // Null or empty text is dropped without posting anything.
        if (!TextUtils.isEmpty(text)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The list change and notifyDataSetChanged run together in the same posted
                    // runnable, so the adapter is told about each append right after it happens.
                    DUtils.removeLastItems(danmuList, 5000);
                    danmuList.add(text);
                    adapter.notifyDataSetChanged();
                    // While collapsed, the one-line text tracks the newest line. While expanded it
                    // keeps the fixed label that expand sets.
                    if (!expanded) {
                        mTxtOneLineDanmu.setText(text);
                    }
                }
            });
        }
    }

    public void setLiveCount(final CharSequence count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mTxtLiveCount.setText(count);
            }
        });
    }

    private void expand() {
        expanded = true;
        // Clearing both animations first stops an unfinished collapse from writing list heights
        // after this expand has begun.
        mListViewDanmu.clearAnimation();
        mImgExpend.clearAnimation();
        // Rotates the arrow from 180 to 0 degrees around its centre over 200 ms; setFillAfter
        // keeps the final angle once the animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(180.f, 0.f, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        mImgExpend.startAnimation(rotateAnimation);

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListViewDanmu.getLayoutParams();
                // Height grows linearly from 0 to 276 dp, converted to pixels; for example, at
                // interpolatedTime 0.5 the list is 138 dp high.
                params.height = DisPlayUtil.dip2px(getContext(), 0 + 276 * interpolatedTime);
                mListViewDanmu.setLayoutParams(params);
                MasterLog.f(TAG, "expand--- height = " + params.height);
            }
        };
        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The window is resized to 308 dp tall at the start, which is the 276 dp list plus
                // the 32 dp collapsed height, so the growing list has room. The width argument is
                // -100.
                updateViewSize(-100, DisPlayUtil.dip2px(getContext(), 308));
                mTxtOneLineDanmu.setText("聊天");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the list reaches full height it scrolls to the last item so the newest line
                // shows; with an empty adapter the position passed is -1.
                mListViewDanmu.smoothScrollToPosition(adapter.getCount() - 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mListViewDanmu.startAnimation(anim);
    }

    private void collapse() {
        expanded = false;
        mListViewDanmu.clearAnimation();
        mImgExpend.clearAnimation();
        RotateAnimation rotateAnimation = new RotateAnimation(0.f, 180.f, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        mImgExpend.startAnimation(rotateAnimation);

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListViewDanmu.getLayoutParams();
                // Height shrinks linearly from 276 dp to 0; for example, at interpolatedTime 0.25
                // it is 207 dp.
                params.height = DisPlayUtil.dip2px(getContext(), 276 - 276 * interpolatedTime);
                mListViewDanmu.setLayoutParams(params);
                MasterLog.f(TAG, "collapse--- height = " + params.height);
            }
        };
        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window shrinks to 32 dp only after the list has fully collapsed, so the list
                // is not cut off while it animates.
                updateViewSize(-100, DisPlayUtil.dip2px(getContext(), 32));
                // With no chat lines yet, the one-line text keeps the label that expand set.
                if (adapter.getCount() > 0) {
                    mTxtOneLineDanmu.setText(adapter.getItem(adapter.getCount() - 1));
                    // Marquee scrolling needs single-line mode plus the selected state, so all of
                    // these are set together to let a long last line scroll.
                    mTxtOneLineDanmu.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    mTxtOneLineDanmu.setSingleLine(true);
                    mTxtOneLineDanmu.setSelected(true);
                    mTxtOneLineDanmu.setFocusable(true);
                    mTxtOneLineDanmu.setFocusableInTouchMode(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mListViewDanmu.startAnimation(anim);
    }

    /**
     * Bound by the injector to the arrow's click, but the body is empty; toggling is done in
     * onFloatClick.
     */
    @OnClick(R.id.imgExpend)
    public void onClick() {
    }

}
