/*
 * Builds the live-tab list by sending three requests in parallel on io threads and zipping their
 * single results into one flat list, which is delivered on the main thread. The tag config yields
 * a leading "all" entry. The second-level category response yields one entry per category. The
 * first-level response yields each group header that has children, followed by those children.
 * Each entry is a WrapperModel whose number (20 to 23) tells the consumer which kind of item it
 * holds, and if any of the three parts maps to null the zipped result is null rather than a
 * partial list.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import air.tv.douyu.king.R;

import com.dy.king.ConfigCache;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

import tv.douyu.base.SoraApplication;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.FirstLevelCategory;
import tv.douyu.nf.core.bean.SecondLevelCategory;
import tv.douyu.nf.core.bean.TagConfig;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class NFLiveRepository extends BaseRepository {

    public NFLiveRepository(Context context) {
        // ServiceManager.create uses this adapter for both category requests below.
        super(context, new MobileDouyuServiceAdapter(context));
    }

    @Override
    public Object pull(Object... params) {
        // pull passes its varargs through unchanged, and loadLiveTabs never reads them.
        return loadLiveTabs(params);
    }

    public Observable<List<WrapperModel>> loadLiveTabs(Object... params) {
        // Observable.zip waits for one item from each of the three sources and combines them in
        // argument order; an error from any source ends the combined stream with that error.
        return Observable.zip(
                ConfigCache.getInstance().getTagConfig(adapter).subscribeOn(Schedulers.io()).map(new Func1<TagConfig, WrapperModel>() { //同步配置 拿到全部的id
                    @Override
                    public WrapperModel call(TagConfig config) {
                        // Stays null when no config arrives, which makes the combiner below return
                        // null for the whole list.
                        WrapperModel allTabModel = null;
                        if (config != null) {
                            // The "all" entry takes the config's getLiveCid2() value as its id and
                            // the king_all string as its title, read from the application
                            // resources so no Context is needed here.
                            SecondLevelCategory allTabBean = new SecondLevelCategory(config.getLiveCid2()
                                    , SoraApplication.getInstance().getResources().getString(R.string.king_all), "");
                            allTabModel = new WrapperModel(20, allTabBean);
                        }
                        return allTabModel;
                    }
                }),
                ((MobileAPIDouyu) ServiceManager.create(adapter)).getSecondLevelCategories() //二级标签
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<String, List<WrapperModel>>() {
                            @Override
                            public List<WrapperModel> call(String response) {
                                // A null parse result leaves secondLevelList null, which nulls the
                                // combined list; an empty parse gives an empty list and does not.
                                List<SecondLevelCategory> categories = S2OUtil.parseList(response, SecondLevelCategory.class);
                                List<WrapperModel> secondLevelList = null;
                                if (categories != null) {
                                    secondLevelList = new ArrayList<>();
                                    for (int i = 0; i < categories.size(); i++) {
                                        WrapperModel thirdLevelModel = new WrapperModel(21,
                                                categories.get(i));
                                        secondLevelList.add(thirdLevelModel);
                                    }
                                }
                                return secondLevelList;
                            }
                        }),
                ((MobileAPIDouyu) ServiceManager.create(adapter)).getFirstLevelCategories()
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<String, List<WrapperModel>>() {
                            @Override
                            public List<WrapperModel> call(String response) {
                                List<FirstLevelCategory> categories = S2OUtil.parseList(response, FirstLevelCategory.class);
                                List<WrapperModel> firstLevelList = null;
                                if (categories != null) {
                                    firstLevelList = new ArrayList<>();
                                    for (FirstLevelCategory category : categories) {
                                        List<SecondLevelCategory> tag2s = category.getTag2_list();
                                        // Groups without children are dropped entirely, e.g.
                                        // category A with two tags and category B with none
                                        // produce [22:A, 23, 23] and nothing for B.
                                        if (tag2s != null && !tag2s.isEmpty()) {
                                            WrapperModel firstLevelModel = new WrapperModel(22, category);
                                            firstLevelList.add(firstLevelModel);
                                            for (SecondLevelCategory tag2 : tag2s) {
                                                WrapperModel secondLevelModel = new WrapperModel(23, tag2);
                                                firstLevelList.add(secondLevelModel);
                                            }
                                        }
                                    }
                                }
                                return firstLevelList;
                            }
                        }), new Func3<WrapperModel, List<WrapperModel>, List<WrapperModel>, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(WrapperModel category0, List<WrapperModel> category1, List<WrapperModel> category2) {
                        List<WrapperModel> list = null;
                        // All three parts must be non-null, otherwise the subscriber receives
                        // null.
                        if (category0 != null && category1 != null && category2 != null) {
                            list = new ArrayList<>();
                            // The final order is the all entry, then every type 21 entry, then the
                            // type 22/23 groups; with 3 second-level categories and the example
                            // above, the list holds 1 + 3 + 3 = 7 items.
                            list.add(category0);
                            for (WrapperModel item : category1) {
                                list.add(item);
                            }
                            for (WrapperModel item : category2) {
                                list.add(item);
                            }
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
