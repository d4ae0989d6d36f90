/*
 * Requests column detail with an empty category name and parses the response into a list of Game
 * objects. The request is built when load is called, using whichever adapter is set at that
 * moment, so setAdapter must run before load to take effect. The request and parsing run on the io
 * scheduler, and results arrive on the Android main thread.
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
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class LiveOftenRepository extends BaseRepository {
    @Override
    public Object pull(Object[] filters) {
        return load(filters);
    }

    public LiveOftenRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter) {
        // Assigns the field directly rather than calling the base setAdapter.
        this.adapter = adapter;
    }

    public Observable<List<Game>> load(Object... filters) {
        // This is the current time in seconds rounded down to a whole minute, so loads within one
        // minute send the same value. The filters argument is not read.
        final long timestamp = System.currentTimeMillis() / 1000 / 60 * 60;
        Observable<String> nonPagerGame = ((APIDouyu) ServiceManager.create(adapter))
                .getColumnDetail("","wzry",
                        "android",
                        String.valueOf(timestamp));
        return nonPagerGame.map(new Func1<String, List<Game>>() {
            @Override
            public List<Game> call(String json) {
                return S2OUtil.parseList(json, Game.class);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
