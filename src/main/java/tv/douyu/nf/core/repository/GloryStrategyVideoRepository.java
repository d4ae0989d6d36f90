/*
 * Loads a page of tag videos by delegating to the RepoUtils singleton with the mobile adapter.
 * pull forwards its params to loadStrategyVideos, which subscribes on io and delivers the rows on
 * the Android main thread.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.repository.mz.RepoUtils;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;

public class GloryStrategyVideoRepository extends BaseRepository {

    @Override
    public Object pull(Object... params) {
        return loadStrategyVideos(params);
    }

    public GloryStrategyVideoRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    /**
     * 获取攻略视频
     */
    public Observable<List<WrapperModel>> loadStrategyVideos(Object... params) {
        // params must hold an Integer column id, Integer offset, Integer count and String sort, in
        // that order; any other types throw ClassCastException on these casts.
        int column_id = (int) params[0];
        int offset = (int) params[1];
        int count = (int) params[2];
        String sort = (String) params[3];
        return RepoUtils.getInstance().loadTagVideos(adapter, column_id, offset, count, sort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
