package tv.douyu.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import tv.douyu.model.bean.BtViewPagerModel;

/**
 * Base of the app's fragments: createView inflates the layout, injects its views and calls
 * onViewInflated; onPostCreate runs once the activity is created.
 */
public class SoraFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2 {

    private final Handler handler = new Handler();
    private BtViewPagerModel viewPagerModel;

    /**
     * Inflates layoutId into container (not attached), injects the annotated views and calls
     * onViewInflated. The bundle is the saved state the caller had, if any.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.inject(this, view);
        onViewInflated();
        return view;
    }

    /** Views are inflated and injected. */
    protected void onViewInflated() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onPostCreate(savedInstanceState);
    }

    /** The activity is created; the fragment's views are in place. */
    protected void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    public Handler getHandler() {
        return handler;
    }

    public BtViewPagerModel getViewPagerModel() {
        return viewPagerModel;
    }

    public void setViewPagerModel(BtViewPagerModel viewPagerModel) {
        this.viewPagerModel = viewPagerModel;
    }

    /** Old name of getHandler: the handler the fragment's request callbacks deliver on. */
    public Handler getRequestTag() {
        return handler;
    }

    /** Old name of getHandler, as getRequestTag. */
    public Handler getCallbackTag() {
        return handler;
    }

    /** Old names of getHandler, as getRequestTag. */
    public Handler getRequestContext() {
        return handler;
    }

    public Handler getRequestOwner() {
        return handler;
    }

    public Handler getGamePart() {
        return handler;
    }

    /** Old names of createView. */
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        return createView(inflater, container, savedInstanceState, layoutId);
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        return createView(inflater, container, savedInstanceState, layoutId);
    }

    /** This fragment (the callers hand it on as a Fragment). */
    public Fragment getFragment() {
        return this;
    }

    public Fragment getSelfFragment() {
        return this;
    }

    /** Pull-to-refresh callbacks; fragments with a refreshable list override them. */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }
}
