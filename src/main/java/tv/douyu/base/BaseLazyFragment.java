/*
 * A fragment base that loads data lazily. onLazyLoad runs once, only after both onActivityCreated
 * and the first visible hint have called tryLazyLoad, in either order. Later visible hints and
 * non-first resumes call onVisible. Pauses and hidden hints call onInvisible, except the first
 * hide, which goes to onInvisibleFirst. All hooks are empty here so that subclasses can override
 * them.
 */
package tv.douyu.base;

import android.os.Bundle;

/**
 * <p>描述：懒加载</p>
 */
public class BaseLazyFragment extends SoraFragment {

    private static final String TAG = BaseLazyFragment.class.getSimpleName();

    private boolean isLoaded = false;//是否加载过了数据
    private boolean isViewCreated;//View是否被执行
    private boolean isFirstResume = true;
    private boolean isFirstTime = true;
    private boolean isFirstHide = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();//view加载好了，尝试加载数据
    }

    /**
     * 非首次恢复且用户可见时回调onVisible
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first onResume comes with initial creation, not a return to the page, so it is
        // skipped.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            if (getUserVisibleHint()) {
                onVisible();
            }
        }
    }

    /**
     * 当页面被覆盖时调用
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment currently marked visible reports becoming invisible on pause.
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
            if (isFirstTime) {
                isFirstTime = false;
                tryLazyLoad();
            } else {
                onVisible();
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
     * 数据的缓加载
     * 1、防止重复加载
     * 2、Vie加载完成以及显示到屏幕
     */
    protected synchronized void tryLazyLoad() {
        // A two-call gate: whichever of onActivityCreated or the first visible hint arrives first
        // only sets isViewCreated, and the second finds it set and loads. For example, if
        // onActivityCreated runs while the fragment is still hidden, the load waits for the first
        // visible hint. isLoaded prevents any further load.
        if (isViewCreated && !isLoaded) {
            isLoaded = true;
            onLazyLoad();
        } else {
            isViewCreated = true;
        }
    }

    /**
     * 页面加载完成可参与数据有关的操作了
     */
    /** Page id of the page dots; null where the page sends none. */
    protected String getDotPageId() {
        return null;
    }

    protected void onLazyLoad() {

    }

    /**
     * 从其他页面回到视野
     */
    protected void onVisible() {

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
