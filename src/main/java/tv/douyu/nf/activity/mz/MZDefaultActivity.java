/*
 * Shows a category page whose pages depend on which intent extras arrive: a first-level category
 * bean, or a second-level bean together with a Game. onCreate reads the extras, registers with
 * EventBus and fills a ViewPager; when the bean's push-nearby flag is "1" the pager gets a hot
 * page at index 0 and a near page at index 1. onResume shows or hides the hot/near tab strip from
 * the same flag. Page swipes, tab clicks and NearEmpty2HotEvent all keep the tab highlight and the
 * static currentTab in step. The EventBus registration made in onCreate is released in onDestroy.
 */
package tv.douyu.nf.activity.mz;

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

import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.nf.adapter.adapter.mz.firstLevel.MZActivityAdapter;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.event.NearEmpty2HotEvent;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.fragment.mz.firstLevel.MZFirstLevelFragment;
import tv.douyu.nf.fragment.mz.firstLevel.MZFirstLevelNearFragment;
import tv.douyu.nf.fragment.mz.secondLevel.MZFaceScoreTitleFragment;
import tv.douyu.nf.fragment.mz.secondLevel.MZSecondLevelNearFragment;

/**
 * 兼容二级结构的一级P1和二级P1
 */

public class MZDefaultActivity extends BaseBackActivity {
    private static final String TAG = MZDefaultActivity.class.getSimpleName();

    @InjectView(R.id.toolbar)
    RelativeLayout actionLayout;
    @InjectView(R.id.ll_hot_near_container)
    LinearLayout llHotNearContainer;
    @InjectView(R.id.tv_hot)
    TextView tvHot;
    @InjectView(R.id.tv_near)
    TextView tvNear;
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(com.evmeto.bridge.R.id.tv_title)
    TextView tvTitle;
    private List<Fragment> fragments = null;
    private List<String> titles = null;
    private MZActivityAdapter adapter = null;
    private MZFirstLevelBean firstLevelBean = null;//一级P1二级P1传过来的父分类
    private MZSecondLevelBean secondLevelBean = null;//二级PC传过来的父分类
    /**
     * Game parcelable from the intent; only the second-level branches use it, to build their
     * fragments.
     */
    private Game game = null;

