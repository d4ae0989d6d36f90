/*
 * Base for fragments whose content sits in a pull-to-refresh frame under an app bar, with loading,
 * failure and empty overlays. Subclasses supply hasData and onRefreshStart. onRefreshBegin gates
 * each pull on network state and a minimum interval before calling onRefreshStart.
 * checkCanDoRefresh allows a pull only while the app bar is fully expanded. The plain show methods
 * act only while hasData is false, whereas showLoadOrFailView acts unconditionally.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.BaseView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.nf.view.DYPullRefreshHeader;
import tv.douyu.view.activity.webview.H5WebActivity;

public abstract class PullRefreshFragment extends BindFragment implements AppBarLayout.OnOffsetChangedListener,
                                                                          BaseView, PtrHandler
{
    /**
     * Values accepted by showLoadOrFailView; any other value leaves the overlays as they are.
     */
    public static final int SHOW_LOADING = 0x00000000;
    public static final int SHOW_FAIL = 0x000000001;
    public static final int SHOW_EMPTY = 0x0000000002;

    @InjectView(R.id.ptr_frame)
    public PtrFrameLayout ptrframe;
    @InjectView(R.id.error_message)
    public TextView errorMessage;
    @InjectView(R.id.more)
    public TextView more;
    @InjectView(R.id.retry)
    public TextView retry;

    @InjectView(R.id.loading)
    public View loading;
    @InjectView(R.id.load_failed)
    public View loadFailed;
    @InjectView(R.id.load_empty)
    public View loadEmpty;

    /**
     * Last vertical offset reported by the app bar; 0 means fully expanded.
     */
    private int mAppBarOffset = 0;
    /**
     * Minimum seconds between pulls that reach onRefreshStart. It is static, so the one value,
     * reset from AppConfig in each onPostCreateView, is shared by all instances, while
     * lastRefreshTime is kept per instance.
     */
    static long REFRESH_PROTECTED_TIME = 30;
    long lastRefreshTime = 0;

    @Override
    protected void onPostCreateView() {

        // Long.parseLong throws NumberFormatException if the configured value is not a whole
        // number.
        REFRESH_PROTECTED_TIME = Long.parseLong(AppConfig.getInstance().getLbsRefresh());
        initPtr();
        // With data, all overlays are hidden; without data, the frame is hidden so the overlays
        // show on their own.
        if(hasData()){
            hideLoading();
            hideFailView();
            if(loadEmpty != null){
                loadEmpty.setVisibility(View.GONE);
            }
        }else{
            if(ptrframe != null){
                ptrframe.setVisibility(View.GONE);
            }
        }
    }

    private void initPtr(){

        final DYPullRefreshHeader header = new DYPullRefreshHeader(getContext());
        ptrframe.setHeaderView(header);
        ptrframe.addPtrUIHandler(header);
        ptrframe.setPtrHandler(this);
        // Horizontal drags are not taken as pulls.
        ptrframe.disableWhenHorizontalMove(true);
    }

    protected abstract void onRefreshStart(PtrFrameLayout frame);

    public abstract boolean hasData();

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        this.mAppBarOffset = verticalOffset;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

        // A pull starts only when the app bar offset is 0 and PtrDefaultHandler finds that the
        // content cannot scroll up any further.
        return mAppBarOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @OnClick(R.id.more)
    public void errorMore(){
        H5WebActivity.startWithType(getContext(), WebPageType.DNS_HELPER);
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {

        // An offline pull ends at once with a toast and leaves lastRefreshTime unchanged, so the
        // next online pull is not throttled by it.
        if(!NetUtil.isConnected(getContext())){
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
            frame.refreshComplete();
            return;
        }

        //下拉刷新限制为REFRESH_PROTECTED_TIME秒内刷新一次
        if(System.currentTimeMillis() - lastRefreshTime < REFRESH_PROTECTED_TIME * 1000){
            // With REFRESH_PROTECTED_TIME 30, a pull 10 s after the last accepted one gives 10000
            // < 30000 and only closes the header; a pull at 31 s is accepted and starts a new
            // window. lastRefreshTime starts at 0, so the first pull passes.
            frame.refreshComplete();
        } else {
            lastRefreshTime = System.currentTimeMillis();
            onRefreshStart(frame);
        }
    }

    /**
     * 显示加载中的界面。
     */
    @Override
    public void showLoading() {
        if (loading != null) {
            // Loading shows only while there is no data yet; a refresh over existing content shows
            // only the pull header.
            if(!hasData()) {
                loading.setVisibility(View.VISIBLE);
                if (loadEmpty != null) {
                    loadEmpty.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 隐藏加载中的界面。
     */
    @Override
    public void hideLoading() {
        if (loading != null) {
            if (ptrframe != null) {
                // Also ends any pull in progress, so hideLoading closes the refresh header too.
                ptrframe.refreshComplete();
            }
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载失败的界面。
     */
    @Override
    public void showFailView(String msg) {
        if(loadFailed != null) {
            // With data, a failure leaves the content and the overlays as they are; without data,
            // the frame is hidden and only the failure view shows.
            if(!hasData()) {
                if (loadFailed != null) {
                    loadFailed.setVisibility(View.VISIBLE);
                }
                if (ptrframe != null) {
                    ptrframe.setVisibility(View.GONE);
                }
                if(loadEmpty != null){
                    loadEmpty.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 隐藏加载失败的界面。
     */
    @Override
    public void hideFailView() {
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
    }

    public void showLoadOrFailView(int state){

        // Unlike showLoading and showFailView, these cases ignore hasData and leave ptrframe's
        // visibility alone.
        switch (state){

            case SHOW_LOADING:
                if(loading != null){
                    loading.setVisibility(View.VISIBLE);
                }
                if(loadFailed != null){
                    loadFailed.setVisibility(View.GONE);
                }
                if(loadEmpty != null){
                    loadEmpty.setVisibility(View.GONE);
                }
                break;
            case SHOW_FAIL:
                if(loading != null){
                    loading.setVisibility(View.GONE);
                }
                if(loadFailed != null){
                    loadFailed.setVisibility(View.VISIBLE);
                }
                if(loadEmpty != null){
                    loadEmpty.setVisibility(View.GONE);
                }
                break;
            case SHOW_EMPTY:
                if(loading != null){
                    loading.setVisibility(View.GONE);
                }
                if(loadFailed != null){
                    loadFailed.setVisibility(View.GONE);
                }
                if(loadEmpty != null){
                    loadEmpty.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Hides all three overlays without touching ptrframe.
     */
    public void hideLoadOrFailView(){

        if(loading != null){
            loading.setVisibility(View.GONE);
        }
        if(loadFailed != null){
            loadFailed.setVisibility(View.GONE);
        }
        if(loadEmpty != null){
            loadEmpty.setVisibility(View.GONE);
        }
    }
}
