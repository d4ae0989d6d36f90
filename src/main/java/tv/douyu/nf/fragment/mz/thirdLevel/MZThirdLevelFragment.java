/*
 * Shows a third-level category list for the MZBaseFragmentWrapper base. The factory puts a
 * second-level and a third-level bean into the arguments, onAttach copies them into protected
 * fields, and the adapter and repository getters build their objects lazily from those fields.
 * Subclasses reuse the fields and override the getters. The beans are read only in onAttach, so
 * the getters see null beans if they are called before attach. getCateId returns 12 for a vertical
 * second level and 1 otherwise.
 */
package tv.douyu.nf.fragment.mz.thirdLevel;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.thirdLevel.MZThirdLevelAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.thirdLevel.MZThirdLevelRepository;
import tv.douyu.nf.fragment.mz.base.MZBaseFragmentWrapper;

public class MZThirdLevelFragment extends MZBaseFragmentWrapper {

    private final static String TAG = MZThirdLevelFragment.class.getSimpleName();

    /**
     * Protected so that subclasses such as MZFacsThirdLevelFragment can build their own adapter
     * and repository from the same beans.
     */
    protected MZThirdLevelBean thirdLevelBean;
    protected MZSecondLevelBean secondLevelBean;
    protected MZThirdLevelRepository repository;
    protected MZThirdLevelAdapter adapter;

    /**
     * Either bean may be null. The log branches avoid calling toString on null, and a null is put
     * into the Bundle as is, so the fields can still be null after attach.
     */
    public static MZThirdLevelFragment newInstance(MZSecondLevelBean mzSecondLevelBean, MZThirdLevelBean
            thirdLevelBean) {
        if (thirdLevelBean != null)
            MasterLog.g(TAG, "newInstance thirdLevelBean=" + thirdLevelBean.toString());
        else MasterLog.g(TAG, "newInstance thirdLevelBean=null");
        if (mzSecondLevelBean != null)
            MasterLog.g(TAG, "newInstance mzSecondLevelBean=" + mzSecondLevelBean.toString());
        else MasterLog.g(TAG, "newInstance mzSecondLevelBean=null");
        Bundle bundle = new Bundle();
        bundle.putSerializable("GET_THIRD_LEVEL", thirdLevelBean);
        bundle.putSerializable("GET_SECOND_LEVEL", mzSecondLevelBean);
        final MZThirdLevelFragment fragment = new MZThirdLevelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MasterLog.g(TAG, "onAttach");
        // The keys must match the ones the factories write. If the fragment has no arguments, both
        // beans stay null.
        if (getArguments() != null) {
            thirdLevelBean = (MZThirdLevelBean) getArguments().getSerializable("GET_THIRD_LEVEL");
            secondLevelBean = (MZSecondLevelBean) getArguments().getSerializable("GET_SECOND_LEVEL");
        }
    }

    @Override
    public BaseAdapter<WrapperModel> getListAdapter() {
        // Created once and then reused. Because releaseData clears the field, the next call builds
        // a new adapter from the current beans.
        if (adapter == null) {
            adapter = new MZThirdLevelAdapter(null, secondLevelBean, thirdLevelBean);
        }
        return adapter;
    }

    @Override
    public void releaseData() {
        // Only the adapter reference is dropped. The repository is kept and reused.
        if (adapter != null) adapter = null;
    }

    @Override
    public BaseRepository<Observable<List<WrapperModel>>> getRepository() {
        if (repository == null) {
            repository = new MZThirdLevelRepository(getContext(), secondLevelBean);
        }
        return repository;
    }

    @Override
    public Object getFetchId2() {
        return thirdLevelBean;
    }

    @Override
    public int getCateId() {
        // A null second-level bean, which newInstance allows, is treated as not vertical.
        return secondLevelBean != null && secondLevelBean.isVertical() ? 12 : 1;
    }
}
