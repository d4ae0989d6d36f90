/*
 * Loads the rooms of a first-level category from the mobile API and wraps each room as a row of
 * the caller-given view type. pull forwards its argument array to loadCateRooms. Both branches of
 * that method send the same request and build the same list. They differ only in where map sits
 * relative to the schedulers, which decides whether parsing runs on the io thread or the main
 * thread.
 */
package tv.douyu.nf.core.repository.mz.firstLevel;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class MZFirstLevelRepository extends BaseRepository {

    private static final String TAG = MZFirstLevelRepository.class.getSimpleName();

    public MZFirstLevelRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public Object pull(Object[] vars) {
        // vars must hold, in this order, Integers loadType, offset, limit and type, and an
        // MZFirstLevelBean whose category id selects the rooms.
        return loadCateRooms(vars);
    }

    /**
     * 加载分类下的房间; loadType 为 1 时在 io 线程解析
     */
    public Observable<List<WrapperModel>> loadCateRooms(Object... vars) {

        int loadType = (int) vars[0];
        int offset = (int) vars[1];
        int limit = (int) vars[2];
        final int type = (int) vars[3];
        MZFirstLevelBean mzFirstLevelBean = (MZFirstLevelBean) vars[4];

        Observable<String> observable;

        // When loadType is 1, map is placed before subscribeOn and observeOn, so parsing runs on
        // the io thread and only the finished list is delivered on the main thread.
        if (loadType == 1 ) {
            observable = ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                    .getCateRooms(mzFirstLevelBean.getCateId(), offset, limit);

            return observable.map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String content) {
                            List<Room> list = S2OUtil.parseList(content, Room.class);

                            List<WrapperModel> result = new ArrayList<>();
                            // A null or empty parse result leaves an empty list, never null.
                            // Example: five rooms with type 2 give five rows of type 2, in reply
                            // order.
                            if (list != null && !list.isEmpty()) {
                                for (int i = 0; i < list.size(); i++) {
                                    result.add(new WrapperModel(type, list.get(i)));
                                }
                            }
                            return result;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        // Any other loadType, including 0, reaches this path. The request is identical to the one
        // above.
        observable = ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                .getCateRooms(mzFirstLevelBean.getCateId(), offset, limit);

        observable = observable.subscribeOn(Schedulers.io());
        // Here map follows observeOn, so the JSON is parsed on the main thread. This is the only
        // difference from the loadType 1 branch.
        return observable.observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String content) {
                        List<Room> list = S2OUtil.parseList(content, Room.class);
                        List<WrapperModel> result = new ArrayList<>();
                        if (list != null && !list.isEmpty()) {
                            for (int i = 0; i < list.size(); i++) {
                                result.add(new WrapperModel(type, list.get(i)));
                            }
                        }
                        return result;
                    }
                });
    }
}
