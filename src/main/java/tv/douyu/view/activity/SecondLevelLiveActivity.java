/*
 * Shows one category, read from the intent's gameBean extra, as a scrollable row of tag tabs above
 * a ViewPager holding one ThirdLevelFragment per tag, plus a drop-down popup listing the same
 * tags. onCreate and onNewIntent call initData, which resets the selection and lists and calls
 * loadTags; its callback, on success or failure, prepends an All entry carrying the parent tag id
 * and calls buildTabs, which creates tabs and scroll offsets and then setupPager. Tab taps and
 * popup picks both go through viewPager.setCurrentItem, and onPageSelected updates selectedIndex,
 * tab styles and scroll position.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.BtViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.ThreeTypeBean;
import tv.douyu.view.fragment.ThirdLevelFragment;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.view.VariableLengthTextViewContainer;

public class SecondLevelLiveActivity extends SoraActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, VariableLengthTextViewContainer.OnItemClickListener {
    private View actionLayout;
    private View topView;
    private View dividerView;
    private View dropDownView;

    private ViewPager viewPager;
    private HorizontalScrollView tagScroll;

    private GameBean gameBean;
    private List<ThreeTypeBean> tagList;

    private PopupWindow filterPopup;

    private List<TextView> tagViews;
    /**
     * Tab index to the x position scrolled to when that tab is selected; filled in buildTabs.
     */
    private HashMap<Integer, Integer> tagOffsets;
    private ArrayList<SoraFragment> fragments;
    private PullToRefreshGridView gridView;
    protected ListViewPromptMessageWrapper promptWrapper;

    /**
     * Index shared by the pager, the tab highlight, the popup selection and the scroll restored in
     * onResume.
     */
    private int selectedIndex;
    /**
     * Running width of the tabs laid out so far, used only while buildTabs fills tagOffsets.
     */
    private int scrollOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_level);
        bindViews();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes initData read the new extras instead of those that first started the
        // activity.
        setIntent(intent);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted so the scroll runs after the tab row has been laid out; index 0 always scrolls to
        // 0 rather than to its stored offset.
        tagScroll.post(new Runnable() {
            @Override
            public void run() {
                int x = selectedIndex == 0 ? 0 : tagOffsets.get(selectedIndex);
                tagScroll.smoothScrollTo(x, 0);
            }
        });
    }

    private void initData() {
        // A new intent without gameBean keeps the previous one, which is then reloaded.
        if (getIntent().getExtras().getSerializable("gameBean") != null) {
            gameBean = (GameBean) getIntent().getExtras().getSerializable("gameBean");
        }
        if (gameBean != null) {
            setTxt_title(gameBean.getTagName());

            // Selection, offsets and lists are reset before the request, so every load starts on
            // the first tab.
            selectedIndex = 0;
            scrollOffset = 0;

            fragments = new ArrayList<>();
            tagViews = new ArrayList<>();
            tagOffsets = new HashMap<>();
            tagList = new ArrayList<>();
            loadTags();
        }
    }

    private void bindViews() {
        actionLayout = findViewById(R.id.action_layout);
        topView = findViewById(R.id.top_view);
        dropDownView = findViewById(R.id.drop_down_view);
        tagScroll = (HorizontalScrollView) findViewById(R.id.hsv_view);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        dividerView = findViewById(com.evmeto.yuba.R.id.divider);
        dropDownView.setOnClickListener(this);
        gridView = (PullToRefreshGridView) findViewById(R.id.live_gv);
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry empties the tag list so the All entry is not added twice.
                tagList.clear();
                loadTags();
            }
        }, gridView.getRefreshableView());
    }

    private void loadTags() {
        promptWrapper.showLoadingState();
        // Pull-to-refresh is off while loading; both callbacks turn it back on and hide the grid.
        gridView.setMode(PullToRefreshBase.Mode.DISABLED);
        APIHelper.getInstance().requestThreeTypes(getActivity(), gameBean.getTag_id(), new DefaultListCallback<ThreeTypeBean>(getBaseHandler(), true) {
            @Override
            public void onSuccess(List<ThreeTypeBean> threeTypeBeans) {
                super.onSuccess(threeTypeBeans);
                gridView.h();
                gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                gridView.setVisibility(View.GONE);
                // A null or empty response keeps the current list, so only the All entry is shown.
                if (threeTypeBeans != null && !threeTypeBeans.isEmpty()) {
                    tagList = threeTypeBeans;
                }

                // The label "全部" means All; it carries the parent tag id, and setupPager
                // recognises it by this name.
                ThreeTypeBean all = new ThreeTypeBean();
                all.setName("全部");
                all.setId(gameBean.getTag_id());
                tagList.add(0, all);

                buildTabs();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                gridView.h();
                gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                gridView.setVisibility(View.GONE);
                // Failure still builds a single All tab over the current list, so the parent
                // category still gets a page.
                ThreeTypeBean all = new ThreeTypeBean();
                all.setName("全部");
                all.setId(gameBean.getTag_id());
                tagList.add(0, all);
                buildTabs();
            }
        });

    }

    private void buildTabs() {
        if (tagList == null || tagList.isEmpty()) {
            return;
        }

        // The top row and divider show only when there is at least one child tag besides All.
        if (tagList.size() > 1) {
            // 含有子分类
            topView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
        }

        // Tabs, offsets and pages of an earlier build are dropped here, when the new ones are
        // made; the pager's current adapter keeps its own list until setupPager replaces it.
        fragments = new ArrayList<>();
        tagViews.clear();
        tagOffsets.clear();
        scrollOffset = 0;

        // 横向tab标签
        LinearLayout tabLayout = new LinearLayout(this);
        tabLayout.setGravity(Gravity.CENTER);
        // Tabs get 5dp side margins and padding of 10dp sideways and 5dp vertically.
        final int margin = DisPlayUtil.dp2px((Context) this, 5.0F);
        for (int i = 0; i < tagList.size(); i++) {
            ThreeTypeBean tag = tagList.get(i);
            TextView t = new TextView(this);
            t.setSingleLine();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            t.setLayoutParams(lp);
            t.setText(tag.getName());
            t.setPadding(2 * margin, margin, 2 * margin, margin);

            // Colours only the tab at selectedIndex, which is 0 after initData.
            if (selectedIndex == i) {
                t.setBackgroundResource(R.drawable.shape_cricle_orange);
                t.setTextColor(getResources().getColor(R.color.text_color_orange));
            } else {
                t.setBackgroundResource(R.drawable.shape_cricle_gray);
                t.setTextColor(getResources().getColor(R.color.grey_stroke));
            }
            final int index = i;
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                    if (index == 0) {
                        PointManager.getInstance().sendDotWithRid("click_tag_all|page_live", DotUtil.buildTagParams(gameBean.getTag_id()));
                    } else {
                        PointManager.getInstance().sendDotWithRid("click_tag_child|page_live",
                                DotUtil.buildChildTagParams(gameBean.getTag_id(), tagList.get(index).getId(), index));
                    }

                }
            });

            // measure(0, 0) asks for the unconstrained size, giving the text's natural width
            // before layout. With a margin of 10 px and widths 60 and 80, tab 0 gets offset 10 and
            // the running total becomes 70, then tab 1 gets 80 and the total 160.
            t.measure(0, 0);
            int textWidth = t.getMeasuredWidth();
            tagOffsets.put(i, scrollOffset + margin);
            scrollOffset += textWidth + margin;
            tagViews.add(t);
            tabLayout.addView(t);
        }
        // Replaces any row from an earlier build.
        tagScroll.removeAllViews();
        tagScroll.addView(tabLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        setupPager();
    }

    private void setupPager() {
        // One page per tag in tag order, so page index and tab index match; the All entry gets the
        // all-tags fragment.
        for (ThreeTypeBean tag : tagList) {
            if (tag.getName().equals("全部")) {
                fragments.add(ThirdLevelFragment.newInstanceAll(tag.getId(), false, true));
            } else {
                fragments.add(ThirdLevelFragment.newInstance(tag.getId(), false));
            }
        }
        BtViewPagerAdapter adapter = new BtViewPagerAdapter(getSupportFragmentManager(), fragments);
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * Builds a new popup each time it is opened, listing the tag names in tagList order so a
     * picked position is also a page index.
     */
    private void showFilterPopup() {
        List<String> names = new ArrayList<>();
        for (ThreeTypeBean tag : tagList) {
            names.add(tag.getName());
        }

        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_third_level, null);
        View upIcon = popupView.findViewById(R.id.up_icon);
        ScrollView scrollView = (ScrollView) popupView.findViewById(com.evmeto.yuba.R.id.scrollView);
        VariableLengthTextViewContainer container = new VariableLengthTextViewContainer(this);
        container.setOnItemClickListener(this);
        container.setData(names, selectedIndex);
        container.measure(0, 0);
        int height = container.getMeasuredHeight();
        // The list's height is capped at 132dp: a container measuring 500 px on a screen where
        // 132dp is 396 px gets 396 px and scrolls.
        int totalHeight = DisPlayUtil.dp2px((Context) this, 132.0F);
        scrollView.addView(container, ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height > totalHeight ? totalHeight : height));
        upIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });

        // Touches on the backdrop, like the up icon, close the popup.
        View popupLayout = popupView.findViewById(R.id.popup_layout);
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });
        filterPopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.setTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        // Dismissal shows the top row again, which onClick hid before opening the popup.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                topView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drop_down_view:
                topView.setVisibility(View.INVISIBLE);
                // showFilterPopup must run first, since it creates the filterPopup shown on the
                // next line.
                showFilterPopup();
                filterPopup.showAsDropDown(actionLayout);
                PointManager.getInstance().sendDotWithRid("click_tag_sel|page_live", DotUtil.buildTagParams(gameBean.getTag_id()));
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        // Uses the offset buildTabs stored for this page; page 0 goes to 0.
        int x = position == 0 ? 0 : tagOffsets.get(position);
        tagScroll.smoothScrollTo(x, 0);

        // Restyles all tabs so only the selected one is highlighted.
        for (int i = 0; i < tagViews.size(); i++) {
            TextView t = tagViews.get(i);
            if (position == i) {
                t.setBackgroundResource(R.drawable.shape_cricle_orange);
                t.setTextColor(getResources().getColor(R.color.text_color_orange));
            } else {
                t.setBackgroundResource(R.drawable.shape_cricle_gray);
                t.setTextColor(getResources().getColor(R.color.hint_black));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void OnClick(int pos) {
        // pos indexes the same tagList order as the pages, so it selects the matching page, and
        // onPageSelected then updates tabs and scroll.
        viewPager.setCurrentItem(pos);
        filterPopup.dismiss();
        if (pos == 0) {
            PointManager.getInstance().sendDotWithRid("click_tag_sel_all|page_live", DotUtil.buildTagParams(gameBean.getTag_id()));
        } else {
            PointManager.getInstance().sendDotWithRid("click_tag_sel_child|page_live",
                    DotUtil.buildChildTagParams(gameBean.getTag_id(), tagList.get(pos).getId(), pos));
        }
    }


}
