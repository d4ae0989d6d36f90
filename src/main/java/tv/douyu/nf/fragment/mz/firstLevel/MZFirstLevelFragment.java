/*
 * Shows one first-level category as a list screen. The category bean goes from newInstance through
 * the argument bundle into onAttach, and is then handed to the list adapter and returned by
 * getFetchId2 as the fetch key. The adapter and repository are built lazily on first request and
 * cached in fields. releaseData drops only the adapter, so the next getListAdapter call builds a
 * new one, while the repository is kept.
 */
package tv.douyu.nf.fragment.mz.firstLevel;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.firstLevel.MZFirstLevelAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.firstLevel.MZFirstLevelRepository;
import tv.douyu.nf.fragment.mz.base.MZBaseFragmentWrapper;

public class MZFirstLevelFragment extends MZBaseFragmentWrapper {
    private static final String TAG = MZFirstLevelFragment.class.getSimpleName();

    private MZFirstLevelBean firstLevelBean = null;
    private MZFirstLevelRepository repository = null;
    private MZFirstLevelAdapter adapter = null;


    public static MZFirstLevelFragment newInstance(MZFirstLevelBean firstLevelBean) {
        // The bean must be non-null, since toString is called on it before it is stored.
        MasterLog.g(TAG, "MZFirstLevelFragment.newInstance firstLevelBean=" + firstLevelBean.toString());
        Bundle bundle = new Bundle();
        bundle.putSerializable("GET_FIRST_LEVEL", firstLevelBean);
        MZFirstLevelFragment fragment = new MZFirstLevelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MasterLog.g(TAG, "onAttach");
        if (getArguments() != null) {
            // firstLevelBean stays null when no arguments were set, and getListAdapter and
            // getFetchId2 then pass that null on.
            firstLevelBean = (MZFirstLevelBean) getArguments().getSerializable("GET_FIRST_LEVEL");
        }
    }

    @Override
    public void releaseData() {
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public BaseAdapter<WrapperModel> getListAdapter() {
        if (adapter == null) {
            // Uses whatever firstLevelBean holds at this moment, because the adapter is built only
            // once until releaseData clears it.
            adapter = new MZFirstLevelAdapter(null, firstLevelBean);
        }
        return adapter;
    }

    @Override
    public BaseRepository<Observable<List<WrapperModel>>> getRepository() {
        if (repository == null) {
            repository = new MZFirstLevelRepository(getContext());
        }
        return repository;
    }

    @Override
    public Object getFetchId2() {
        return firstLevelBean;
    }
}
