/*
 * Builds a variant of the third-level list fragment that keeps MZThirdLevelFragment's argument
 * handling, bean fields, releaseData and category id, but supplies a face adapter and a star
 * repository. The factory stores both beans in the arguments Bundle under the keys the parent
 * reads back in onAttach, so the beans reach the fields only once the fragment is attached. Both
 * overridden getters create their object on first call and return the same instance afterwards.
 */
package tv.douyu.nf.fragment.mz.thirdLevel;

import android.os.Bundle;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.thirdLevel.face.MZFaceThirdLevelAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.thirdLevel.MZFaceStarThirdLevelRepository;

public class MZFacsThirdLevelFragment extends MZThirdLevelFragment {

    private final static String TAG = MZFacsThirdLevelFragment.class.getSimpleName();

    private MZFaceStarThirdLevelRepository starRepository;

    /**
     * Use this factory rather than the inherited newInstance, which would build the plain parent
     * class. Either bean may be null: the log branches skip toString for null, and a null is
     * stored in the Bundle unchanged.
     */
    public static MZFacsThirdLevelFragment newInstance4(MZSecondLevelBean mzSecondLevelBean, MZThirdLevelBean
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
        final MZFacsThirdLevelFragment fragment = new MZFacsThirdLevelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public BaseAdapter<WrapperModel> getListAdapter() {
        // The inherited field is typed MZThirdLevelAdapter, so the instanceof test replaces both
        // null and a plain parent adapter with a face adapter. After the parent's releaseData
        // nulls the field, the next call builds a fresh one.
        if (!(adapter instanceof MZFaceThirdLevelAdapter)) {
            adapter = new MZFaceThirdLevelAdapter(null, secondLevelBean, thirdLevelBean);
        }
        return adapter;
    }

    @Override
    public BaseRepository<Observable<List<WrapperModel>>> getRepository() {
        // Kept in its own field, so the inherited repository field stays null in this subclass. It
        // captures secondLevelBean as it is on the first call and keeps that value afterwards.
        if (starRepository == null) {
            starRepository = new MZFaceStarThirdLevelRepository(getContext(), secondLevelBean);
        }
        return starRepository;
    }
}
