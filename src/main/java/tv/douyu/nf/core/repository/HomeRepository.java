/*
 * Loads the home screen's column titles from the Douyu API, parses them into HomeTitle objects and
 * inserts a local 推荐 tab with short name reco at the front. pull forwards to loadHomeTitles, whose
 * arguments are not read.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.bean.HomeTitle;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class HomeRepository extends BaseRepository {

    @Override
    public Object pull(Object... params) {
        return loadHomeTitles(params);
    }

    public HomeRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    public Observable<List<HomeTitle>>  loadHomeTitles(Object ... objects) {
        // Current time in seconds rounded down to the minute.
        String time = String.valueOf((System.currentTimeMillis() / 1000 / 60) * 60);
        return ((APIDouyu) ServiceManager.create(adapter)).
                getColumnTitle("wzry", "android", time).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<HomeTitle>>() {
                    @Override
                    public List<HomeTitle> call(String data) {
                        return convert(data);
                    }

                    // Both maps run after observeOn, so parsing and the insertion happen on the
                    // main thread; only the first subscribeOn in the chain decides where the
                    // request is subscribed.
                    public List<HomeTitle> convert(String data) {
                        return S2OUtil.parseList(data, HomeTitle.class);
                    }
                })
                .map(new Func1<List<HomeTitle>, List<HomeTitle>>() {
            @Override
            public List<HomeTitle> call(List<HomeTitle> items) {
                return addReco(items);
            }

            public List<HomeTitle> addReco(List<HomeTitle> items) {
                // A null parse result passes through without the extra tab. Otherwise the list
                // must accept add and the tab becomes index 0, e.g. five titles become six with 推荐
                // first.
                if (null != items) {
                    HomeTitle entity = new HomeTitle();
                    entity.setTitle("推荐");
                    entity.setShort_name("reco");
                    items.add(0, entity);
                }
                return items;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
