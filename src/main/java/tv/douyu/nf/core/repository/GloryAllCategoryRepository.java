/*
 * Loads the first-level categories from the mobile Douyu API and parses them into
 * FirstLevelCategory objects. pull forwards to loadCategories, whose params are not read. The
 * request subscribes on io, and results arrive on the Android main thread.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.bean.FirstLevelCategory;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class GloryAllCategoryRepository extends BaseRepository {

    @Override
    public Object pull(Object... params) {
        return loadCategories(params);
    }

    public GloryAllCategoryRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    /**
     * 获取一级分类
     */
    public Observable<List<FirstLevelCategory>> loadCategories(Object... params) {
        // The client is built from the adapter field, which the constructor fills with a
        // MobileDouyuServiceAdapter.
        MobileAPIDouyu client = (MobileAPIDouyu) ServiceManager.create(adapter);
        return client.getFirstLevelCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<FirstLevelCategory>>() {
                    @Override
                    public List<FirstLevelCategory> call(String data) {
                        return convert(data);
                    }

                    // This map follows observeOn, so parsing happens on the main thread.
                    public List<FirstLevelCategory> convert(String data) {
                        return S2OUtil.parseList(data, FirstLevelCategory.class);
                    }
                });
    }
}
