/*
 * Loads a page of live rooms from the mobile Douyu API and wraps each room as a WrapperModel of
 * type 1. pull forwards its params to loadRooms, which reads the column id, offset, count and a
 * time value, then requests the room page by offset and count. Both branches send the same request
 * and build the same rows; the branch for column id 1 also logs each room. Results subscribe on io
 * and are delivered on the Android main thread.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

/**
 * 直播 推荐 presenter 请求
 */
public class LiveAllRepository extends BaseRepository {
    private static final String TAG = LiveAllRepository.class.getSimpleName();

    @Override
    public Object pull(Object... params) {
        return loadRooms(params);
    }

    public LiveAllRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    /**
     * 设置Adapter
     */
    @Override
    public void setAdapter(ServiceAdapter adapter) {
        // Stores the adapter in the base class field; loadRooms builds its own mobile adapter, so
        // this value does not change its request.
        this.adapter = adapter;
    }

    /**
     * 获取直播间
     */
    public Observable<List<WrapperModel>> loadRooms(Object... params) {
        // params must be Integer, Integer, Integer and Long, in that order; an Integer in the last
        // slot throws ClassCastException on the cast to long.
        int column_id = (int) params[0];
        int offset = (int) params[1];
        int count = (int) params[2];
        long currentTime = (long) params[3];

        // A new MobileDouyuServiceAdapter is created on each call from the base class context.
        MobileAPIDouyu client = (MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context));
        if (column_id == 1) {

            return client.getRoomPage(offset, count)
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String data) {
                            return convert(data);
                        }

                        public List<WrapperModel> convert(String data) {
                            List<Room> rooms = S2OUtil.parseList(data, Room.class);
                            List<WrapperModel> models = new ArrayList<>();
                            // Rooms keep the server order with one row per room; a null or empty
                            // parse yields an empty list.
                            if (rooms != null && rooms.size() > 0) {
                                for (int i = 0; i < rooms.size(); i++) {
                                    WrapperModel model = new WrapperModel(1, rooms.get(i));
                                    MasterLog.g(TAG, "room=" + rooms.get(i));
                                    models.add(model);
                                }
                            }
                            return models;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

        } else {
            // 直接使用 page 公用接口
            return client.getRoomPage(offset, count)
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String data) {
                            return convert(data);
                        }

                        public List<WrapperModel> convert(String data) {
                            List<Room> rooms = S2OUtil.parseList(data, Room.class);
                            List<WrapperModel> models = new ArrayList<>();
                            // Same conversion as the column 1 branch, without the logging.
                            if (rooms != null && !rooms.isEmpty()) {
                                for (Room room : rooms) {
                                    models.add(new WrapperModel(1, room));
                                }
                            }
                            return models;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
