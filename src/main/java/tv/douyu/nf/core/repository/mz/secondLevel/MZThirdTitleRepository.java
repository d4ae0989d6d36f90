/*
 * Loads the third-level category titles under a second-level category. pull forwards to
 * loadThirdTitles, which takes the MZSecondLevelBean from args[0] and requests getThreeCategories
 * for its tag id with the "android" argument. Each parsed MZThirdLevelBean is wrapped as a
 * WrapperModel with row type 11, in response order.
 */
package tv.douyu.nf.core.repository.mz.secondLevel;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class MZThirdTitleRepository extends BaseRepository
{
    private final static String TAG = MZThirdTitleRepository.class.getSimpleName();

    @Override
    public Object pull(Object... args) {
        return loadThirdTitles(args);
    }

    public MZThirdTitleRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    /**
     * 加载三级分区接口
     */
    public Observable<List<WrapperModel>> loadThirdTitles(Object... args) {
        MZSecondLevelBean bean = (MZSecondLevelBean)args[0];
        Observable<List<WrapperModel>> observable = null;
        // A null bean yields a null Observable, so callers must check before subscribing.
        if (bean != null) {

            observable = ((APIDouyu) ServiceManager.create2(adapter))
                    .getThreeCategories(bean.getTagId(), "android")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String response) {
                            // map comes after observeOn, so parsing happens on the main thread; a
                            // null or empty parse gives an empty list, not null, unlike the room
                            // loaders.
                            List<WrapperModel> ret = new ArrayList<>();

                            List<MZThirdLevelBean> beans = S2OUtil.parseList(response, MZThirdLevelBean.class);

                            if (beans != null && beans.size() > 0) {
                                for (int i = 0; i < beans.size(); i++) {
                                    ret.add(new WrapperModel(11, beans.get(i)));
                                }
                            }
                            return ret;
                        }
                    });
        }
        return observable;
    }
}
