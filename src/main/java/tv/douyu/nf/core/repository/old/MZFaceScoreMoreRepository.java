/*
 * Builds the list items for a room feed, taking room pages from the vertical-rooms endpoint. When
 * the offset is 0, it requests category info for the cate2 id, the room page and recommended
 * videos together and zips them into a list: an optional slider, the rooms, and a video item at a
 * computed position. Later pages request rooms only. The offsetNext field carries the video paging
 * offset from one first-page load into the next.
 */
package tv.douyu.nf.core.repository.old;

import android.content.Context;

import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.RecoVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.nf.utils.DataConvert;

public class MZFaceScoreMoreRepository extends BaseRepository<Observable<List<WrapperModel>>> {
    private static final String TAG = MZFaceScoreMoreRepository.class.getSimpleName();
    /**
     * Starts at "0" for the first video request. It is replaced from the video reply's header
     * inside the zip function and sent by the next offset-0 pull.
     */
    private String offsetNext = "0";


    public MZFaceScoreMoreRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public Observable<List<WrapperModel>> pull(Object... args) {
        String cate2_id = (String) args[0];
        int offset = (int) args[1];
        int limit = (int) args[2];
        MasterLog.g(TAG, "cate2_id=" + cate2_id + " , offset=" + offset + " , limit=" + limit);
        Observable<List<WrapperModel>> zip = null;
        if (offset == 0) {
            Observable<String> getCateInfo = ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context))).getCateInfo(cate2_id);
            // The time argument is the current time in seconds, cut down to a whole minute:
            // 125,400 ms gives 125 s, then 125 / 60 = 2, and 2 * 60 = 120. Requests made within
            // the same minute therefore send the same value.
            Observable<String> getVerticalRooms = ((APIDouyu) ServiceManager.create(adapter)).getVerticalRooms(offset, limit, "wzry", "android", String.valueOf(((System.currentTimeMillis() / 1000 / 60) * 60)));
            String token = UserInfoManger.getInstance().getToken();
            // The token is read once per pull.
            Observable<String> getRecommendVideos = ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context))).getRecommendVideos(cate2_id, offsetNext, "2", token);
            // zip waits for all three replies, and an error from any of them fails the whole first
            // page.
            zip = Observable.zip(getCateInfo, getVerticalRooms, getRecommendVideos, new Func3<String, String, String, List<WrapperModel>>() {

                @Override
                public List<WrapperModel> call(String cateInfoString, String verticalRoomListString, String recommendVideosString) {
                    RecoSlider recoSlider = null;
                    RecoVideo recoVideo = null;
                    // A throw from the first parse skips the second, leaving both null, so only
                    // rooms are shown.
                    try {
                        recoSlider = S2OUtil.parseData(cateInfoString, RecoSlider.class);
                        recoVideo = S2OUtil.parseData(recommendVideosString, RecoVideo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Outside the try, so a failure here is delivered to the subscriber as an
                    // error.
                    List<Room> roomList = S2OUtil.parseList(verticalRoomListString, Room.class);
                    List<WrapperModel> list = new ArrayList<>();
                    // With no rooms, the slider and video are dropped and an empty list is
                    // returned.
                    if (roomList != null && roomList.size() > 0) {
                        if (recoSlider != null && recoSlider.getSlide_list() != null && recoSlider.getSlide_list().size
                                () > 0) {
                            WrapperModel recoSliderModel = new WrapperModel(3,
                                                                            recoSlider);
                            list.add(recoSliderModel);
                        }

                        for (int i = 0; i < roomList.size(); i++) {
                            WrapperModel wrapperModel = new WrapperModel(1,
                                                                         roomList.get(i));
                            MasterLog.g(TAG, "room=" + roomList.get(i));
                            list.add(wrapperModel);
                        }

                        if (recoVideo != null) {
                            // The video item goes in only for a positive index from
                            // DataConvert.indexOfNthOfType with arguments 10 and 1, never at
                            // position 0. offsetNext advances only in that case.
                            int index = DataConvert.indexOfNthOfType(list, 10, 1);
                            if (index > 0) {
                                if (recoVideo.getRetHeader() != null) {
                                    offsetNext = String.valueOf(recoVideo.getRetHeader().getOffset_next());
                                    MasterLog.g(TAG, "offsetNext=" + offsetNext);
                                }
                                // Adding at the index pushes the existing item at that position
                                // and all after it one place down.
                                list.add(index, new WrapperModel(4,
                                                                 recoVideo));
                            }
                        }
                    }
                    return list;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            // The later-page request builds its time value the same minute-rounded way as the
            // first page.
            zip = ((APIDouyu) ServiceManager.create(adapter))
                    .getVerticalRooms(offset,
                                      limit,
                                      "wzry",
                                      "android",
                                      String.valueOf(((System.currentTimeMillis() / 1000 / 60) * 60)))
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String json) {
                            List<Room> roomList = S2OUtil.parseList(json,
                                                                    Room.class);
                            // Unlike the other repositories' later-page mappers, this one returns
                            // an empty list rather than null when no rooms were parsed.
                            List<WrapperModel> list = new ArrayList<>();
                            if (roomList != null && !roomList.isEmpty()) {
                                for (int i = 0;i < roomList.size();i++) {
                                    WrapperModel wrapperModel = new WrapperModel(1,
                                                                                 roomList.get(i));
                                    list.add(wrapperModel);
                                }
                            }
                            return list;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

        }
        return zip;
    }
}
