/*
 * Builds second-level category pages directly from raw JSON responses rather than through
 * RepoUtils. For type 1 it issues four MobileAPIDouyu requests (game promotions, reco slider, tag
 * rooms and recommended videos) and zips their strings. It parses each one and assembles a list of
 * one header item, the rooms and a video item. Other types fetch tag rooms only. offsetNext
 * carries the video paging cursor between calls: it is sent with each type-1 video request and
 * replaced from the response header when a video item is added. Results are subscribed on io and
 * observed on the Android main thread.
 */
package tv.douyu.nf.core.repository.mz.secondLevel;

import android.content.Context;

import com.dy.live.bean.LiveGamePromotionBean;
import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.RecoVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.nf.utils.DataConvert;

public class MZSecondLevelRepositoryBak extends BaseRepository
{
    private final static String TAG = MZSecondLevelRepositoryBak.class.getSimpleName();

    /**
     * Video cursor sent as the offset argument of getRecoVideos; starts at "0" and changes only
     * when a type-1 merge inserts a video.
     */
    private String offsetNext = "0";

    @Override
    public Object pull(Object... args)
    {
        return loadSecondLevelLegacy(args);
    }

    public MZSecondLevelRepositoryBak(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    /**
     * 加载二级分区接口
     */
    public Observable<List<WrapperModel>> loadSecondLevelLegacy(Object... args) {
        // Arguments are positional: type, offset, page size, groupChoice (the row type for rooms)
        // and a non-null MZSecondLevelBean, whose toString is logged.
        int type = (int) args[0];
        int offset = (int) args[1];
        int pageSize = (int) args[2];
        int groupChoice = (int)args[3];
        MZSecondLevelBean secondLevelBean = (MZSecondLevelBean)args[4];

        MasterLog.g(TAG, "type=" + type + " , offset=" + offset + " , limit=" + pageSize + " , secondLevelBean=" + secondLevelBean.toString());

        Observable<List<WrapperModel>> result = null;
        if (type == 1) {
            // 首页带轮播图、推广位和推荐视频

            Observable<String> slideObservable = ((MobileAPIDouyu) ServiceManager.create2(new MobileDouyuServiceAdapter(context)))
                    .getGamePromotions(secondLevelBean.getTagId(), String.valueOf(0), String.valueOf(1));
            Observable<String> recoSliderObservable = ((MobileAPIDouyu) ServiceManager.create2(new MobileDouyuServiceAdapter(context))).getRecoSlider(secondLevelBean.getTagId());
            Observable<String> roomsObservable = ((MobileAPIDouyu) ServiceManager.create2(new MobileDouyuServiceAdapter(context))).getTagRooms(secondLevelBean.getTagId(), offset, pageSize);
            // The token is read once per call and sent with the video request, together with the
            // current offsetNext and the fixed argument "2".
            String token = UserInfoManger.getInstance().getToken();
            MasterLog.g(TAG, "use offsetNext=" + offsetNext);
            Observable<String> recoVideoObservable = ((MobileAPIDouyu) ServiceManager.create2(new MobileDouyuServiceAdapter(context))).getRecoVideos(secondLevelBean.getTagId(), offsetNext, "2", token);

            // The order of the sources given to zip fixes the parameter order of call: slider,
            // rooms, video, then promotions. All four must emit for the page to emit, and any
            // error fails it.
            result = Observable.zip(recoSliderObservable, roomsObservable, recoVideoObservable, slideObservable, new Func4<String, String, String, String, List<WrapperModel>>() {
                @Override
                public List<WrapperModel> call(String recoSliderStr, String roomsStr, String recoVideoStr, String slideStr) {
                    // Promotion, slider and video parsing each catch their own exception and leave
                    // the value null, so one malformed side response only drops that item. Room
                    // parsing is not wrapped, so its exception reaches the subscriber as an error.
                    List<LiveGamePromotionBean> slide = null;
                    try {
                        slide = S2OUtil.parseList(slideStr, LiveGamePromotionBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    RecoSlider recoSlider = null;
                    try {
                        recoSlider = S2OUtil.parseData(recoSliderStr, RecoSlider.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    RecoVideo recoVideo = null;
                    try {
                        recoVideo = S2OUtil.parseData(recoVideoStr, RecoVideo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    List<Room> rooms = S2OUtil.parseList(roomsStr, Room.class);

                    // Unlike the other branch, type 1 returns an empty list rather than null when
                    // there are no rooms.
                    List<WrapperModel> ret = new ArrayList<WrapperModel>();
                    if (rooms != null && rooms.size() > 0) {

                        // At most one header item is added: the first promotion as type 7 if any
                        // exist, otherwise the reco slider as type 3 when its slide list is
                        // non-empty.
                        if (slide != null && slide.size() > 0) {
                            ret.add(new WrapperModel(7, slide.get(0)));
                        } else {
                            if (recoSlider != null && recoSlider.getSlide_list() != null && recoSlider.getSlide_list().size() > 0) {
                                ret.add(new WrapperModel(3, recoSlider));
                            }
                        }

                        for (int i = 0; i < rooms.size(); i++) {
                            WrapperModel wrapperModel = new WrapperModel(groupChoice, rooms.get(i));
                            MasterLog.g(TAG, "room=" + rooms.get(i));
                            ret.add(wrapperModel);
                        }

                        // A video is used only when it carries at least two reqdata entries; it is
                        // wrapped as type 4.
                        if (recoVideo != null && recoVideo.getReqdata() != null && recoVideo.getReqdata().size() >= 2) {
                            int position = DataConvert.indexOfNthOfType(ret, 10, groupChoice);
                            // Here the index must be strictly positive, so a result of 0 skips the
                            // video just like a negative one.
                            if (position > 0) {
                                if (recoVideo.getRetHeader() != null) {
                                    // The cursor is updated before the insert and only when a
                                    // header is present; for example, offset_next 6 makes the next
                                    // type-1 call send "6".
                                    offsetNext = String.valueOf(recoVideo.getRetHeader().getOffset_next());
                                    MasterLog.g(TAG, "offsetNext=" + offsetNext);
                                }
                                ret.add(position, new WrapperModel(4, recoVideo));
                            }
                        }
                    }

                    return ret;
                }
            });

            result = result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        } else {
            // Other types fetch rooms only. map follows observeOn, so parsing runs on the main
            // thread, and a null or empty room list becomes null.
            result = ((MobileAPIDouyu) ServiceManager.create2(new MobileDouyuServiceAdapter(context)))
                    .getTagRooms(secondLevelBean.getTagId(), offset, pageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String responseString) {
                            List<Room> rooms = S2OUtil.parseList(responseString, Room.class);
                            List<WrapperModel> ret = new ArrayList<WrapperModel>();
                            if (rooms != null && rooms.size() > 0) {
                                for (int i = 0; i < rooms.size(); i++) {
                                    WrapperModel wrapperModel = new WrapperModel(groupChoice, rooms.get(i));
                                    MasterLog.g(TAG, "room=" + rooms.get(i));
                                    ret.add(wrapperModel);
                                }
                            } else {
                                ret = null;
                            }
                            return ret;
                        }
                    });
        }

        return result;
    }
}
