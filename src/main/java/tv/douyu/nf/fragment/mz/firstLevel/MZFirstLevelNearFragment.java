/*
 * Shows the nearby list for a first-level category. The category bean comes from the same
 * GET_FIRST_LEVEL bundle path as in the plain first-level fragment, but it is not given to the
 * adapter. Instead, getExtraArgs wraps the bean's cate id and name in an MZNearIdBean, and
 * getFetchId2 returns a new MZSecondLevelBean built from constants. The fragment also supplies its
 * own MZNearBasePresenter. Adapter, repository and presenter are created lazily and cached, and
 * releaseData clears only the adapter.
 */
package tv.douyu.nf.fragment.mz.firstLevel;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.firstLevel.MZFirstLevelNearAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZNearIdBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.firstLevel.MZFirstLevelNearRepository;
import tv.douyu.nf.fragment.mz.base.MZBaseFragmentWrapper;
import tv.douyu.nf.presenter.mz.MZNearBasePresenter;

public class MZFirstLevelNearFragment extends MZBaseFragmentWrapper {
    private static final String TAG = MZFirstLevelNearFragment.class.getSimpleName();
    private MZFirstLevelNearAdapter adapter;

    private MZFirstLevelBean firstLevelBean = null;
    private MZNearBasePresenter presenter2 = null;
    private MZFirstLevelNearRepository repository = null;

    public static MZFirstLevelNearFragment newInstance(MZFirstLevelBean firstLevelBean) {
        MasterLog.g(TAG, "MZFirstLevelNearFragment.newInstance firstLevelBean=" + firstLevelBean.toString());
        Bundle bundle = new Bundle();
        bundle.putSerializable("GET_FIRST_LEVEL", firstLevelBean);
        MZFirstLevelNearFragment fragment = new MZFirstLevelNearFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MasterLog.g(TAG, "onAttach");

        if (getArguments() != null) {
            // getExtraArgs dereferences firstLevelBean without a null check, so this read must
            // have happened first.
            firstLevelBean = (MZFirstLevelBean) getArguments().getSerializable("GET_FIRST_LEVEL");
        }

    }

    @Override
    public BaseAdapter<WrapperModel> getListAdapter() {
        if (adapter == null) {
            // Unlike the plain first-level adapter, this one receives no category bean.
            adapter = new MZFirstLevelNearAdapter(null);
        }
        return adapter;
    }

    @Override
    public void releaseData() {
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public BaseRepository<Observable<List<WrapperModel>>> getRepository() {
        if (repository == null) {
            repository = new MZFirstLevelNearRepository(getContext());
        }
        return repository;
    }

    @Override
    public Object getFetchId2() {
        // A new bean is built from fixed values on every call and does not depend on
        // firstLevelBean.
        return new MZSecondLevelBean("1", "", "", false);
    }

    @Override
    public Object[] getExtraArgs() {
        // Returns a one-element array. The category name is set after construction through
        // setFirstName rather than passed to the constructor.
        MZNearIdBean bean = new MZNearIdBean(firstLevelBean.getCateId(), "0", "0");
        bean.setFirstName(firstLevelBean.getName());
        return new Object[]{bean};
    }

    @Override
    public MZBaseContract.Presenter getPresenter() {
        if (presenter2 == null) {
            // Created once and reused; releaseData does not clear it.
            presenter2 = new MZNearBasePresenter();
        }
        return presenter2;
    }
}
