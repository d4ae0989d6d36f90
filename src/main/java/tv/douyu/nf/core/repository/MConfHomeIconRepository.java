/*
 * Fetches the home icon configuration from the MConf service and parses it into one MConfHomeIcon.
 * The time value sent is the current time rounded down to the minute and moved back one day.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.bean.MConfHomeIcon;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MConfServiceAdapter;
import tv.douyu.nf.core.service.api.APIMConf;

public class MConfHomeIconRepository extends BaseRepository {
    @Override
    public Object pull(Object[] filters) {
        return load(filters);
    }

    public MConfHomeIconRepository(Context context) {
        super(context, new MConfServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter) {
        // Delegates to the base implementation, whereas the sibling repositories assign the field
        // themselves.
        super.setAdapter(adapter);
    }

    public Observable<MConfHomeIcon> load(Object... filters) {
        // This is seconds rounded down to the minute, minus 86,400 (60 × 60 × 24). For example,
        // 1,000,125,000 ms gives 1,000,080 and then 913,680.
        final long timestamp = System.currentTimeMillis() / 1000 / 60 * 60 - 60 * 60 *24;
        Observable<String> observable = ((APIMConf) ServiceManager.create(adapter))
                .getIndexIcons(String.valueOf(timestamp));
        // observeOn precedes map, so parseObject runs on the Android main thread.
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, MConfHomeIcon>() {
                    @Override
                    public MConfHomeIcon call(String json) {
                        return S2OUtil.parseObject(json, MConfHomeIcon.class);
                    }
                });
    }

}
