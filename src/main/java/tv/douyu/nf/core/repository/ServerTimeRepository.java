/*
 * Requests the server timestamp through the current service adapter, sending a minute-rounded
 * client time, and returns the raw response string on the main thread.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class ServerTimeRepository extends BaseRepository {

    public ServerTimeRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public Object pull(Object... params) {
        return fetchServerTime(params);
    }

    public Observable<String> fetchServerTime(Object... params){
        // Seconds floored to the minute, e.g. 59,999 ms gives 59 s, then 0 min, then 0; params are
        // ignored.
        long time = System.currentTimeMillis() / 1000 / 60 * 60;
        return ((APIDouyu) ServiceManager.create(adapter))
                .getServerTimestamp("wzry", "android", time + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
