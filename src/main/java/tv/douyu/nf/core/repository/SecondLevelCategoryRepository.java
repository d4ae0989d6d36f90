/*
 * Fetches one page of live rooms for a second-level category and wraps each room in a WrapperModel
 * whose type the caller chooses. Parameters arrive as a positional Object array. The parsed page
 * is delivered as a list, or as null when the page holds no rooms.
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
import tv.douyu.nf.core.bean.SecondLevelCategory;
import tv.douyu.nf.core.bean.SecondLevelCategoryRoom;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class SecondLevelCategoryRepository extends BaseRepository {

    public SecondLevelCategoryRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    private static final String TAG = "SecondLevelCategoryRepository";

    @Override
    public Object pull(Object... params) {
        return loadCategoryRooms(params);
    }

    public Observable<List<WrapperModel>> loadCategoryRooms(Object... params) {
        int offset = 0;
        int limit = 0;
        int roomType = 0;
        SecondLevelCategory secondLevelBean = null;

        int index = 0;
        // The params order is type, offset, limit, roomType, then the SecondLevelCategory. Each is
        // cast directly, so a wrong class or a shorter array fails with ClassCastException or
        // ArrayIndexOutOfBoundsException. type is only logged.
        int type = (Integer) params[index];
        index++;
        offset = (Integer) params[index];
        index++;
        limit = (Integer) params[index];
        index++;
        roomType = (Integer) params[index];
        index++;
        secondLevelBean = (SecondLevelCategory) params[index];

        MasterLog.g(TAG, "type=" + type + " , offset=" + offset + " , limit=" + limit + " , thirdLevelBean=" + secondLevelBean.toString());

        // Copied into a final local so the anonymous Func1 can capture it.
        final int finalRoomType = roomType;
        // Requests by the category's tag2 id with the given offset and limit, through a new
        // MobileDouyuServiceAdapter built from the context rather than the inherited adapter
        // field.
        return ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context))).getCategoryRooms(secondLevelBean.getTag2_id(), offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String response) {
                        SecondLevelCategoryRoom roomlist = S2OUtil.parseData(response, SecondLevelCategoryRoom.class);
                        List<WrapperModel> list = new ArrayList<>();
                        List<Room> room_list = roomlist.getRoom_list();
                        if (room_list != null && room_list.size() > 0) {
                            for (int i = 0; i < room_list.size(); i++) {
                                list.add(new WrapperModel(finalRoomType, room_list.get(i)));
                            }
                        } else {
                            // An empty or missing room list gives subscribers null, not an empty
                            // list.
                            list = null;
                        }
                        return list;
                    }
                });
    }
}
