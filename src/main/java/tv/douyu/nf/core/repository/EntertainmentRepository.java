/*
 * Fires three requests through the current adapter: hot rooms, a column detail and sign info for
 * the home entertainment ad position. It zips the three String responses into one String through
 * combineEntertainmentData, working on an io thread and delivering on the main thread.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.bean.Advertise;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.api.APIDouyu;

public class EntertainmentRepository extends BaseRepository {

    public EntertainmentRepository(Context context, ServiceAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public Object pull(Object... params) {
        // The time argument is whole seconds rounded down to the minute: 1,000,000,123,456 ms
        // gives 1,000,000,123 s, and /60*60 gives 1,000,000,080, so calls within one minute send
        // the same value.
        APIDouyu apiDouyu = ServiceManager.create(adapter);
        // zip emits only after each of the three requests has emitted, pairing them in order; an
        // error from any one of them ends the whole stream with that error.
        return Observable.zip(
                apiDouyu.getHotRooms("1",
                        "wzry",
                        "android",
                        String.valueOf(System.currentTimeMillis() / 1000L / 60L * 60L)),
                apiDouyu.getColumnDetail("wykt",
                        "wzry",
                        "android",
                        String.valueOf(System.currentTimeMillis() / 1000L / 60L * 60L)),
                apiDouyu.getSignInfo("",
                        Advertise.Position.Home_Entertainment.getValue(),
                        "0"),
                new Func3<String, String, String, String>() {
                    @Override
                    public String call(String rooms, String news, String adver) {
                        return combineEntertainmentData(rooms, news, adver);
                    }

                    public String combineEntertainmentData(String rooms, String news, String adver) {
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
