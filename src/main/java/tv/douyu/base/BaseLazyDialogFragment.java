/*
 * A dialog fragment base that runs onPageEnd once, after both the activity is created and the
 * fragment has first become visible, and reports later visibility changes through hooks.
 * onPageStart is the shared gate: the first of those two calls only marks the page ready, the
 * second runs onPageEnd, and isLoaded keeps it to a single run. onCreateDialog marks the fragment
 * visible, so for a dialog the load normally fires when onActivityCreated follows. Subclasses
 * override the empty hooks.
 */
package tv.douyu.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * <p>描述：懒加载DialogFragment</p>
 */
public class BaseLazyDialogFragment extends SoraDialogFragment {

    private static final String TAG = BaseLazyDialogFragment.class.getSimpleName();

    private boolean isPageReady;//页面是否加载好了
    private boolean isLoaded = false;//是否加载过了数据
    private boolean isFirstResume = true;
    private boolean isFirstTime = true;
    private boolean isFirstHide = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onPageStart();//页面加载好了，不论用户是否可见都尝试加载
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setUserVisibleHint(true);//初始默认设置为可见
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * 非首次恢复且用户可见时回调
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first onResume comes with the initial show and is skipped; each later one calls
        // getPageName if the fragment is marked visible.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            if (getUserVisibleHint()) {
                getPageName();
            }
        }
    }

    /**
     * 当页面被覆盖时调用
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment currently marked visible reports onInvisible on pause.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    /**
     * 可见变化时会调用
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Only the first visible hint feeds onPageStart; later visible hints call getPageName.
            if (isFirstTime) {
                isFirstTime = false;
                onPageStart();
            } else {
                getPageName();
            }
        } else {
            if (isFirstHide) {
                isFirstHide = false;
                onInvisibleFirst();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * 页面加载完成可参与数据有关的操作了(但用户是否可见无所谓)
     */
    protected synchronized void onPageStart() {
        // Example: the hint set in onCreateDialog calls this first and sets isPageReady; the call
        // from onActivityCreated then finds it ready and runs onPageEnd once. The method is
        // synchronized around both flags.
        if (isPageReady && !isLoaded) {
            isLoaded = true;
            onPageEnd();
        } else {
            isPageReady = true;
        }
    }

    /**
     * 页面加载完成可参与数据有关的操作了(在onPageStart()作判断，所以不必再添加啦)
     */
    protected void onPageEnd() {

    }

    /**
     * 页面再次可见时调用
     */
    protected void getPageName() {
    }

    /**
     * 初次进行页面隐藏
     */
    protected void onInvisibleFirst() {
    }

    /**
     * 页面不可见时调用
     */
    protected void onInvisible() {

    }

    /**
     * 是否还未首次可见
     */
    public boolean isFirstTime() {
        return isFirstTime;
    }

}
