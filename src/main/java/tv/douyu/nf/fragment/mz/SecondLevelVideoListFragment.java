/*
 * Supplies MZBaseFragmentWrapper with the pieces for a second-level video list. These are a
 * VideoListAdapter tied to the MZSecondLevelBean from the arguments, a VideoListRepository, that
 * bean as fetch id, category id 14 and the extra argument "hot". The adapter and the repository
 * are created on first request and then reused.
 */
package tv.douyu.nf.fragment.mz;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.VideoListAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.VideoListRepository;
import tv.douyu.nf.fragment.mz.base.MZBaseFragmentWrapper;

public class SecondLevelVideoListFragment extends MZBaseFragmentWrapper {

    private VideoListRepository repository;
    private VideoListAdapter adapter;
    private MZSecondLevelBean secondLevelBean;

    /**
     * The bean travels as a Serializable under secondLevelBean and is read back in onAttach,
     * before getListAdapter builds the adapter from it.
     */
    public static SecondLevelVideoListFragment newInstance(MZSecondLevelBean levelBean) {
        SecondLevelVideoListFragment fragment = new SecondLevelVideoListFragment();

        Bundle args = new Bundle();
        args.putSerializable("secondLevelBean", levelBean);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            secondLevelBean = (MZSecondLevelBean) getArguments().getSerializable("secondLevelBean");
        }
    }

    @Override
    public BaseAdapter<WrapperModel> getListAdapter() {
        if (adapter == null) {
            adapter = new VideoListAdapter(null, secondLevelBean);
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
            repository = new VideoListRepository(getContext());
        }
        return repository;
    }

    @Override
    public Object getFetchId2() {
        return secondLevelBean;
    }

    @Override
    public int getCateId() {
        return 14;
    }

    @Override
    public Object[] getExtraArgs() {
        return new Object[]{"hot"};
    }


}
