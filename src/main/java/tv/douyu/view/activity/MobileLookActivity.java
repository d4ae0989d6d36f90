/*
 * Shows a two-page ViewPager, hot first and near second, for the category passed in the launching
 * intent. onCreate reads a GameBean and a flag from the extras and builds both fragments. Tab
 * clicks, page swipes and two EventBus events keep the selected state of the two tab labels and
 * the static currentTab in step with the visible page. onResume shows or hides the container
 * holding the tabs from the bean's push_nearby value. The EventBus registration made in onCreate
 * is undone in onDestroy.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.model.bean.GameBean;
import tv.douyu.nf.fragment.old.OldMobileHotFragment2;
import tv.douyu.nf.fragment.old.OldMobileNearFragment2;
import tv.douyu.view.eventbus.MobileHotEvent;
import tv.douyu.view.eventbus.RecoFaceToHotPage;

/**
 * 移动APP看主界面
 */
public class MobileLookActivity extends BaseBackActivity {
    private static final String TAG = MobileLookActivity.class.getSimpleName();
    /**
     * The list index is the page position: index 0 is the hot fragment and index 1 the near
     * fragment, matching TAB_HOT and TAB_NEAR.
     */
    private List<Fragment> fragments;
    private MainViewPagerAdapter pagerAdapter;
    @InjectView(R.id.tv_hot)
    TextView tvHot;
    @InjectView(R.id.tv_near)
    TextView tvNear;
    @InjectView(R.id.view_pager)
    ViewPager view_pager;
    @InjectView(R.id.toolbar)
    RelativeLayout action_layout;

    public static final int TAB_HOT = 0;
    public static final int TAB_NEAR = 1;

    /**
     * This field is static, so its value is shared by every instance and outlives a single screen.
     * onCreate does not reset it, so a new instance keeps the previous value until a tab is
     * clicked or a page is selected.
     */
    public static int currentTab = TAB_HOT;

    @InjectView(R.id.ll_hot_near_container)
    LinearLayout ll_hot_near_container;

    /**
     * The null checks let callers use this before the views are bound or after they are cleared
     * without a NullPointerException.
     */
    public void setNearContainerVisible(boolean visible) {
        if (visible) {
            if (ll_hot_near_container != null)
                ll_hot_near_container.setVisibility(View.VISIBLE);
        } else {
            if (ll_hot_near_container != null)
                ll_hot_near_container.setVisibility(View.GONE);
        }
    }

    private GameBean gameBean;
    /**
     * This flag is passed to the hot fragment and stays false when the intent carries no extras.
     */
    private boolean faceScoreGame = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_look);
        // Registering makes the two onEventMainThread methods receive events on the main thread.
        // The unregister call in onDestroy must stay paired with this call.
        EventBus.getDefault()
                .register(this);
        MasterLog.g("devuser-", "MobileLookActivity onCreate");
        // If there are no extras, gameBean stays null and onResume leaves the container's
        // visibility as the layout set it.
        if (getIntent() != null && getIntent().getExtras() != null) {
            gameBean = (GameBean) getIntent().getExtras().getSerializable("gameBean");
            // The key is spelled "isFaceScorGame" and must match the spelling the sender uses
            // exactly.
            faceScoreGame = getIntent().getExtras().getBoolean("isFaceScorGame", false);
            if (gameBean != null && "1".equals(gameBean.getPush_nearby())) {
                MasterLog.g(TAG, "点击了 gameBean = " + gameBean.toString());
            }
            MasterLog.g(TAG, "isFaceScorGame=" + faceScoreGame);
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the exact string "1" shows the container. A null or any other push_nearby value
        // hides it with GONE.
        if (null != gameBean) {
            if ("1".equals(gameBean.getPush_nearby())) {
                setNearContainerVisible(true);
            } else {
                setNearContainerVisible(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault()
                .unregister(this);
        super.onDestroy();
    }

    /**
     * Jumping to page 0 makes onPageSelected update the tab labels and currentTab whenever the
     * page actually changes.
     */
    public void onEventMainThread(MobileHotEvent event) {
        view_pager.setCurrentItem(0);
    }

    /**
     * The two flags are applied separately, so callers pass exactly one true value to keep a
     * single tab highlighted.
     */
    public void setTabSelected(boolean hot, boolean near) {
        if (tvHot != null) {
            tvHot.setSelected(hot);
        }
        if (tvNear != null) {
            tvNear.setSelected(near);
        }
    }

    /**
     * This method uses view_pager, tvHot and tvNear without null checks, so they must already be
     * bound when onCreate calls it.
     */
    private void initViews() {
        fragments = new ArrayList<Fragment>();
        // gameBean may be null here when the intent had no extras.
        fragments.add(OldMobileHotFragment2.newInstance(faceScoreGame, gameBean));

        fragments.add(new OldMobileNearFragment2());
        pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(pagerAdapter);
        // The pager starts on page 0, so the hot label is marked selected to match.
        setTabSelected(true, false);

        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTabSelected(true, false);
                currentTab = 0;
                view_pager.setCurrentItem(TAB_HOT);
                PointManager.getInstance()
                        .sendDot("click_recom_yanzhi_hot|page_home");
            }
        });

        tvNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTabSelected(false, true);
                currentTab = 1;
                view_pager.setCurrentItem(TAB_NEAR);
                PointManager.getInstance()
                        .sendDot("click_recom_yanzhi_near|page_home");
            }
        });
        // Swiping does not go through the click listeners, so this listener keeps the labels and
        // currentTab correct for swipes. Positions other than 0 and 1 are ignored because the
        // adapter holds only two fragments.
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    setTabSelected(true, false);
                    currentTab = 0;
                } else if (position == 1) {
                    setTabSelected(false, true);
                    currentTab = 1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The body is empty, so the base class's version of this method does not run for this screen.
     */
    @Override
    public void addToolBar(int layoutID) {
    }

    @OnClick(R.id.back_img)
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The left, right and bottom padding are set to 0. The top padding equals the status bar
        // height, so a 24-pixel status bar gives 24 pixels of top padding on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // leave room above the toolbar for the status bar
            action_layout.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    @Override
    protected void setToolBarInfo() {
    }

    /**
     * Unlike the MobileHotEvent handler, this one checks view_pager for null before jumping to
     * page 0.
     */
    public void onEventMainThread(RecoFaceToHotPage recoFace) {
        if (view_pager != null) {
            view_pager.setCurrentItem(0);
        }
    }
}
