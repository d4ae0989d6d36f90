/*
 * Turns a list of game categories into a scrolling tab strip and a pager with one fragment per
 * category. setupTabs rebuilds the tab views, a title with an indicator bar beneath it, inside the
 * caller's layout, then creates each category's fragment reflectively and installs a new adapter.
 * Selecting a page, by swipe or by tab tap, recolors the titles, moves the indicator and posts a
 * delayed message that scrolls the strip toward the chosen tab. Tab taps also send analytics dots
 * and notify the position listener, which must be set before any tap.
 */
package tv.douyu.view.view;

import android.view.View.OnClickListener;
import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.LiveViewPagerAdapter;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GamePartBean;

public class LiveOneLevelViewPage extends ViewPager implements OnClickListener {
    /**
     * Title size in sp; measureTextWidth measures at the same 14 sp, so widths match the drawn
     * titles.
     */
    private static final float tabTextSize = 14;
    public LiveViewPagerAdapter adapter;
    private ArrayList<SoraFragment> fragments;
    private List<TextView> tabTitles;
    private List<ImageView> tabIndicators;
    private List<? extends GamePartBean> gameParts;
    /**
     * In setCurrentInfo, normalColor (white) marks the chosen tab and selectedColor every other
     * tab.
     */
    private int normalColor = Color.parseColor("#FFFFFF");
    private int selectedColor = Color.parseColor("#fdc1a9");
    private int currentPosition;
    private int pageIndex;
    /**
     * Last scroll target in pixels; scrollHandler compares against it to tell leftward moves from
     * rightward ones.
     */
    private int lastDistance;
    private FragmentActivity activity;
    private OnPageSelectorListener pageSelectorListener;
    private HorizontalScrollView tabScrollView;
    private OnTabPagePostionListener tabPositionListener;

    private Fragment parentFragment;
    private int tabPadding;

    public LiveOneLevelViewPage(Context context) {
        super(context);
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabIndicators = new ArrayList<>();
        tabPadding = DisPlayUtil.dip2px(context, 5);
    }

