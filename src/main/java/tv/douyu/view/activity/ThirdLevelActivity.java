/*
 * Shows one parent category's sub-categories as a row of tabs over a ViewPager holding one
 * ThirdLevelFragment per entry, plus a drop-down popup listing the same names. readIntentData
 * loads the list from the intent, inserts an extra 全部 entry carrying the parent id at index 0, and
 * shifts the requested position by one. initTabs builds the tab row, records each tab's scroll
 * offset and then calls initPages. Tab taps, popup picks and swipes all go through the ViewPager,
 * whose onPageSelected recolours the tabs and scrolls the row. Tab and popup taps also send click
 * dots through PointManager.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.BtViewPagerAdapter;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.ThreeTypeBean;
import tv.douyu.view.fragment.ThirdLevelFragment;
import tv.douyu.view.view.VariableLengthTextViewContainer;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 展示三级分类的Activity
 */
public class ThirdLevelActivity extends SoraActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, VariableLengthTextViewContainer.OnItemClickListener{

    private View dropDownView;
    private View actionLayout;
    private View topView;
    private HorizontalScrollView tabScrollView; //可横向滑动的视图
    private ViewPager viewPager;

    private List<ThreeTypeBean> typeList;
    private ArrayList<SoraFragment> fragments;
    private List<TextView> tabViews; //标签控件
    /**
     * Filled in initTabs with one entry per list index and read in onResume and onPageSelected.
     */
    private HashMap<Integer, Integer> tabScrollOffsets; //标签对应的偏移量 
    private View liveGrid;

