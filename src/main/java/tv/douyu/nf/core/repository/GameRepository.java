/*
 * Fetches a category's game list from the Douyu API and parses it into Game objects; pull forwards
 * its params to loadGames. The request uses the adapter held by the base class, subscribes on the
 * io scheduler, and the parsed list is delivered on the Android main thread.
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

public class GameRepository extends BaseRepository {

    @Override
    public Object pull(Object... params) {
        return loadGames(params);
    }

    public GameRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    /**
     * 获取分类
     */
    public Observable<List<Game>> loadGames(Object... params) {
        // params[0] must be a String category id.
        String category_id = (String) params[0];

        APIDouyu client = (APIDouyu) ServiceManager.create(adapter);

        // Current time in seconds rounded down to the minute, so requests made in the same minute
        // carry the same time string.
        long currentTime = (System.currentTimeMillis() / 1000 / 60) * 60;
        String time = String.valueOf(currentTime);
        return client.getColumnDetail(category_id, "wzry", "android", time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<Game>>() {
                    @Override
                    public List<Game> call(String data) {
                        return convert(data);
                    }

                    // This map comes after observeOn, so the JSON parsing runs on the main thread.
                    public List<Game> convert(String data) {
                        return S2OUtil.parseList(data, Game.class);
                    }
                });

    }
}
