/*
 * Shows the near list for a chosen second and third level. The factory packs both beans into the
 * arguments, and onAttach restores them. The getters lazily create a near adapter, a repository
 * built from the context alone, and a MZNearBasePresenter. getExtraArgs copies ids and names from
 * both beans into one MZNearIdBean, returned as the only extra argument. getFetchId2 returns the
 * second-level bean, unlike the third-level fragment, and the category id is fixed at 5.
 */
package tv.douyu.nf.fragment.mz.thirdLevel;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.thirdLevel.MZThirdLevelNearAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZNearIdBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.thirdLevel.MZThirdLevelNearRepository;
import tv.douyu.nf.fragment.mz.base.MZBaseFragmentWrapper;
import tv.douyu.nf.presenter.mz.MZNearBasePresenter;

public class MZThirdLevelNearFragment extends MZBaseFragmentWrapper {

    private final static String TAG = MZThirdLevelNearFragment.class.getSimpleName();

    private MZThirdLevelBean thirdLevelBean;
    private MZSecondLevelBean secondLevelBean;

    private MZThirdLevelNearRepository repository;
    private MZThirdLevelNearAdapter adapter;
    private MZNearBasePresenter presenter4 = null;

    /**
     * thirdLevelBean must be non-null here because it is dereferenced for the log line.
     * mzSecondLevelBean is stored without any check.
     */
    public static final MZThirdLevelNearFragment newInstance(MZSecondLevelBean mzSecondLevelBean, MZThirdLevelBean thirdLevelBean) {

        MasterLog.g(TAG, "newInstance thirdLevelBean=" + thirdLevelBean.toString());
        final Bundle args = new Bundle();
        args.putSerializable("GET_SECOND_LEVEL", mzSecondLevelBean);
        args.putSerializable("GET_THIRD_LEVEL", thirdLevelBean);
        final MZThirdLevelNearFragment fragment = new MZThirdLevelNearFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MasterLog.g(TAG, "onAttach");
        if (getArguments() != null) {
            secondLevelBean = (MZSecondLevelBean) getArguments().getSerializable("GET_SECOND_LEVEL");
            thirdLevelBean = (MZThirdLevelBean) getArguments().getSerializable("GET_THIRD_LEVEL");
        }
    }

    @Override
    public BaseAdapter<WrapperModel> getListAdapter() {
        if (adapter == null) {
            adapter = new MZThirdLevelNearAdapter(null, secondLevelBean, thirdLevelBean);
        }
        return adapter;
    }

    @Override
    public void releaseData() {
        if (adapter != null) adapter = null;
    }

    @Override
    public BaseRepository<Observable<List<WrapperModel>>> getRepository() {
        if (repository == null) {
            // Takes only the context, unlike MZThirdLevelRepository, which also receives the
            // second-level bean. Once created, it is reused for the rest of the fragment's life.
            repository = new MZThirdLevelNearRepository(getContext());
        }
        return repository;
    }

    @Override
    public Object getFetchId2() {
        return secondLevelBean;
    }

    @Override
    public Object[] getExtraArgs() {
        // All four fields start at "0" and are then overwritten. This requires both beans to be
        // non-null, that is, onAttach has run with arguments that hold them. The second-level id
        // comes from getTagId, while the third-level id comes from getId.
        final String defVal = "0";
        MZNearIdBean bean = new MZNearIdBean(defVal, defVal, defVal);
        bean.setSecondId(secondLevelBean.getTagId());
        bean.setSecondName(secondLevelBean.getName());
        bean.setThirdId(thirdLevelBean.getId());
        bean.setThirdName(thirdLevelBean.getName());
        return new Object[]{bean};
    }

    @Override
    public MZBaseContract.Presenter getPresenter() {
        // Created on first request and kept. releaseData clears only the adapter, so the presenter
        // survives it.
        if (presenter4 == null) {
            presenter4 = new MZNearBasePresenter();
        }
        return presenter4;
    }

    @Override
    public int getCateId() {
        return 5;
    }
}