    /**
     * Running sum of tab widths plus padding while initTabs lays out the row; used only to compute
     * offsets.
     */
    private int tabsWidth;
    private int currentPosition; //当前点击的标签的位置
    private String title; //标题
    private boolean isPortCate;
    private String parentCateId; //二级分类的id
    /**
     * Rebuilt by initPopup on every drop-down click and dismissed by its own views or by OnClick.
     */
    private PopupWindow dropDownPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_level);
        readIntentData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tabScrollView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll runs after the row is laid out; index 0 uses 0 rather than
                // its stored offset so the row starts at its left edge, and get would fail on
                // unboxing if currentPosition had no entry.
                int target = currentPosition == 0 ? 0 : tabScrollOffsets.get(currentPosition);
                tabScrollView.smoothScrollTo(target, 0);
            }
        });
    }

    /**
     * 读取来自意图的数据
     */
    private void readIntentData() {
        Intent intent = getIntent();
        // The extras bundle and the typeLists list are used without null checks, so both must be
        // present.
        currentPosition = intent.getExtras().getInt("position");
        typeList = intent.getExtras().getParcelableArrayList("typeLists"); //三级分类的列表
        title = intent.getExtras().getString("title");
        isPortCate = intent.getExtras().getBoolean("isPortCate");
        parentCateId = intent.getExtras().getString("parentCateId"); //二级分类的id

        /*添加全部标签*/
        ThreeTypeBean b = new ThreeTypeBean();
        b.setName("全部");
        b.setId(parentCateId);
        // The 全部 entry takes parentCateId as its id, which initPages hands to newInstanceAll.
        typeList.add(0, b);

        // Shifts the requested index past the inserted entry: position 2 in the received list
        // becomes 3. The received position must stay below the original list size, or no tab
        // matches it and onResume finds no offset.
        currentPosition ++;
        fragments = new ArrayList<SoraFragment>();
        tabViews = new ArrayList<TextView>();
        tabScrollOffsets = new HashMap<Integer, Integer>();
    }

    private void initViews() {
        actionLayout = findViewById(R.id.action_layout);
        topView = findViewById(R.id.top_view);
        topView.setVisibility(View.VISIBLE);
        dropDownView = findViewById(R.id.drop_down_view);
        tabScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        liveGrid = findViewById(R.id.live_gv);
        liveGrid.setVisibility(View.GONE);

        dropDownView.setOnClickListener(this);

        initTabs();

        /*设置标题*/
        setTxt_title(title);
    }

    private void initTabs() {
        // After readIntentData the list holds at least the 全部 entry, so on the onCreate path this
        // return is not taken; taking it would also skip initPages.
        if (typeList == null || typeList.isEmpty()){
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        // One DisPlayUtil.b value serves as the tab margin, the vertical padding and, doubled, the
        // horizontal padding.
        int padding = DisPlayUtil.b((Context) this, 5.0F);
        for (int i = 0; i < typeList.size(); i++){
            final ThreeTypeBean bean = typeList.get(i);
            TextView textView = new TextView(this);
            textView.setSingleLine();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.setMargins(padding, 0, padding, 0);
            textView.setLayoutParams(lp);
            textView.setText(bean.getName());
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            // Highlights the tab at the shifted currentPosition; onPageSelected redoes this
            // colouring on later changes.
            if (currentPosition == i){
                textView.setBackgroundResource(R.drawable.shape_cricle_orange);
                textView.setTextColor(getResources().getColor(R.color.text_color_orange));
            }else{
                textView.setBackgroundResource(R.drawable.shape_cricle_gray);
                textView.setTextColor(getResources().getColor(R.color.grey_stroke));
            }

            /**
             * 手动设置的点击事件
             */
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap only moves the pager; highlight and scrolling follow from
                    // onPageSelected.
                    viewPager.setCurrentItem(position);
                    /*手动点击主标题*/
                    if (position == 0) {
                        PointManager.getInstance().sendDot("click_tag_all|page_live", DotUtil.buildTidJson(parentCateId));
                    }else {
                        /*手动点击子标题*/
                        PointManager.getInstance().sendDot("click_tag_child|page_live", DotUtil.buildTidChildPosJson(parentCateId, typeList.get(position).getId(), position));
                    }
                }
            });

            // measure(0, 0) is unspecified on both axes, giving the text's natural width before
            // layout.
            textView.measure(0, 0);
            int textWidth = textView.getMeasuredWidth();
            // The offset is the left margin plus the widths and margins of earlier tabs: with
            // padding 10 and widths 40 and 60, tab 0 gets 10 and tabsWidth becomes 50, tab 1 gets
            // 60 and tabsWidth becomes 120, tab 2 gets 130.
            tabScrollOffsets.put(i, padding + tabsWidth);
            tabsWidth += textWidth + padding;
            
            tabViews.add(textView);
            layout.addView(textView);
        }
        tabScrollView.addView(layout, WRAP_CONTENT, MATCH_PARENT);

        initPages();
    }

    private void initPages() {
        for (ThreeTypeBean bean : typeList){
            // The all-category page is chosen by name, so any entry named 全部 gets newInstanceAll,
            // not only the one inserted at index 0.
            if (bean.getName().equals("全部")){
                fragments.add(ThirdLevelFragment.newInstanceAll(bean.getId(), isPortCate, true));
            }else{
                fragments.add(ThirdLevelFragment.newInstance(bean.getId(), isPortCate));
            }
        }
        viewPager.setAdapter(new BtViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(this);
        // Opens the page matching the tab highlighted in initTabs.
        viewPager.setCurrentItem(currentPosition);
    }

    private void initPopup() {

        // The popup lists the names in list order, so its positions equal pager positions, which
        // OnClick relies on.
        List<String> list = new ArrayList<>();
        for (ThreeTypeBean b : typeList) {
            list.add(b.getName());
        }

        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_third_level, null);
        View iconView = popupView.findViewById(R.id.up_icon);
        ScrollView sv = (ScrollView) popupView.findViewById(com.evmeto.yuba.R.id.scrollView);
        VariableLengthTextViewContainer container = new VariableLengthTextViewContainer(this);
        container.setOnItemClickListener(this);
        container.a(list, currentPosition);
        container.measure(0, 0);
        int containerHeight = container.getMeasuredHeight();
        int height = DisPlayUtil.b((Context) this, 132.0F);
        sv.addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The scroll view is as tall as its content up to the 132 cap: content measuring 180 keeps
        // 180, while content measuring 400 against a cap of 264 is cut to 264 and scrolls.
        sv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, containerHeight <= height ? containerHeight : height));

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownPopup.dismiss();
            }
        });
        popupView.findViewById(R.id.popup_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownPopup.dismiss();
            }
        });

        // Full-screen and focusable; up_icon and popup_layout both dismiss it, and its dismiss
        // listener shows topView again.
        dropDownPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        dropDownPopup.setAnimationStyle(R.style.PopupAnimation);
        dropDownPopup.setTouchable(true);
        dropDownPopup.setBackgroundDrawable(new BitmapDrawable());
        dropDownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                topView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.drop_down_view:
                // topView stays hidden while the popup is up; initPopup runs on every click, so
                // the popup is rebuilt with the current position each time.
                topView.setVisibility(View.INVISIBLE);
                initPopup();
                dropDownPopup.showAsDropDown(actionLayout);
                /*手动点击下拉按钮*/
                PointManager.getInstance().sendDot("click_tag_sel|page_live", DotUtil.buildTidJson(parentCateId));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Kept so onResume and the next popup use the latest page.
        currentPosition = position;
        int target = position == 0 ? 0 : tabScrollOffsets.get(position);
        tabScrollView.smoothScrollTo(target, 0);
        // Every tab is recoloured so only the selected index keeps the orange style.
        for (int i = 0; i < tabViews.size(); i++){
            TextView textView = tabViews.get(i);
            if (position == i){
                textView.setBackgroundResource(R.drawable.shape_cricle_orange);
                textView.setTextColor(getResources().getColor(R.color.text_color_orange));
            }else {
                textView.setBackgroundResource(R.drawable.shape_cricle_gray);
                textView.setTextColor(getResources().getColor(R.color.hint_black));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called by the popup container with the picked index, which equals the pager index because
     * both come from typeList.
     */
    @Override
    public void OnClick(int position) {
        viewPager.setCurrentItem(position);
        dropDownPopup.dismiss();
        // Index 0 reports only the parent id; other indices also send the child id and the index.
        if (position == 0) {
            /*手动列表点击全部*/
            PointManager.getInstance().sendDot("click_tag_sel_all|page_live", DotUtil.buildTidJson(parentCateId));
        }else {
            /*手动列表点击子标题*/
            PointManager.getInstance().sendDot("click_tag_sel_child|page_live", DotUtil.buildTidChildPosJson(parentCateId, typeList.get(position).getId(), position));
        }
    }

}
