/*
 * Loads room rows for a category page, choosing among three requests by the dataType and loadType
 * in filters. dataType 9 with loadType 1 zips a three-level category request with a room request
 * and inserts the category list as a type 6 row among the type 1 room rows. dataType 9 with any
 * other loadType fetches rooms only. Any other dataType uses the general room list request. Each
 * path runs on the io scheduler and delivers on the Android main thread. The general path emits
 * null instead of an empty list when no rooms come back.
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
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.ThirdLevelInfo;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.nf.utils.DataConvert;

public class LiveThirdLevelRepository extends BaseRepository {
    private static final String TAG = LiveThirdLevelRepository.class.getSimpleName();
    private String nextOffset = "1";
    @Override
    public Object pull(Object[] filters) {
        return load(filters);
    }

    public LiveThirdLevelRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter) {
        // Assigns the field directly. Only getThreeCategories uses this adapter; the room requests
        // build their own MobileDouyuServiceAdapter on every call.
        this.adapter = adapter;
    }

    public Observable<List<WrapperModel>> load(Object... filters) {
        // Six positions are read by cast: 0, 1, 3 and 4 as Integer, 2 as String and 5 as Long. A
        // wrong type or a short array throws before any request is made.
        final int dataType = (int) filters[0];
        final int loadType = (int) filters[1];
        final String id = (String) filters[2];
        final int offset = (int) filters[3];
        final int limit = (int) filters[4];
        final long timestamp = (long) filters[5];
        MasterLog.g(TAG,"dataType=" + dataType + " ,loadType=" + loadType + " ,id=" + id
                + " ,offset=" + offset + " ,limit=" + limit);
        // dataType 9 selects the third-level requests. Any other value goes to getRoomList with
        // the same id, offset and limit.
        if(dataType == 9){
            if(loadType == 1){
                // zip pairs the category response with the room response and builds one list from
                // both. An error from either request fails the whole load.
                return Observable.zip(
                        ((APIDouyu) ServiceManager.create(adapter))
                                .getThreeCategories(id, "android"),
                        ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                                .getThirdLevelRoomList(id, offset, limit),
                        new Func2<String, String, List<WrapperModel>>() {
                            @Override
                            public List<WrapperModel> call(String categoriesJson, String roomsJson) {
                                List<ThirdLevelInfo> list = S2OUtil.parseList(categoriesJson, ThirdLevelInfo.class);
                                List<Room> roomList = S2OUtil.parseList(roomsJson, Room.class);
                                List<WrapperModel> dataSet = new ArrayList<>();

                                // Room rows come first, one type 1 row per room, in response
                                // order.
                                if(roomList != null && roomList.size()>0){
                                    for (Room temp:roomList) {
                                        dataSet.add(new WrapperModel(1,temp));
                                    }
                                }

                                if(list != null && !list.isEmpty()){
                                    // The category row's place comes from
                                    // DataConvert.indexOfNthOfType over the room rows. An index
                                    // above zero inserts the row there.
                                    int startIndex = DataConvert.indexOfNthOfType(dataSet, 8, 1);
                                    if(startIndex > 0) {
                                        dataSet.add(startIndex,new WrapperModel(6,list));
                                    } else if(roomList != null && roomList.size()>0){
                                        dataSet.add(new WrapperModel(6,list));
                                    }
                                }
                                return dataSet;
                            }
                        }
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }else {
                // Other load types under dataType 9 fetch rooms only and give an empty list when
                // none parse.
                return ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                        .getThirdLevelRoomList(id, offset, limit)
                        .map(new Func1<String, List<WrapperModel>>() {
                            @Override
                            public List<WrapperModel> call(String json) {
                                List<WrapperModel> dataSet = new ArrayList<>();
                                List<Room> list = S2OUtil.parseList(json, Room.class);
                                if(list != null && !list.isEmpty()){
                                    for (Room temp: list) {
                                        dataSet.add(new WrapperModel(1,temp));
                                    }
                                }
                                return dataSet;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        } else{
            return ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                    .getRoomList(id, offset, limit)
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String json) {
                            List<WrapperModel> dataSet = new ArrayList<>();
                            List<Room> list = S2OUtil.parseList(json, Room.class);
                            if(list != null && !list.isEmpty()){
                                for (Room temp: list) {
                                    dataSet.add(new WrapperModel(1,temp));
                                }
                            } else {
                                // On this path an empty or unparsable response emits null rather
                                // than an empty list, so subscribers must handle a null list.
                                dataSet = null;
                            }
                            return dataSet;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
