/*
 * Face-score variant of the second-level list fragment. newInstance3 packs the same three bundle
 * entries that MZSecondLevelFragment.onAttach reads, so the inherited onAttach fills
 * firstLevelBean, secondLevelBean and hasChildTitle. The adapter is then built as the face
 * adapter. getRepository always returns this class's own MZFaceScoreRepository, whatever the
 * vertical flag that the parent uses to choose.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

import android.os.Bundle;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.face.MZFaceSecondLevelAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.secondLevel.MZFaceScoreRepository;

public class MZFaceSecondLevelFragment extends MZSecondLevelFragment {
    private static final String TAG = MZFaceSecondLevelFragment.class.getSimpleName();
    /**
     * Kept separate from the inherited repository fields. The parent getRepository, which builds
     * those, is not called here because this override does not call super.
     */
    private MZFaceScoreRepository repository2 ;


    public static MZFaceSecondLevelFragment newInstance3(MZFirstLevelBean firstLevelBean, MZSecondLevelBean secondLevelBean, boolean hasChildTitle) {
        MasterLog.g(TAG, "newInstance secondLevelBean=" + secondLevelBean.toString());
        Bundle bundle = new Bundle();
        bundle.putSerializable("GET_FIRST_LEVEL", firstLevelBean);
        bundle.putSerializable("GET_SECOND_LEVEL", secondLevelBean);
        bundle.putBoolean("hasChildTilte", hasChildTitle);
        MZFaceSecondLevelFragment fragment = new MZFaceSecondLevelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseAdapter<WrapperModel> getListAdapter() {
        if (adapter == null) {
            // Stored in the inherited adapter field, so the parent's releaseData clears it and the
            // next call rebuilds it.
            adapter = new MZFaceSecondLevelAdapter(null, firstLevelBean, secondLevelBean, hasChildTitle);
        }
        return adapter;
    }


    @Override
    public BaseRepository<Observable<List<WrapperModel>>> getRepository() {
        if (repository2 == null) {
            repository2 = new MZFaceScoreRepository(getContext());
        }

        return repository2;
    }
}
