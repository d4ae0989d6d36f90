/*
 * Fetches the description of one game by id from the mobile API and parses the response into a
 * single LiveGameDesc. pull forwards to load, and no schedulers are applied in this class.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import rx.Observable;
import rx.functions.Func1;

import tv.douyu.nf.core.bean.LiveGameDesc;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class LiveGameDescRepository extends BaseRepository {

    @Override
    public Object pull(Object[] filters) {
        return load(filters);
    }

    public LiveGameDescRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    public Observable<LiveGameDesc> load(Object... filters) {
        // Only position 0 is read and it must be a String. A missing position or another type
        // throws before the request is built.
        final String gameId = (String) filters[0];

        // A new MobileDouyuServiceAdapter is made on each call instead of using the adapter field.
        return ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                .getGameDesc(gameId)
                .map(new Func1<String, LiveGameDesc>() {
                    @Override
                    public LiveGameDesc call(String data) {
                        return S2OUtil.parseData(data, LiveGameDesc.class);
                    }
                });
    }
}
