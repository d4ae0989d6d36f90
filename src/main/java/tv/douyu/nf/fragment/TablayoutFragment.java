/*
 * Abstract base for pages that pair a TabLayout with a ViewPager, plus loading and failure views,
 * and it serves as the BaseView for a presenter. A subclass supplies the pager adapter through
 * createPagerAdapter. getPagerAdapter caches that adapter until clearPagerAdapter or onDestroyView
 * drops it. onPostCreateView attaches the adapter to the pager and the tabs, and hides the loading
 * and fail views if the adapter already has content. The show and hide methods null-check the
 * views, because they may be called when no views are bound.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import douyu.domain.BaseView;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * Describe :带TabLayout的Fragment的基类
 */
public abstract class TablayoutFragment extends BindFragment implements BaseView {

    @InjectView(R.id.tablayout)
    TabLayout tabLayout;

    @InjectView(com.evmeto.bridge.R.id.viewpager)
    ViewPager viewPager;

    @InjectView(R.id.error_message)
    TextView errorMessage;

    @InjectView(R.id.more)
    TextView more;

    /**
     * Opens the in-app web page of type DNS_HELPER.
     */
    @OnClick(R.id.more)
    public void errorMore() {
        H5WebActivity.startWithType(getContext(), WebPageType.DNS_HELPER);
    }

    @InjectView(R.id.retry)
    TextView retry;

    @InjectView(R.id.loading)
    View loading;

    @InjectView(R.id.load_failed)
    View loadFailed;


    private BasePagerAdapter pagerAdapter = null;

    /**
     * Declared package-private, so only subclasses in this package can implement it.
     */
    abstract BasePagerAdapter createPagerAdapter();

    /**
     * The adapter is created on first access and reused, so the pager and the tabs share one
     * instance.
     */
    protected BasePagerAdapter getPagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = createPagerAdapter();

        }
        return pagerAdapter;
    }

    /**
     * After this, the next getPagerAdapter call creates a fresh adapter.
     */
    protected void clearPagerAdapter() {
        pagerAdapter = null;
    }

    @Override
    protected void onPostCreateView() {
        // The adapter must be set before setupWithViewPager, which builds the tabs from the
        // pager's adapter.
        viewPager.setAdapter(getPagerAdapter());
        //TabLayout 绑定ViewPager
        tabLayout.setupWithViewPager(viewPager);

        if (isPagerReady()) {
            hideLoading();
            hideFailView();
        }
    }

    protected boolean isPagerReady() {
        return pagerAdapter != null && pagerAdapter.hasContent();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter along with the view, so a recreated view gets a new adapter from
        // createPagerAdapter.
        pagerAdapter = null;
    }

    @Override
    public void showLoading() {
        if(loading != null){
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if(loading != null){
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailView(String emptyTip) {
        // The emptyTip text is not used. The ViewPager is hidden together with showing the failure
        // view.
        if(loadFailed!=null){
            viewPager.setVisibility(View.GONE);
            loadFailed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFailView() {
        if(loadFailed != null){
            loadFailed.setVisibility(View.GONE);
        }
    }
}
