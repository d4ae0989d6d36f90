/*
 * Fetches one response from getNoLoginRecommendRooms and parses it into a single FollowReco.
 * fetchFollowReco builds the API from the adapter field at call time, so setAdapter changes the
 * next request; pull forwards to it, and the params are not read.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.bean.FollowReco;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class FollowFragmentRepositioy extends BaseRepository {

    public FollowFragmentRepositioy(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter) {
        this.adapter = adapter;
    }

    public Observable<FollowReco> fetchFollowReco(Object... params) {
        APIDouyu apiDouyu = ServiceManager.create(adapter);
        // The last argument is the current time in seconds rounded down to a whole minute, e.g.
        // 125 s becomes 120, so every call within one minute sends the same value.
        return apiDouyu.getNoLoginRecommendRooms("wzry",
                "android",
                String.valueOf(System.currentTimeMillis() / 1000L / 60L * 60L)
        )
                .map(new Func1<String, FollowReco>() {
                    @Override
                    public FollowReco call(String json) {
                        return parseFollowReco(json);
                    }

                    public FollowReco parseFollowReco(String result) {
                        // S2OUtil.getData maps the response to one FollowReco, and whatever it
                        // returns is handed to subscribers on the main thread.
                        return S2OUtil.getData(result, FollowReco.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Object pull(Object[] params) {
        return fetchFollowReco(params);
    }

}
