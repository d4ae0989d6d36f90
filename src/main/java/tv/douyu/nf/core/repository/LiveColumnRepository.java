/*
 * Loads the games of one live column from the Douyu API by tag and parses them into Game objects.
 * pull forwards to loadColumnGames, which needs a String tag and a Long timestamp from the caller.
 * Results subscribe on io and are delivered on the Android main thread.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

/**
 * 直播 列表分类 presenter 请求
 */
public class LiveColumnRepository extends BaseRepository {

    @Override
    public Object pull(Object... params) {
        return loadColumnGames(params);
    }

    public LiveColumnRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    /**
     * 获取分类
     */
    public Observable<List<Game>> loadColumnGames(Object... params) {
        // Default when fewer than two params are passed: an Observable that completes without
        // emitting, so subscribers see no list and no error.
        Observable<List<Game>> observable = Observable.empty();

        if (params.length > 1) {
            String tag = (String) params[0];
            // The caller supplies the time value sent with the request, unlike the repositories
            // above that compute it from the clock; it must be a Long.
            long timestamp = (long) params[1];
            observable = ((APIDouyu) ServiceManager.create(adapter))
                    .getColumnDetail(tag, "wzry", "android", String.valueOf(timestamp))
                    .map(new Func1<String, List<Game>>() {
                        @Override
                        public List<Game> call(String data) {
                            return convert(data);
                        }

                        public List<Game> convert(String data) {
                            return S2OUtil.parseList(data, Game.class);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        return observable;
    }
}
