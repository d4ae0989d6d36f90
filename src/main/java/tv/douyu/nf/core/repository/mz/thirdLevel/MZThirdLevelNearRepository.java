/*
 * Fetches anchors near the user for a three-level category. loadNearRooms unpacks a positional
 * argument array and reads the server time in seconds once. It builds a signed URL string from
 * that time, the three category ids, the location, the offset and the limit. Only if that string
 * is non-empty does it call getNearbyAnchorsNew, passing the same values and the same time string.
 * The JSON reply is parsed into rooms, and each room is wrapped with the caller-supplied item
 * type.
 */
package tv.douyu.nf.core.repository.mz.thirdLevel;

import android.content.Context;

import com.example.locationlibrary.LocationInfoBean;
import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZNearIdBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class MZThirdLevelNearRepository extends BaseRepository {

    private static final String TAG = MZThirdLevelNearRepository.class.getSimpleName();

    public MZThirdLevelNearRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }


    /**
     * 加载附近的房间
     *
     * @param args
     *            参数的顺序决定了对应变量的值
     */
    public Observable<List<WrapperModel>> loadNearRooms(Object... args) {
        int loadType = (int) args[0];
        int offset = (int) args[1];
        int limit = (int) args[2];
        // The mapping function captures this value, so passing 5 makes every room a WrapperModel
        // of type 5.
        int type = (int) args[3];
        MZSecondLevelBean secondLevelBean = (MZSecondLevelBean) args[4];
        LocationInfoBean locationInfoBean = (LocationInfoBean) args[5];
        MZNearIdBean nearIdBean = (MZNearIdBean) args[6];
        // toString is called on args[4], [5] and [6], so all three must be non-null even though
        // the second-level bean is used nowhere else.
        MasterLog.g(TAG,
                                 "loadType=" + loadType + " , offset=" + offset + " , limit=" + limit + " , secondLevelBean=" +
                                 secondLevelBean.toString() + " , locationInfoBean=" + locationInfoBean.toString() + " , nearIdBean=" +
                                 nearIdBean.toString());
        // The time is read once and reused for both the signed URL and the time argument of the
        // request, so within one call the two always carry the same value.
        String time = String.valueOf(SoraApplication.getInstance().getServerTimeSeconds());
        String signedUrl = buildSignedUrl(time,
                                          offset,
                                          limit,
                                          nearIdBean,
                                          locationInfoBean);
        Observable<List<WrapperModel>> zip = null;
        // No request is made when buildSignedUrl yields null or an empty string. The method then
        // returns null, and callers must handle that.
        if (signedUrl != null && !signedUrl.isEmpty()) {

            // The ids, coordinates, offset and limit sent here are the same values buildSignedUrl
            // received, alongside the signed URL itself.
            zip = ((APIDouyu) ServiceManager.create(adapter)).getNearbyAnchorsNew(signedUrl,
                                                                                     nearIdBean.getFirstId(),
                                                                                     nearIdBean.getSecondId(),
                                                                                     nearIdBean.getThirdId(),
                                                                                     locationInfoBean.getLongitude(),
                                                                                     locationInfoBean.getLatitude(),
                                                                                     offset,
                                                                                     limit,
                                                                                     "wzry",
                                                                                     "android",
                                                                                     time)
                               .subscribeOn(Schedulers.io())
                               .observeOn(AndroidSchedulers.mainThread())
                               .map(new Func1<String, List<WrapperModel>>() {
                                   @Override
                                   public List<WrapperModel> call(String json) {
                                       List<Room> roomList = S2OUtil.parseList(json, Room.class);
                                       List<WrapperModel> list = null;
                                       if (roomList != null && roomList.size() > 0) {
                                           list = new ArrayList<>();
                                           for (int i = 0;i < roomList.size();i++) {
                                               WrapperModel wrapperModel = new WrapperModel(type, roomList.get(i));
                                               list.add(wrapperModel);
                                           }
                                       }
                                       // Returns null rather than an empty list when the reply
                                       // held no rooms.
                                       return list;
                                   }
                               });

        }
        return zip;
    }

    /**
     * 创建时间签名url参数
     */
    private String buildSignedUrl(String time,
                                  int offset,
                                  int limit,
                                  MZNearIdBean nearIdBean,
                                  LocationInfoBean locationInfoBean) {
        List<ParameterBean> dataList = new ArrayList<>();
        ArrayList<ParameterBean> extraDataList = new ArrayList<>();
        dataList.add(new ParameterBean("cate1_id", nearIdBean.getFirstId()));
        dataList.add(new ParameterBean("cate2_id", nearIdBean.getSecondId()));
        dataList.add(new ParameterBean("cate3_id", nearIdBean.getThirdId()));
        dataList.add(new ParameterBean("longitude", String.valueOf(locationInfoBean.getLongitude())));
        dataList.add(new ParameterBean("latitude", String.valueOf(locationInfoBean.getLatitude())));
        dataList.add(new ParameterBean("offset", String.valueOf(offset)));
        dataList.add(new ParameterBean("limit", String.valueOf(limit)));

        return EncryptionUtil.buildSignedUrlWithTime("applivecompanion/getNearbyAnchorNew?",
                                                     dataList,
                                                     extraDataList,
                                                     time);
    }


    @Override
    public Object pull(Object[] args) {
        return loadNearRooms(args);
    }

}
