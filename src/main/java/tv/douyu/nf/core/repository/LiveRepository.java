/*
 * Requests the column list with a caller-supplied timestamp and parses the response into a list of
 * Column objects.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class LiveRepository extends BaseRepository {
    @Override
    public Object pull(Object[] filters) {
        return load(filters);
    }

    public LiveRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    public Observable<List<Column>> load(Object... filters) {
        // Position 0 must be a boxed Long; an Integer there throws ClassCastException.
        final long timestamp = (long) filters[0];
        Observable<String> obtain = ((APIDouyu) ServiceManager.create(adapter))
                .getColumnList("wzry", "android", String.valueOf(timestamp));
        // observeOn comes before map here, so the JSON parsing runs on the Android main thread
        // rather than on io.
        return obtain.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<Column>>() {
            @Override
            public List<Column> call(String json) {
                return S2OUtil.parseList(json, Column.class);
            }
        });
    }
}