    public LiveOneLevelViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabIndicators = new ArrayList<>();
        tabPadding = DisPlayUtil.dip2px(context, 5);
    }

    /**
     * Earlier tabs, indicators and fragments are cleared first, so a repeat call replaces the
     * whole strip and adapter. The scroll view is kept for scrollHandler, and the parent
     * fragment's child manager hosts the pages.
     */
    public void setupTabs(FragmentActivity activity, Fragment fragment, List<GamePartBean> gamePart, LinearLayout menuLayout, HorizontalScrollView scrollView) {
        this.activity = activity;
        this.parentFragment = fragment;
        this.tabScrollView = scrollView;
        menuLayout.removeAllViews();
        tabTitles.clear();
        tabIndicators.clear();
        fragments.clear();
        gameParts = gamePart;
        int metricWidth = DeviceUtils.getScreenWidth(getContext());
        StringBuffer sb = new StringBuffer();
        int gamePartSize = gamePart.size();
        for (int i = 0; i < gamePartSize; i++) {
            sb.append(gamePart.get(i).getCate_name());
        }

        // Each tab is budgeted its text width plus four paddings, the same width its indicator bar
        // gets.
        int textMetricWidth = measureTextWidth(sb.toString()) + tabPadding * 4 * gamePartSize;

        int tabSpacing;
        // Spare screen width is shared out as equal margins on both sides of each tab. For
        // example, 1080 px of screen and 680 px of text across 4 tabs gives 400 / 8 = 50 px per
        // side. When the text does not fit, or there are no tabs, a fixed margin of twice the
        // padding is used. The resulting tabSpacing is never applied.
        if (gamePartSize > 0 && metricWidth > textMetricWidth)
            tabSpacing = (metricWidth - textMetricWidth) / (gamePartSize * 2);
        else
            tabSpacing = tabPadding * 2;

        for (int i = 0; i < gamePartSize; i++) {
            GamePartBean gameCategory = gamePart.get(i);
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            ImageView indicator = new ImageView(getContext());
            // Indicator height is tabPadding / 5 * 2 with integer division: 5 dp at 3x density is
            // 15 px, giving 3 * 2 = 6 px.
            android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(measureTextWidth(gameCategory.getCate_name()) + tabPadding * 4, tabPadding / 5 * 2);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            indicator.setBackgroundColor(normalColor);

            indicator.setLayoutParams(params);

            TextView gameTitle = new TextView(getContext());
            gameTitle.setSingleLine();
            RelativeLayout.LayoutParams titleparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            gameTitle.setLayoutParams(titleparams);
            gameTitle.setPadding(0, tabPadding / 2, 0, tabPadding / 2);
            gameTitle.setGravity(Gravity.CENTER);
            gameTitle.setTextSize(tabTextSize);
            gameTitle.setText(gameCategory.getCate_name());

            // Before any page is selected, the tab at index 1 starts highlighted with its
            // indicator shown; every other tab, index 0 included, starts in selectedColor with a
            // hidden indicator.
            if (i == 1) {
                gameTitle.setTextColor(normalColor);
                indicator.setVisibility(VISIBLE);
            } else {
                gameTitle.setTextColor(selectedColor);
                indicator.setVisibility(INVISIBLE);
            }

            gameTitle.setOnClickListener(tabClickListener);
            // The index stored as tag is how tabClickListener finds the page to select.
            gameTitle.setTag(i);
            tabTitles.add(gameTitle);
            tabIndicators.add(indicator);
            relativeLayout.addView(gameTitle);
            relativeLayout.addView(indicator);
            menuLayout.addView(relativeLayout);
        }
        setBtViewPagerAdapter(gamePart);
    }

    private void setBtViewPagerAdapter(List<GamePartBean> gamePart) {
        for (int i = 0; i < gamePart.size(); i++) {
            GamePartBean gameParts = gamePart.get(i);
            // The fragment class comes from the category and is created with its no-argument
            // constructor; if that throws, the error is printed and the category gets a tab but no
            // page.
            try {
                SoraFragment fragment = (SoraFragment) gameParts.getCurrentFragment().newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("cateId", gameParts.getCate_id());
                bundle.putString("push_vertical_screen", gameParts.getPush_vertical_screen() != null ? gameParts.getPush_vertical_screen() : "");
                bundle.putString("name", gameParts.getCate_name());
                bundle.putSerializable("model", gameParts);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new adapter over the fragment list is installed on each setup, along with a fresh page
        // change listener.
        adapter = new LiveViewPagerAdapter(parentFragment.getChildFragmentManager(), fragments);
        setAdapter(adapter);
        setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Builds a new Paint on each call and returns the text's pixel width at 14 sp, truncated to an
     * int.
     */
    private int measureTextWidth(String text) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(DisPlayUtil.sp2px(getContext(), 14));
        int width = (int) textPaint.measureText(text);
        return width;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The strip is updated before the outside listener hears of the new page.
            setCurrentInfo(position);
            if (pageSelectorListener != null) {
                pageSelectorListener.onPageSelected3(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public interface OnPageSelectorListener {
        /** Listeners implement one of the two names; the pager calls onPageSelected3. */
        default void onPageSelected3(int position) {
            onPageSelected(position);
        }

        default void onPageSelected(int position) {
        }
    }

    /**
     *  统计分类点击
     *  @param position 分类index
     */
    private void trackCategoryClick(int position){
        // The two fixed categories are matched by their localized names and get their own dots;
        // any other sends its id, or its name when the id is empty, with its position as JSON.
        final GamePartBean gameParts = this.gameParts.get(position);
        if (getContext().getString(R.string.commonly_use).equals(gameParts.getCate_name())) {
            PointManager.getInstance().sendDot("click_freq|page_live");
        }
        else if (getContext().getString(R.string.all).equals(gameParts.getCate_name())) {
            PointManager.getInstance().sendDot("click_all|page_live");
        }
        else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("cid", TextUtils.isEmpty(gameParts.getCate_id()) ? gameParts.getCate_name() : gameParts.getCate_id());
            map.put("pos", String.valueOf(position));
            PointManager.getInstance().sendDotWithParams("click_cate|page_live", JSON.toJSONString(map));
        }
    }

    private OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tab index comes from the tag; the position listener is told before the page
            // changes, and a null tabPositionListener throws here.
            int i = NumberUtils.toInt(v.getTag().toString());
            trackCategoryClick(i);
            tabPositionListener.onTabPositionChanged(i);
            setCurrentItem(i);
        }
    };

    public void setOnPageSelectorListener(OnPageSelectorListener onPageSelectorListener) {
        this.pageSelectorListener = onPageSelectorListener;
    }

    @Override
    public void onClick(View view) {
        NumberUtils.toInt(view.getTag().toString());
        // Re-applies the highlight and scroll for the page already shown, then reports
        // currentPosition to the tab listener.
        setCurrentInfo(getCurrentItem());
        setCurrentItem(getCurrentItem());
        tabPositionListener.onTabPositionChanged(currentPosition);
    }

    public void setOnTabPagePositionListener(OnTabPagePostionListener onTabPagePositionListener) {
        this.tabPositionListener = onTabPagePositionListener;
    }

    /**
     * arg1 carries the scroll target. Moving left, a target under 200 px snaps the strip to the
     * start, otherwise to the target; moving right, it scrolls only past 200 px. Going from 500 to
     * 150 scrolls to 0, while going from 0 to 150 does not scroll.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            MasterLog.f("juli", "distance__" + msg.arg1);
            if (msg.arg1 < lastDistance) {
                if (msg.arg1 < 200) {
                    tabScrollView.smoothScrollTo(0, 0);
                } else {
                    tabScrollView.smoothScrollTo(msg.arg1, 0);
                }
                lastDistance = msg.arg1;
            } else {
                if (msg.arg1 > 200) {
                    tabScrollView.smoothScrollTo(msg.arg1, 0);
                }
                lastDistance = msg.arg1;
            }
        }
    };

    public void setCurrentInfo(int currentPo) {
        // Any exception, such as a position past the last tab, is caught and dropped.
        try {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < currentPo; i++) {
                sb.append(tabTitles.get(i).getText().toString());
            }
            Message msg = new Message();
            msg.what = 1;
            // The target is the width of every title before this one plus 10 dp per tab: titles of
            // 84 and 56 px at 3x density put position 2 at 140 + 60 = 200. It is delivered after
            // 50 ms.
            msg.arg1 = measureTextWidth(sb.toString()) + DisPlayUtil.dip2px(activity, 10) * currentPo;
            scrollHandler.sendMessageDelayed(msg, 50);

            for (TextView textView : tabTitles) {
                textView.setTextColor(selectedColor);
            }

            for (ImageView indicator : tabIndicators) {
                indicator.setVisibility(INVISIBLE);
            }
            // After every tab is reset, only the chosen one gets normalColor and a visible
            // indicator.
            tabTitles.get(currentPo).setTextColor(normalColor);
            tabIndicators.get(currentPo).setVisibility(VISIBLE);

        } catch (Exception e) {

        }


    }

    /**
     * Receives the tab index on tab taps, and currentPosition on clicks of the pager itself.
     */
    public interface OnTabPagePostionListener {
        void onTabPositionChanged(int id);
    }
}
