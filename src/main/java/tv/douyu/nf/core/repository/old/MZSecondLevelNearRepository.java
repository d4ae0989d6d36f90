/*
 * Loads rooms near a location and wraps each as type 5, not the type 1 used by the other room
 * lists. pull takes nine positional parameters and sends them, with fixed channel and platform
 * strings, to the nearby-rooms call. It builds a request only when an auth string is present;
 * otherwise it returns null. Mapping runs on the io scheduler and results arrive on the main
 * thread.
 */
package tv.douyu.nf.core.repository.old;

import android.content.Context;

import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class MZSecondLevelNearRepository extends BaseRepository<Observable<List<WrapperModel>>> {
    private static final String TAG = MZSecondLevelNearRepository.class.getSimpleName();


    public MZSecondLevelNearRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public Observable<List<WrapperModel>> pull(Object... params) {

        // Positions: 0 id, 1 tag, 2 page (all String), 3 longitude and 4 latitude (Double), 5
        // offset and 6 limit (Integer), 7 time and 8 auth (String); any other type throws
        // ClassCastException.
        String id = (String) params[0];
        String tag = (String) params[1];
        String page = (String) params[2];
        double longitude = (double) params[3];
        double latitude = (double) params[4];
        int offset = (int) params[5];
        int limit = (int) params[6];
        String mOuttime = (String) params[7];
        String auth = (String) params[8];

        // The log labels tag as secondId and page as thirdId; id and auth are not logged.
        MasterLog.g(TAG, "secondId=" + tag + " , thirdId=" + page + " , longitude=" + longitude + " , latitude=" + latitude + " , offset=" + offset + " , limit=" + limit + " , time=" + mOuttime);

        Observable<List<WrapperModel>> listObservable = null;

        // A null or empty auth makes pull return null without any request, so callers must check
        // before subscribing.
        if (auth != null && !auth.isEmpty()) {

            // The auth string goes first, and the fixed channel and platform strings go just
            // before the time string.
            listObservable = ((APIDouyu) ServiceManager.getService(adapter)).getNearbyRooms(auth, id, tag, page, longitude, latitude, offset, limit, "wzry","android", mOuttime)
                    .map(roomsJson -> {

                        List<Room> rooms = S2OUtil.parseList(roomsJson, Room.class);

                        // Null, not an empty list, when no rooms parse.
                        List<WrapperModel> listPH = null;

                        if (rooms != null && rooms.size() > 0) {
                            listPH = new ArrayList<>();
                            for (int i = 0; i < rooms.size(); i++) {
                                WrapperModel wrapperPH = new WrapperModel(5, rooms.get(i));
                                listPH.add(wrapperPH);
                            }
                        }
                        return listPH;
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        return listObservable;
    }
}
