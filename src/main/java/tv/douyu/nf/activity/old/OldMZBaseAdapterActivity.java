package tv.douyu.nf.activity.old;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import douyu.domain.BaseView;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;

/**
 * Base of the old tag screens: a title bar with back, a hot / nearby switch and a pager whose
 * adapter the subclass makes. The switch state is kept in currentState, which the pages read to
 * know whether they list hot or nearby rooms.
 */
public abstract class OldMZBaseAdapterActivity extends NFBaseActivity implements BaseView {

    public static final int STATE_HOT = 0;
    public static final int STATE_NEAR = 1;

    /** STATE_HOT or STATE_NEAR, shared by the pages of the screen. */
    public static int currentState = STATE_HOT;

    View backView;
    TextView titleText;
    View hotNearContainer;
    TextView hotText;
    TextView nearText;
    ViewPager viewPager;
    View loading;
    View loadFailed;

    protected BasePagerAdapter pagerAdapter;
    /** Whether the tag offers nearby rooms (push_nearby "1"). */
    protected boolean nearSwitch;

    /** The pager adapter of the screen; called once when the screen is created. */
    protected abstract BasePagerAdapter newAdapter();

    /** The layout of the screen. */
    protected abstract int bindFragmentLayoutId();

    /** Views are injected and the pager has its adapter. */
    protected abstract void onPostCreateView();

    protected abstract void onHotClick();

    protected abstract void onNearClick();

    @Override
    protected int bindLayoutId() {
        return bindFragmentLayoutId();
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        currentState = STATE_HOT;
        pagerAdapter = newAdapter();
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (hotText != null) {
            hotText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentState != STATE_HOT) {
                        setHotNearTVState(true, false);
                        onHotClick();
                    }
                }
            });
        }
        if (nearText != null) {
            nearText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentState != STATE_NEAR) {
                        setHotNearTVState(false, true);
                        onNearClick();
                    }
                }
            });
        }
        onPostCreateView();
    }

    public Context getContext() {
        return this;
    }

    protected void setTxt_title(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /** Shows or hides the hot / nearby switch. */
    protected void showHotNearTV(boolean show) {
        if (hotNearContainer != null) {
            hotNearContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Marks hot or nearby as chosen and records it in currentState. */
    protected void setHotNearTVState(boolean hot, boolean near) {
        currentState = near ? STATE_NEAR : STATE_HOT;
        if (hotText != null) {
            hotText.setSelected(hot);
        }
        if (nearText != null) {
            nearText.setSelected(near);
        }
    }

    /** Whether the pager has pages. */
    protected boolean hasData() {
        return pagerAdapter != null && pagerAdapter.hasContent();
    }

    @Override
    public void showLoading() {
        if (loading != null && !hasData()) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailView(String msg) {
        if (loadFailed != null && !hasData()) {
            loadFailed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFailView() {
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
    }
}
