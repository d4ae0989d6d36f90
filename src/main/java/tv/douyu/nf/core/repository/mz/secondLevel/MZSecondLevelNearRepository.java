/*
 * Fetches nearby anchors for a second-level category as one page of WrapperModel rows. loadNearby
 * reads the location and three category ids from its arguments and has buildNearbyUrl produce a
 * signed path using the current server time in seconds. It then calls getNearbyAnchorsNew with the
 * same ids, coordinates, paging and timestamp, and wraps each parsed Room with groupChoice as its
 * row type. pull simply forwards to loadNearby, and no state is kept between calls.
 */
package tv.douyu.nf.core.repository.mz.secondLevel;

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

public class MZSecondLevelNearRepository extends BaseRepository
{
    private final static String TAG = MZSecondLevelNearRepository.class.getSimpleName();

    @Override
    public Object pull(Object... args)
    {
        return loadNearby(args);
    }

    public MZSecondLevelNearRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    /**
     * 加载附近接口
     */
    public Observable<List<WrapperModel>> loadNearby(Object... args) {
        // Arguments are positional: load type (only logged), offset, page size, groupChoice,
        // MZSecondLevelBean, LocationInfoBean and MZNearIdBean. The last three must be non-null
        // because their toString is logged below.
        int loadType = (int) args[0];
        int offset = (int) args[1];
        int pageSize = (int) args[2];
        int groupChoice = (int)args[3];
        MZSecondLevelBean secondLevelBean = (MZSecondLevelBean)args[4];
        LocationInfoBean locationInfoBean = (LocationInfoBean)args[5];
        MZNearIdBean mzNearIdBean = (MZNearIdBean)args[6];

        MasterLog.g(TAG, "loadType=" + loadType + " , offset=" + offset + " , limit=" + pageSize
                + " , secondLevelBean=" + secondLevelBean.toString()
                + " , locationInfoBean=" + locationInfoBean.toString()
                + " , nearIdBean=" + mzNearIdBean.toString());

        // One timestamp string feeds both the signature and the request's own timestamp parameter,
        // so the two agree.
        String timeStamp = String.valueOf(SoraApplication.getInstance().getServerTimeSeconds());
        String url = buildNearbyUrl(timeStamp, offset, pageSize, mzNearIdBean, locationInfoBean);

        // With no URL nothing is requested, and the caller receives a null Observable rather than
        // an empty one.
        if (url == null || url.isEmpty()) {
            return null;
        }

        Observable<List<WrapperModel>> result = ((APIDouyu) ServiceManager.create2(adapter))
                .getNearbyAnchorsNew(
                        url,
                        mzNearIdBean.getFirstId(),
                        mzNearIdBean.getSecondId(),
                        mzNearIdBean.getThirdId(),
                        locationInfoBean.getLongitude(),
                        locationInfoBean.getLatitude(),
                        offset,
                        pageSize,
                        "wzry",
                        "android",
                        timeStamp
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String responseString) {
                        // map sits after observeOn, so this parsing runs on the Android main
                        // thread; a null or empty room list becomes null instead of an empty list.
                        List<Room> rooms = S2OUtil.parseList(responseString, Room.class);
                        List<WrapperModel> ret = new ArrayList<WrapperModel>();
                        if (rooms != null && rooms.size() > 0) {
                            for (int i = 0; i < rooms.size(); i++) {
                                ret.add(new WrapperModel(groupChoice, rooms.get(i)));
                            }
                        } else {
                            ret = null;
                        }
                        return ret;
                    }
                });

        return result;
    }

    /**
     * 生成带签名的附近主播请求地址
     */
    private String buildNearbyUrl(String timeStamp, int offset, int pageSize, MZNearIdBean idBean, LocationInfoBean locationInfoBean) {
        // Only the seven values added to needSignList enter the signature; noSignList stays empty.
        List<ParameterBean> needSignList = new ArrayList<>();
        List<ParameterBean> noSignList = new ArrayList<>();

        needSignList.add(new ParameterBean("cate1_id", idBean.getFirstId()));
        needSignList.add(new ParameterBean("cate2_id", idBean.getSecondId()));
        needSignList.add(new ParameterBean("cate3_id", idBean.getThirdId()));
        needSignList.add(new ParameterBean("longitude", String.valueOf(locationInfoBean.getLongitude())));
        needSignList.add(new ParameterBean("latitude", String.valueOf(locationInfoBean.getLatitude())));
        // Numbers are signed as their decimal strings, so offset 20 and limit 10 are signed as
        // "20" and "10", matching the offset and pageSize sent with the request.
        needSignList.add(new ParameterBean("offset", String.valueOf(offset)));
        needSignList.add(new ParameterBean("limit", String.valueOf(pageSize)));

        // The path keeps its trailing '?' and is signed with the timeStamp passed in, the same one
        // loadNearby sends.
        String url = EncryptionUtil.buildSignedUrlWithTime("applivecompanion/getNearbyAnchorNew?", needSignList, noSignList, timeStamp);
        return url;
    }
}
