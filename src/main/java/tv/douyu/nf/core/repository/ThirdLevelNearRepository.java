/*
 * Loads nearby anchors for a location, paged by offset and limit. On the first page of a given
 * area it also fetches third-level tags in parallel and inserts them as one block among the nearby
 * rooms. Later pages, and requests without an area id, fetch rooms only. Results are WrapperModel
 * lists delivered on the main thread, and no Observable is returned at all when no auth token is
 * supplied.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;
import android.text.TextUtils;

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
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;
import tv.douyu.nf.utils.DataConvert;

public class ThirdLevelNearRepository extends BaseRepository {

    public ThirdLevelNearRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    private static final String TAG = ThirdLevelNearRepository.class.getSimpleName();

    @Override
    public Object pull(Object... params) {
        return loadNearbyRooms(params);
    }

    public Observable<List<WrapperModel>> loadNearbyRooms(Object... params) {
        String client_sys = "";
        String areaid = "";
        int limit = 0;
        String time = "";
        String auth = "";
        String videoQuality = "";


        int index = 0;
        // There are nine positional params: client_sys, areaid, videoQuality, longitude (Double),
        // latitude (Double), offset (Integer), limit (Integer), time and auth. Each is cast
        // directly, so a boxed number of the wrong class fails with ClassCastException.
        client_sys = (String) params[index];
        index++;
        areaid = (String) params[index];
        index++;
        videoQuality = (String) params[index];
        index++;
        double longitude = (Double) (params[index]);
        index++;
        double latitude = (Double) (params[index]);
        index++;
        int offset = (Integer) (params[index]);
        index++;
        limit = (Integer) (params[index]);
        index++;
        time = (String) (params[index]);
        index++;
        auth = (String) (params[index]);

        MasterLog.g(TAG, "secondId=" + areaid + " , thirdId=" + videoQuality + " , longitude=" + longitude + " , latitude=" + latitude + " , offset=" + offset + " , limit=" + limit + " , time=" + time);

        // Returns null rather than an Observable, so callers must check before subscribing.
        if (auth == null || auth.isEmpty()) return null;

        Observable<String> threes = null; //三级标签的信息

        // The tag block is requested only for page one (offset 0) of a non-empty area id.
        if (!TextUtils.isEmpty(areaid) && offset == 0) {
            threes = ((APIDouyu) ServiceManager.create(adapter)).getThreeCategories(areaid, "android");

            return Observable.zip(
                    ((APIDouyu) ServiceManager.create(adapter)).getNearbyAnchorsNew(auth, client_sys, areaid, videoQuality, longitude, latitude, offset, limit, "wzry", "android", time),
                    threes, new Func2<String, String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String nearbyInfo, String threesInfo) {
                            List<Room> rooms = S2OUtil.parseList(nearbyInfo, Room.class);
                            List<ThirdLevelInfo> thirdLevelInfos = S2OUtil.parseList(threesInfo, ThirdLevelInfo.class);
                            List<WrapperModel> modelList = new ArrayList<>();
                            if (rooms != null && rooms.size() > 0) {
                                for (Room room : rooms) {
                                    // First-page rooms use type 1, while later pages below use
                                    // type 5.
                                    WrapperModel model = new WrapperModel(1, room);//nearby
                                    modelList.add(model);
                                }
                            }
                            if (thirdLevelInfos != null && !thirdLevelInfos.isEmpty()) {
                                // pos comes from DataConvert.indexOfNthOfType with the arguments 8
                                // and 1 over the room entries, and the tag block is inserted at
                                // pos only when pos is greater than zero.
                                int pos = DataConvert.indexOfNthOfType(modelList, 8, 1);//插入底部三级标签位置
                                if (pos > 0) {
                                    modelList.add(pos, new WrapperModel(6, thirdLevelInfos));
                                } else if (rooms != null && rooms.size() > 0) {
                                    modelList.add(new WrapperModel(6, thirdLevelInfos));
                                }
                            }
                            return modelList;
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return ((APIDouyu) ServiceManager.create(adapter)).getNearbyAnchorsNew(
                    auth, client_sys, areaid, videoQuality, longitude, latitude, offset, limit, "wzry", "android", time)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String response) {
                            List<Room> rooms = S2OUtil.parseList(response, Room.class);
                            List<WrapperModel> list = new ArrayList<>();
                            if (rooms != null && rooms.size() > 0) {
                                for (int i = 0; i < rooms.size(); i++) {
                                    list.add(new WrapperModel(5, rooms.get(i)));
                                }
                            } else {
                                // No rooms yields null, whereas the first-page branch above
                                // returns an empty list.
                                list = null;
                            }
                            return list;
                        }
                    });
        }
    }
}