    // 1为热门,2为附近
    public static int currentTab = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nf_mzbase_activity);
        //接受传递过来的参数
        if (getIntent() != null) {
            // Any of the three extras may be missing and left null. If neither bean is present,
            // setupViewPager adds no pages.
            firstLevelBean = (MZFirstLevelBean) getIntent().getExtras().getSerializable("GET_FIRST_LEVEL");
            secondLevelBean = (MZSecondLevelBean) getIntent().getExtras().getSerializable("GET_SECOND_LEVEL");
            game = (Game) getIntent().getExtras().getParcelable("GET_GAME");
            if (firstLevelBean != null) {
                MasterLog.g(TAG, "firstLevelBean=" + firstLevelBean.toString());
            }
            if (secondLevelBean != null) {
                tvTitle.setText(secondLevelBean.getName());
                tvTitle.setText(game.getTag_name());
                MasterLog.g(TAG, "secondLevelBean=" + secondLevelBean.toString());
            }
            if (game != null) {
                MasterLog.g(TAG, "game=" + game.toString());
            }
        }


        // greenrobot EventBus rejects a second registration of the same subscriber, so the check
        // keeps register from being called twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This has to run after the extras are read, because the pages are chosen from the beans.
        setupViewPager();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Visibility and title are applied again on every resume. If both beans are present, the
        // second-level block runs last, so its flag and name win. Because this runs after
        // setupViewPager's first selectHotTab, that first call marks the hot tab only if the
        // layout already shows the container.
        if (firstLevelBean != null) {
            if ("1".equals(firstLevelBean.getPushNearby())) {
                setNearContainerVisible(true);
            } else {
                setNearContainerVisible(false);
            }
            tvTitle.setText(firstLevelBean.getName());
        }
        if (secondLevelBean != null) {
            if ("1".equals(secondLevelBean.getPushNearby())) {
                setNearContainerVisible(true);
            } else {
                setNearContainerVisible(false);
            }
            tvTitle.setText(secondLevelBean.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Rebuilds the page list from the beans. For example, a first-level bean with push-nearby "1"
     * gives [MZFirstLevelFragment, MZFirstLevelNearFragment], and any other value gives just the
     * first fragment. When both beans exist, the second-level pages are appended after the
     * first-level ones.
     */
    private void setupViewPager() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if (titles == null) {
            titles = new ArrayList<>();
        }

        // Emptying the lists first lets a repeated call rebuild the pages rather than append
        // duplicates.
        if (fragments.size() > 0) {
            fragments.clear();
        }
        if (titles.size() > 0) {
            titles.clear();
        }

        if (firstLevelBean != null) {
            if ("1".equals(firstLevelBean.getPushNearby())) {
                fragments.add(MZFirstLevelFragment.newInstance(firstLevelBean));
                fragments.add(MZFirstLevelNearFragment.newInstance(firstLevelBean));
            } else {
                fragments.add(MZFirstLevelFragment.newInstance(firstLevelBean));
            }
        }

        if (secondLevelBean != null) {
            if ("1".equals(secondLevelBean.getPushNearby())) {
                fragments.add(MZFaceScoreTitleFragment.newInstance2(game, true));
                // The near page needs a first-level bean, so one is built from the game's
                // push_nearby and cate_id.
                MZFirstLevelBean bean = new MZFirstLevelBean(game.getPush_nearby(), game.getCate_id(), "");
                fragments.add(MZSecondLevelNearFragment.newInstance(bean, secondLevelBean, false));
            } else {
                fragments.add(MZFaceScoreTitleFragment.newInstance2(game, true));
            }
        }

        // The adapter is created only on the first call and reused on later ones.
        if (adapter == null) {
            adapter = new MZActivityAdapter(getSupportFragmentManager(), fragments, titles);
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to the hot tab and 1 to the near tab. Any other position leaves
                // the tab state unchanged.
                if (position == 0) {
                    selectHotTab();
                } else if (position == 1) {
                    selectNearTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //init title
        selectHotTab();
    }

    @OnClick(R.id.tv_hot)
    public void hotClick() {
        selectHotTab();
        // The highlight is updated before the pager moves; the onPageSelected call that follows
        // selects the same tab again.
        viewPager.setCurrentItem(0);
    }

    @OnClick(R.id.tv_near)
    public void nearClick() {
        selectNearTab();
        // Page 1 exists only when push-nearby is "1". The tab strip is hidden otherwise, so this
        // click normally comes only when two pages exist.
        viewPager.setCurrentItem(1);
    }


    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. It returns
     * the user to the hot page and tab.
     */
    public void onEventMainThread(NearEmpty2HotEvent event) {
        if (event != null) {
            selectHotTab();
            viewPager.setCurrentItem(0);
        }
    }

    @OnClick(R.id.back_img)
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // On KitKat and later, the toolbar gets top padding equal to the status bar height, so its
        // content sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this.getContext()), 0, 0);
        }
    }

    @Override
    public void addToolBar(int iconResId) {
        // 覆盖BaseBackActivity

    }

    @Override
    protected void setToolBarInfo() {
        // 覆盖BaseBackActivity

    }

    private void selectHotTab() {
        // The highlight and currentTab change only while the tab strip is visible. On a
        // single-page screen, currentTab keeps its previous value, which is shared across all
        // instances because the field is static.
        if (llHotNearContainer.getVisibility() == View.VISIBLE) {
            if (tvHot != null) {
                tvHot.setSelected(true);
            }
            if (tvNear != null) {
                tvNear.setSelected(false);
            }
            currentTab = 1;
        }
    }

    private void selectNearTab() {
        if (llHotNearContainer.getVisibility() == View.VISIBLE) {
            if (tvHot != null) {
                tvHot.setSelected(false);
            }
            if (tvNear != null) {
                tvNear.setSelected(true);
            }
            currentTab = 2;
        }
    }

    /**
     * The null checks let this be called before the views are bound without failing.
     */
    public void setNearContainerVisible(boolean visible) {
        if (visible) {
            if (llHotNearContainer != null) {
                llHotNearContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (llHotNearContainer != null) {
                llHotNearContainer.setVisibility(View.GONE);
            }
        }
    }
}
