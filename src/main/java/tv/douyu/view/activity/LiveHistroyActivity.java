/*
 * Shows watch history in two swipeable tabs, live rooms then videos, and clears the history of the
 * visible tab from the header's right button. onCreate inflates the layout, then sets up the
 * button and the pager. The pager order must stay in step with TAB_LIVE and TAB_VIDEO, because
 * onClick maps the pager's current position to a fragment through those constants. Page tracking
 * starts on resume and ends on pause under the same label.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.fragment.LiveHistoryFragment;
import tv.douyu.view.fragment.VideoHistoryFragment;
import tv.douyu.view.view.PagerSlidingTabStrip;

public class LiveHistroyActivity extends BaseBackActivity implements View.OnClickListener {
    /**
     * Pager positions of the two tabs. They match the order in which initViewPager adds the
     * fragments, and onClick relies on that match.
     */
    private static final int TAB_LIVE = 0;
    private static final int TAB_VIDEO = 1;
    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip viewpagerStrip;
    @InjectView(R.id.vp_history)
    ViewPager mViewPager;
    private List<Fragment> fragments = null;
    /**
     * Kept as fields so onClick can call clearHistory on the same instances that were handed to
     * the pager adapter.
     */
    private LiveHistoryFragment liveFragment;
    private VideoHistoryFragment videoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histroy);
        initRightButton();
        initViewPager();
    }

    private void initRightButton() {
        // btn_right is inherited from BaseBackActivity. This activity becomes its click listener,
        // so its clicks arrive in onClick.
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(R.string.clear);
        btn_right.setOnClickListener(this);
    }

    private void initViewPager() {
        fragments = new ArrayList<Fragment>();
        liveFragment = new LiveHistoryFragment();
        videoFragment = new VideoHistoryFragment();
        fragments.add(liveFragment);
        fragments.add(videoFragment);
        // Titles use the same order as the fragments list, live first and video second.
        String[] titles = new String[]{SoraApplication.getInstance().getString(R.string.live), SoraApplication.getInstance().getString(R.string.video)};
        mViewPager.setAdapter(new CustomPagerAdapter(getSupportFragmentManager(), fragments, titles));
        viewpagerStrip.setViewPager(mViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.startPageTracking(this, "观看历史");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.endPageTracking(this, "观看历史");
    }

    @Override
    protected String getPageCode() {
        return "page_history";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // Any position other than the two tab constants clears nothing.
                int position = mViewPager.getCurrentItem();//获取当前Fragment位置
                if (position == TAB_LIVE) {
                    liveFragment.clearHistory();
                } else if (position == TAB_VIDEO) {
                    videoFragment.clearHistory();
                }
                break;
            default:
                break;
        }
    }
}
