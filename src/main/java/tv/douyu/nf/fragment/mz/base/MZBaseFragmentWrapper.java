/*
 * Gives MZBaseFragment's hooks defaults for subclasses to override: no-op init and refresh hooks,
 * empty extra arguments, category id 1, no ad slot, and a lazily created MZBasePresenter reused on
 * every call.
 */
package tv.douyu.nf.fragment.mz.base;

import in.srain.cube.views.ptr.PtrFrameLayout;

import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.presenter.mz.MZBasePresenter;

/**
 *  此类提供默认配置，子类按需重写
 */
public abstract class MZBaseFragmentWrapper extends MZBaseFragment {

    @Override
    public void initData() {
    }

    @Override
    public void onRefreshLoad(PtrFrameLayout frame) {
    }

    @Override
    public Object[] getExtraArgs() {
        return new Object[]{};
    }

    @Override
    public int getCateId() {
        return 1;
    }

    private MZBasePresenter presenter = null;
    @Override
    public MZBaseContract.Presenter getPresenter() {
        if (presenter == null) {
            presenter = new MZBasePresenter();
        }
        return presenter;
    }

    @Override
    public int getAdvertisePosition() {
        // -1 makes showList skip ad loading.
        return -1;
    }
}
