/*
 * List fragment for a second-level category. The two level beans and the child-title flag arrive
 * through the bundle in onAttach and then drive each choice: the adapter is built from them, the
 * vertical flag picks the repository, ad slot and cate id, and the second-level bean is the fetch
 * id. showList treats type 1 as a first page that may have ads merged in before it is shown, and
 * type 2 as a page appended to the list. offset holds a running item count from
 * DataConvert.countItems.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import rx.Observable;

import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZSecondLevelAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.ConstantType;
import tv.douyu.nf.core.repository.mz.secondLevel.MZFaceScoreRepository;
import tv.douyu.nf.core.repository.mz.secondLevel.MZSecondLevelRepository;
import tv.douyu.nf.fragment.LiveAllFragment;
import tv.douyu.nf.fragment.mz.MZAdvertiseUtil;
import tv.douyu.nf.fragment.mz.base.MZBaseFragmentWrapper;
import tv.douyu.nf.utils.DataConvert;

public class MZSecondLevelFragment extends MZBaseFragmentWrapper {
    private static final String TAG = MZSecondLevelFragment.class.getSimpleName();

    protected MZSecondLevelBean secondLevelBean;
    protected MZFirstLevelBean firstLevelBean;
    protected MZSecondLevelRepository repository;
    protected MZFaceScoreRepository faceScoreRepository;
    protected MZSecondLevelAdapter adapter;
    protected boolean hasChildTitle;

    public static MZSecondLevelFragment newInstance(MZFirstLevelBean firstLevelBean, MZSecondLevelBean secondLevelBean, boolean hasChildTitle) {
        MasterLog.g(TAG, "newInstance secondLevelBean=" + secondLevelBean.toString());
        Bundle bundle = new Bundle();
        bundle.putSerializable("GET_FIRST_LEVEL", firstLevelBean);
        bundle.putSerializable("GET_SECOND_LEVEL", secondLevelBean);
        // The key is spelled hasChildTilte and must match the reads in onAttach and in
        // MZFaceSecondLevelFragment.newInstance3.
        bundle.putBoolean("hasChildTilte", hasChildTitle);
        MZSecondLevelFragment fragment = new MZSecondLevelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MasterLog.g(TAG, "onAttach");

        if (getArguments() != null) {
            // Bundle.getBoolean returns false when the key is missing.
            hasChildTitle = getArguments().getBoolean("hasChildTilte");
            secondLevelBean = (MZSecondLevelBean) getArguments().getSerializable("GET_SECOND_LEVEL");
            firstLevelBean = (MZFirstLevelBean) getArguments().getSerializable("GET_FIRST_LEVEL");
        }

    }


    @Override
    public BaseAdapter<WrapperModel> getListAdapter() {
        if (adapter == null) {
            adapter = new MZSecondLevelAdapter(null, firstLevelBean, secondLevelBean, hasChildTitle);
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
            repository = new MZSecondLevelRepository(getContext());
        }
        // Both repositories are created on the first call, and the vertical flag then picks one
        // per call. secondLevelBean must be non-null here.
        if (faceScoreRepository == null) {
            faceScoreRepository = new MZFaceScoreRepository(getContext());
        }
        return secondLevelBean.isVertical() ? faceScoreRepository : repository;
    }


    @Override
    public Object getFetchId2() {
        return secondLevelBean;
    }

    /**
     * 颜值控/其他的广告位不一样
     */
    @Override
    public int getAdvertisePosition() {
        return secondLevelBean.isVertical() ? 3 : 2;
    }

    /**
     * 颜值控/其他的CATE_ID不一样
     */
    @Override
    public int getCateId() {
        return secondLevelBean.isVertical() ? 12 : 1;
    }


    @Override
    public void showList(int type, List<WrapperModel> models) {
        MasterLog.g(TAG, "==onReceiveData==");

        // Null or empty pages are ignored entirely: canLoadMore is not set and offset does not
        // change.
        if (models != null && models.size() > 0) {
            if (type == 1) {
                // In this class getAdvertisePosition returns only 2 or 3, so the ad path is taken
                // unless a subclass returns -1.
                if (getAdvertisePosition() != -1) {
                    MasterLog.g(TAG, "11111111111111111111111======");
                    switchState(1, new Object[0]);
                    MZAdvertiseUtil.loadAdvertises(getAdvertisePosition(), new LiveAllFragment.Advertiseinterface() {
                        @Override
                        public void result(List<AdvertiseBean> advertises) {
                            if (advertises != null) {
                                MasterLog.g(TAG, "advertises is size=" + advertises.size());
                                // At most one ad per entry of AD_POSITIONS is placed. For example,
                                // 5 ads with 3 slots place only the first 3, in order.
                                for (int i = 0; i < Math.min(advertises.size(), ConstantType.AD_POSITIONS.length); i++) {
                                    int realADPosition = DataConvert.getRealAdPosition(models, ConstantType.AD_POSITIONS[i], getCateId());
                                    MasterLog.g(TAG, "realADPosition=" + realADPosition);
                                    // Each ad is inserted into the same list, so the next position
                                    // is computed against the list with earlier ads already in it.
                                    // A non-positive result skips that ad.
                                    if (realADPosition > 0) {
                                        models.add(realADPosition, new WrapperModel(2, advertises.get(i)));
                                    }
                                }
                            } else {
                                MasterLog.g(TAG, "advertises is null");
                            }
                            if (getListAdapter() != null) {
                                getListAdapter().setData(models);
                                // offset is counted over the merged list, using the cate id.
                                offset = DataConvert.countItems(models, getCateId());
                            }
                            MasterLog.g(TAG, "result threadID= " + Thread.currentThread().getId() + " , name=" + Thread.currentThread().getName());

                            switchState(6, new Object[0]);
                            canLoadMore = true;
                        }

                    }, getFetchId2());

                } else if (getListAdapter() != null) {
                    getListAdapter().setData(models);
                    offset = DataConvert.countItems(models, getCateId());
                }
                // On the ad path the list reaches the adapter only inside the callback, so this
                // flag can be set before the list is shown.
                canLoadMore = true;
            } else if (type == 2) {
                if (getListAdapter() != null && models.size() > 0) {
                    getListAdapter().addData(models);
                    // For example, an offset of 20 plus a page counted as 10 gives 30.
                    offset = offset + DataConvert.countItems(models, getCateId());
                }
                canLoadMore = true;
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public Object[] getExtraArgs() {
        return new Object[]{10};
    }
}
