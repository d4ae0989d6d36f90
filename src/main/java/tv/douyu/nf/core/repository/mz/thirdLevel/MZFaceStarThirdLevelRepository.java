/*
 * Loads one page of rooms for a third-level category and turns them into list items. loadRooms
 * unpacks a positional argument array and requests the page from the mobile API using the
 * third-level bean's id, the offset and the limit. It then maps the JSON reply into WrapperModel
 * items whose type depends on the second-level bean passed to the constructor. pull only forwards
 * to loadRooms.
 */
package tv.douyu.nf.core.repository.mz.thirdLevel;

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
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class MZFaceStarThirdLevelRepository extends BaseRepository {
    private static final String TAG = MZFaceStarThirdLevelRepository.class.getSimpleName();
    private String offsetNext = "0";
    /**
     * Set once in the constructor and read by the mapping function on every emission. It may be
     * null, and then each room gets item type 1.
     */
    private MZSecondLevelBean secondLevelBean;

    public MZFaceStarThirdLevelRepository(Context context, MZSecondLevelBean secondLevelBean) {
        super(context, new DouyuServiceAdapter(context));
        this.secondLevelBean = secondLevelBean;
    }

    /**
     * args must hold, in order, an Integer type, offset, limit and module data type, then an
     * MZThirdLevelBean. A null Integer fails on unboxing with a NullPointerException, and a wrong
     * class throws ClassCastException. Only offset, limit and the bean's id reach the request.
     */
    public Observable<List<WrapperModel>> loadRooms(Object... args) {
        int type = (int) args[0];
        int offset = (int) args[1];
        int limit = (int) args[2];
        int moduleDataType = (int) args[3];
        MZThirdLevelBean thirdLevelBean = (MZThirdLevelBean) args[4];
        // toString is called on the bean before any request is built, so a null args[4] fails
        // here.
        MasterLog.g(TAG, "type=" + type + " , offset=" + offset + " , limit=" + limit + " , thirdLevelBean=" + thirdLevelBean.toString());
        // observeOn comes before map, so JSON parsing and item building run on the Android main
        // thread, while the request is subscribed on the io scheduler.
        Observable<List<WrapperModel>> zip = ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                .getThirdLevelRooms(thirdLevelBean.getId(), String.valueOf(offset), String.valueOf(limit))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String json) {
                        if (secondLevelBean != null) {
                            MasterLog.g(TAG, "secondLevelBean=" + secondLevelBean.toString());
                        } else {
                            MasterLog.g(TAG, "secondLevelBean=" + null);
                        }
                        List<Room> roomList = S2OUtil.parseList(json, Room.class);
                        List<WrapperModel> list = null;
                        if (roomList != null && roomList.size() > 0) {
                            list = new ArrayList<>();
                            for (int i = 0; i < roomList.size(); i++) {
                                // vertical layouts use item type 12, all others the normal room type 1
                                WrapperModel wrapperModel = secondLevelBean != null && secondLevelBean.isVertical() ?
                                        new WrapperModel(12, roomList.get(i)) :
                                        new WrapperModel(1, roomList.get(i));
                                MasterLog.g(TAG, "room=" + roomList.get(i));
                                list.add(wrapperModel);
                            }
                        }
                        // Returns null rather than an empty list when the reply held no rooms, so
                        // subscribers must check for null. Three parsed rooms with a vertical
                        // second-level bean give three items of type 12.
                        return list;
                    }
                });
        return zip;
    }


    @Override
    public Object pull(Object[] args) {
        // The Object[] is handed over as the varargs array itself, so pull expects the same
        // positional layout as loadRooms.
        return loadRooms(args);
    }


}
