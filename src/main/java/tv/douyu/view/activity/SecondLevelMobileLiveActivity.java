/*
 * Shows a game category's live streams split into sub-tag pages. It reads a GameBean from the
 * launch intent, fetches that game's sub-tags, puts a "全部" tag carrying the game's own tag id in
 * front, and builds one pill tab and one ThirdLevelFragment per tag, in the same order. The pager,
 * the horizontal tab strip and a drop-down popup of the same tags stay in step through
 * selectedIndex. Tab and popup clicks only move the pager, and onPageSelected then recolours the
 * tabs and scrolls the strip to the offset recorded in tabOffsets while the tabs were built. Taps
 * on tabs and popup items are reported to PointManager.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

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

public class SecondLevelMobileLiveActivity extends SoraActivity implements ViewPager.OnPageChangeListener,
    View.OnClickListener, VariableLengthTextViewContainer.OnItemClickListener {
  /**
   * Wraps the grid's refreshable view to show the loading state; its retry click clears tagList
   * and loads the tags again.
   */
  protected ListViewPromptMessageWrapper promptMessageWrapper;
  private View topView, dropDownView, divider, actionLayout;
  private HorizontalScrollView horizontalScrollView;
  private ViewPager viewPager;
  /**
   * One fragment per tagList entry, added in list order, so a pager position equals a tag index.
   */
  private ArrayList<SoraFragment> fragments;
  //标签列表
  private List<ThreeTypeBean> tagList;
  /**
   * Index of the current tab, shared by the pager, the tab strip, the popup and onResume; it
   * starts at 0, the prepended "全部" tag.
   */
  private int selectedIndex;
  private PullToRefreshGridView liveGridView;
  private List<TextView> tabViews;
  /**
   * Maps a tab index to the x position the strip scrolls to when that tab is selected; filled in
   * buildTabs.
   */
  private HashMap<Integer, Integer> tabOffsets;
  /**
   * Running sum of each tab's measured width plus padding, from which each tabOffsets entry is
   * derived.
   */
  private int scrollOffset; // totall offset
  private PopupWindow popupWindow;
  private GameBean gameBean;

  /**
   * Views are looked up before initData because loading uses promptMessageWrapper and liveGridView
   * straight away.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_third_level);
    initViews();
    initData();
  }

  @Override protected void onResume() {
    super.onResume();
    // Posted so the scroll runs once the strip has been laid out, restoring the strip position for
    // the current tab when the screen comes back; tab 0 scrolls to 0 rather than to its stored
    // offset.
    horizontalScrollView.post(new Runnable() {
      @Override public void run() {
        int 右移距离;
        if (selectedIndex == 0) {
          右移距离 = 0;
        } else {
          右移距离 = tabOffsets.get(selectedIndex);
        }
        horizontalScrollView.smoothScrollTo(右移距离, 0);
      }
    });
  }

  private void initData() {
    if (getIntent().getExtras().getSerializable("gameBean") != null) {
      gameBean = (GameBean) getIntent().getExtras().getSerializable("gameBean");
    }
    // The collections are created and the tags loaded only when a GameBean extra is present;
    // otherwise no tabs or pages are built.
    if (gameBean != null) {
      setTxt_title(gameBean.getTagName());
      MasterLog.g("secondlevel", "SecondLevelMobileLiveActivity mGameBean=" + gameBean.toString());
      fragments = new ArrayList<>();
      tabViews = new ArrayList<>();
      tabOffsets = new HashMap<>();
      tagList = new ArrayList<>();
      loadTags();
    }
  }

  private void initViews() {
    actionLayout = findViewById(R.id.action_layout);
    topView = findViewById(R.id.top_view);
    dropDownView = findViewById(R.id.drop_down_view);
    horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
    viewPager = (ViewPager) findViewById(R.id.viewPager);
    divider = findViewById(com.evmeto.yuba.R.id.divider);
    dropDownView.setOnClickListener(this);
    liveGridView = (PullToRefreshGridView) findViewById(R.id.live_gv);
    promptMessageWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
      @Override public void onClick(View v) {
        // 重新加载
        tagList.clear();
        loadTags();
      }
    }, liveGridView.getRefreshableView());
    liveGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
  }

  /**
   * 加载游戏标签
   */
  private void loadTags() {
    // Pulling is disabled while the request runs and set back to pull-from-start when it ends,
    // whether it succeeds or fails.
    promptMessageWrapper.showLoadingState();
    liveGridView.setMode(PullToRefreshBase.Mode.DISABLED);

    APIHelper.getInstance().getThreeTypeList(getActivity(), gameBean.getTag_id(), new DefaultListCallback<ThreeTypeBean>(getBaseHandler(), true) {
      @Override public void onSuccess(List<ThreeTypeBean> list) {
        super.onSuccess(list);
        liveGridView.h();
        liveGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        liveGridView.setVisibility(View.GONE);

        // A null or empty reply keeps the current tagList, so the "全部" tag is still added and at
        // least one tab is built.
        if (list != null && !list.isEmpty()) {
          tagList = list;
        }
          // The "全部" tag always goes to index 0 with the game's own tag id; a reply of two
          // sub-tags, for example, yields three tabs: "全部" followed by those two.
          ThreeTypeBean threeTypeBean = new ThreeTypeBean();
          threeTypeBean.setName("全部");
          threeTypeBean.setId(gameBean.getTag_id());
          tagList.add(0, threeTypeBean);
          buildTabs();
      }

      @Override public void onFailure(String code, String msg) {
        super.onFailure(code, msg);
        liveGridView.h();
        liveGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        liveGridView.setVisibility(View.GONE);

          // On failure the "全部" tag alone is added, so the whole category can still be browsed.
          ThreeTypeBean threeTypeBean = new ThreeTypeBean();
          threeTypeBean.setName("全部");
          threeTypeBean.setId(gameBean.getTag_id());
          tagList.add(0, threeTypeBean);
          buildTabs();
      }
    });
  }

  private void buildTabs() {
    if (tagList == null || tagList.isEmpty()) {
      return;
    }
    // With a single tag, which can only be "全部", the tab bar and divider are hidden.
    if (tagList.size() > 1) {
      topView.setVisibility(View.VISIBLE);
      divider.setVisibility(View.VISIBLE);
    } else {
      divider.setVisibility(View.GONE);
      topView.setVisibility(View.GONE);
    }
    LinearLayout parent = new LinearLayout(this);
    parent.setGravity(Gravity.CENTER);
    // 5dp in pixels, used as each tab's side margin and, doubled, as its horizontal inner padding.
    int padding = DisPlayUtil.dip2px((Context) this, 5.0F);

    for (int i = 0; i < tagList.size(); i++) {
      final ThreeTypeBean threeTypeBean = tagList.get(i);
      final TextView textView = new TextView(this);

      textView.setSingleLine();
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(padding, 0, padding, 0);

      textView.setLayoutParams(layoutParams);
      textView.setText(threeTypeBean.getName());
      textView.setPadding(padding * 2, padding, padding * 2, padding);
      if (selectedIndex == i) {
        textView.setBackgroundResource(R.drawable.shape_cricle_orange);
        textView.setTextColor(getResources().getColor(R.color.text_color_orange));
      } else {
        textView.setBackgroundResource(R.drawable.shape_cricle_gray);
        textView.setTextColor(getResources().getColor(R.color.grey_stroke));
      }
      final int index = i;
      // A tab click only moves the pager; onPageSelected then applies the selection. Index 0 is
      // reported as the all-tag event, and any other index with its child tag id and position.
      textView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          viewPager.setCurrentItem(index);
          if (index == 0) {
            PointManager.getInstance().reportEvent("click_tag_all|page_live",
                DotUtil.buildTagParam(gameBean.getTag_id()));
          } else {
            PointManager.getInstance().reportEvent("click_tag_child|page_live",
                DotUtil.buildChildTagParam(gameBean.getTag_id(), tagList.get(index).getId(), index));
          }
        }
      });
      // Measured unconstrained to get its natural width before layout. With padding 10 and tab
      // widths 80 then 100: tab 0 gets offset 10 and scrollOffset becomes 90; tab 1 gets offset
      // 100 and scrollOffset becomes 200.
      textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      int tvWidth = textView.getMeasuredWidth();
      tabOffsets.put(i, scrollOffset + padding);
      scrollOffset += tvWidth + padding;

      tabViews.add(textView);
      parent.addView(textView);
    }
    horizontalScrollView.addView(parent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    setupFragments();
  }

  private void setupFragments() {
    for (final ThreeTypeBean threeTypeBean : tagList) {
      // The all-tag is recognised by its name and created through newInstanceAll; every other tag
      // gets a plain instance for its own id.
      if (threeTypeBean.getName().equals("全部")) {
        fragments.add(ThirdLevelFragment.newInstanceAll(threeTypeBean.getId(), true, true));
      } else {
        fragments.add(ThirdLevelFragment.newInstance(threeTypeBean.getId(), true));
      }
    }
    viewPager.setAdapter(new BtViewPagerAdapter(getSupportFragmentManager(), fragments));
    viewPager.setOnPageChangeListener(this);
    viewPager.setCurrentItem(selectedIndex);
  }

  /**
   * Rebuilt on every drop-down click from the current tagList and selectedIndex, so the popup
   * highlights the current tab.
   */
  private void initPopupWindow() {
    List<String> infos = new ArrayList<>();
    for (ThreeTypeBean threeTypeBean : tagList) {
      infos.add(threeTypeBean.getName());
    }
    View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_third_level, null);
    View upIcon = view.findViewById(R.id.up_icon);
    ScrollView scrollView = (ScrollView) view.findViewById(com.evmeto.yuba.R.id.scrollView);
    VariableLengthTextViewContainer variableLengthTextViewContainer = new VariableLengthTextViewContainer(this);
    variableLengthTextViewContainer.setOnItemClickListener(this);
    variableLengthTextViewContainer.setData(infos, selectedIndex);
    // Measured with unspecified specs to get the height of all items; the scroll view is then
    // capped at 132dp. At density 2 the cap is 264px, so a 300px list scrolls inside 264px, while
    // a 200px list keeps its full height.
    variableLengthTextViewContainer.measure(0, 0);
    int measuredHeight = variableLengthTextViewContainer.getMeasuredHeight();
    int maxHeight = DisPlayUtil.dip2px((Context) this, 132.0F);
    scrollView.addView(variableLengthTextViewContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    scrollView.setLayoutParams(
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight > maxHeight ? maxHeight : measuredHeight));
    upIcon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        popupWindow.dismiss();
      }
    });
    // Taps on the popup's outer layout and on the up icon both close it.
    view.findViewById(R.id.popup_layout).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        popupWindow.dismiss();
      }
    });
    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    popupWindow.setAnimationStyle(R.style.PopupAnimation);
    popupWindow.setTouchable(true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    // The tab bar is hidden while the popup is open and made visible again whenever it closes.
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        topView.setVisibility(View.VISIBLE);
      }
    });
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.drop_down_view:
        // Hides the tab bar while the popup covers it; the popup's dismiss listener shows it
        // again.
        topView.setVisibility(View.INVISIBLE);
        initPopupWindow();
        popupWindow.showAsDropDown(actionLayout);
        PointManager.getInstance().reportEvent("click_tag_sel|page_live",
            DotUtil.buildTagParam(gameBean.getTag_id()));
        break;
      default:
        break;
    }
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  /**
   * Swipes, tab clicks and popup picks all end here: it stores the index, scrolls the strip to the
   * stored offset (0 for the first tab) and recolours every tab, with only the selected one
   * orange.
   */
  @Override public void onPageSelected(int position) {
    selectedIndex = position;
    int 右移距离;
    if (position == 0) {
      右移距离 = 0;
    } else {
      右移距离 = tabOffsets.get(position);
    }
    horizontalScrollView.smoothScrollTo(右移距离, 0);
    for (int i = 0; i < tabViews.size(); i++) {
      TextView tabView = tabViews.get(i);
      if (position == i) {
        tabView.setBackgroundResource(R.drawable.shape_cricle_orange);
        tabView.setTextColor(getResources().getColor(R.color.text_color_orange));
      } else {
        tabView.setBackgroundResource(R.drawable.shape_cricle_gray);
        tabView.setTextColor(getResources().getColor(R.color.hint_black));
      }
    }
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  /**
   * The position from the popup matches the pager and tagList index, so tagList.get(position)
   * picks that same tag.
   */
  @Override public void OnClick(int position) {
    // Moving the pager drives onPageSelected, which applies the selection; the popup is then
    // closed.
    viewPager.setCurrentItem(position);
    popupWindow.dismiss();
    if (position == 0) {
      PointManager.getInstance().reportEvent("click_tag_sel_all|page_live",
          DotUtil.buildTagParam(gameBean.getTag_id()));
    } else {
      PointManager.getInstance().reportEvent("click_tag_sel_child|page_live",
          DotUtil.buildChildTagParam(gameBean.getTag_id(), tagList.get(position).getId(), position));
    }
  }

}
