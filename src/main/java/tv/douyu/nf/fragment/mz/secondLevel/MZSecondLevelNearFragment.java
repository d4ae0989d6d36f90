/*
 * Fragment that lists a second-level "near" category, with data and layout driven by a first-level
 * and a second-level bean. newInstance packs both beans and a child-title flag into the arguments,
 * and onAttach reads them back into fields. The base wrapper then pulls the adapter, repository
 * and presenter through getters, each built once and reused. The category id and extra fetch
 * arguments are both chosen by whether the second-level bean is vertical, so those getters rely on
 * onAttach having already stored the bean.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZSecondLevelNearAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZNearIdBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.secondLevel.MZSecondLevelNearRepository;
import tv.douyu.nf.fragment.mz.base.MZBaseFragmentWrapper;
import tv.douyu.nf.presenter.mz.MZNearBasePresenter;

public class MZSecondLevelNearFragment extends MZBaseFragmentWrapper
{
    private static final String LOG_TAG = MZSecondLevelNearFragment.class.getSimpleName();

    private MZSecondLevelNearRepository repository;
    private MZSecondLevelNearAdapter adapter;

    private MZSecondLevelBean secondLevelBean;
    private MZFirstLevelBean firstLevelBean;

    private boolean hasChildTitle;
    private MZNearBasePresenter presenter3 = null;

    /**
     * The argument keys must match the ones read in onAttach, including the "hasChildTilte"
     * spelling; level must be non-null because its toString is logged.
     */
    public static final MZSecondLevelNearFragment newInstance(MZFirstLevelBean firstLevelBean, MZSecondLevelBean level, boolean hasChildTilte)
    {
        MasterLog.g(LOG_TAG, "newInstance secondLevelBean=" + level.toString());
        Bundle args = new Bundle();
        args.putSerializable("GET_FIRST_LEVEL", firstLevelBean);
        args.putSerializable("GET_SECOND_LEVEL", level);
        args.putBoolean("hasChildTilte", hasChildTilte);

        MZSecondLevelNearFragment fragment = new MZSecondLevelNearFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dropping the adapter makes the next getListAdapter call build a fresh one from the current
     * beans.
     */
    @Override public void releaseData()
    {
        if (adapter != null)
        {
            adapter = null;
        }
    }

    @Override public void onAttach(Context context)
    {
        super.onAttach(context);
        MasterLog.g(LOG_TAG, "onAttach");
        // With no arguments the beans stay null and the flag stays false.
        if (getArguments() != null)
        {
            hasChildTitle = getArguments().getBoolean("hasChildTilte");
            secondLevelBean = (MZSecondLevelBean) getArguments().getSerializable("GET_SECOND_LEVEL");
            firstLevelBean = (MZFirstLevelBean) getArguments().getSerializable("GET_FIRST_LEVEL");
        }
    }

    @Override public BaseAdapter<WrapperModel> getListAdapter()
    {
        // The adapter is created lazily so it sees the beans stored in onAttach.
        if (adapter == null)
        {
            adapter = new MZSecondLevelNearAdapter(null, firstLevelBean, secondLevelBean, hasChildTitle);
        }
        return adapter;
    }

    @Override public BaseRepository<Observable<List<WrapperModel>>> getRepository()
    {
        if (repository == null) repository = new MZSecondLevelNearRepository(getContext());
        return repository;
    }

    @Override public Object getFetchId2()
    {
        return secondLevelBean;
    }

    @Override public int getCateId()
    {
        // Vertical beans map to 13, all others to 5.
        return secondLevelBean.isVertical() ? 13 : 5;
    }

    @Override public Object[] getExtraArgs()
    {
        // All three ids start as "0"; only a non-vertical bean replaces the second id and name
        // with its tag id and name, so a vertical bean sends ("0","0","0").
        MZNearIdBean nearIdBean = new MZNearIdBean("0", "0", "0");
        if (!secondLevelBean.isVertical())
        {
            nearIdBean.setSecondId(secondLevelBean.getTagId());
            nearIdBean.setSecondName(secondLevelBean.getName());
        }
        return new Object[]{nearIdBean};
    }

    @Override public MZBaseContract.Presenter getPresenter()
    {
        // One presenter is kept per fragment and returned on every call.
        if (presenter3 == null)
        {
            presenter3 = new MZNearBasePresenter();
        }
        return presenter3;
    }
}
