/*
 * Loads nearby anchors for a category through a signed request that carries the user's location.
 * pull hands its argument array to loadNearAnchors. That method reads the server time once and
 * passes it to buildNearbyUrl, which signs the category ids, coordinates and paging values. The
 * same timestamp is then sent with the request. Rooms in the reply are wrapped as rows of the
 * caller-given type.
 */
package tv.douyu.nf.core.repository.mz.firstLevel;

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

public class MZFirstLevelNearRepository extends BaseRepository {

    private static final String TAG = MZFirstLevelNearRepository.class.getSimpleName();

    public MZFirstLevelNearRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public Object pull(Object[] vars) {
        // The result may be null when no signed URL is produced, so callers must check it before
        // subscribing.
        return loadNearAnchors(vars);
    }

    /**
     * 加载附近的主播, 签名地址为空时返回 null
     */
    public Observable<List<WrapperModel>> loadNearAnchors(Object... vars) {

        // vars must hold, in this order, Integers loadType, offset, limit and type, then an
        // MZSecondLevelBean, a LocationInfoBean and an MZNearIdBean. loadType is only logged.
        int loadType = (int) vars[0];
        int offset = (int) vars[1];
        int limit = (int) vars[2];
        final int type = (int) vars[3];
        MZSecondLevelBean secondLevelBean = (MZSecondLevelBean) vars[4];
        LocationInfoBean locationInfoBean = (LocationInfoBean) vars[5];
        MZNearIdBean mzNearIdBean = (MZNearIdBean) vars[6];

        // toString is called on the three beans, so a null bean throws a NullPointerException
        // here, before any request is built.
        MasterLog.g(TAG, "loadType=" + loadType + " , offset=" + offset + " ," +
                " limit=" + limit + " , secondLevelBean=" + secondLevelBean.toString() +
                " , locationInfoBean=" + locationInfoBean.toString() + " , nearIdBean="
                + mzNearIdBean.toString());

        // One timestamp string is used both for signing and as the request's timestamp argument,
        // so both carry the same value.
        String timestamp = String.valueOf(SoraApplication.getInstance().getServerTimeSeconds());

        String url = buildNearbyUrl(timestamp, offset, limit, mzNearIdBean, locationInfoBean);

        if (url == null || url.isEmpty()) {
            return null;
        }

        // The category ids, coordinates, offset and limit sent here are the same values signed in
        // buildNearbyUrl. Changing one side without the other makes the request differ from what
        // was signed.
        Observable<String> observable = ((APIDouyu) ServiceManager.create(adapter))
                .getNearbyAnchors(url,
                        mzNearIdBean.getFirstId(),
                        mzNearIdBean.getSecondId(),
                        mzNearIdBean.getThirdId(),
                        String.valueOf(locationInfoBean.getLongitude()), String.valueOf(locationInfoBean.getLatitude()),
                        offset, limit, "wzry", "android",
                        timestamp
                );

        observable = observable.subscribeOn(Schedulers.io());
        // observeOn comes before map, so parsing runs on the main thread.
        return observable.observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String content) {
                        List<Room> rooms = S2OUtil.parseList(content, Room.class);

                        List<WrapperModel> result = new ArrayList<>();
                        // A null or empty room list turns the result into null rather than an
                        // empty list.
                        if (rooms != null && rooms.size() > 0) {
                            for (int i = 0; i < rooms.size(); i++) {
                                result.add(new WrapperModel(type, rooms.get(i)));
                            }
                        } else {
                            result = null;
                        }
                        return result;
                    }
                });
    }

    /**
     * All seven request values go into the signed list in a fixed order, and the second list is
     * left empty. The path, both lists and the timestamp are passed to EncryptionUtil to produce
     * the signed URL.
     */
    private String buildNearbyUrl(String timestamp, int offset, int limit, MZNearIdBean mzNearIdBean, LocationInfoBean locationInfoBean) {
        List<ParameterBean> sign = new ArrayList<>();
        List<ParameterBean> parames = new ArrayList<>();

        sign.add(new ParameterBean("cate1_id", mzNearIdBean.getFirstId()));
        sign.add(new ParameterBean("cate2_id", mzNearIdBean.getSecondId()));
        sign.add(new ParameterBean("cate3_id", mzNearIdBean.getThirdId()));
        sign.add(new ParameterBean("longitude", String.valueOf(locationInfoBean.getLongitude())));
        sign.add(new ParameterBean("latitude", String.valueOf(locationInfoBean.getLatitude())));
        sign.add(new ParameterBean("offset", String.valueOf(offset)));
        sign.add(new ParameterBean("limit", String.valueOf(limit)));
        return EncryptionUtil.buildSignedUrlWithTime("applivecompanion/getNearbyAnchorNew?", sign, parames, timestamp);
    }
}
