/*
 * Builds the list items for a second-level category's room feed. When the offset is 0, it requests
 * category info, the room page and recommended videos together and zips them into one list. That
 * list holds an optional slider item, the rooms, and a video item inserted at a computed position.
 * Later pages request only rooms. The offsetNext field carries the video paging offset from one
 * first-page load to the next.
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
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.nf.utils.DataConvert;

public class MZFaceScoreGameRepository extends BaseRepository<Observable<List<WrapperModel>>> {

    private static final String TAG = MZFaceScoreGameRepository.class.getSimpleName();


    /**
     * Starts at "0". It is updated from the video reply's header inside the zip function and sent
     * with the next offset-0 pull, so each refresh asks the video request for the next offset.
     */
    private String offsetNext = "0";


    public MZFaceScoreGameRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }


    @Override
    public Observable<List<WrapperModel>> pull(Object... args) {
        String cate2_id = (String) args[0];
        int offset = (int) args[1];
        int limit = (int) args[2];
        MasterLog.g(TAG, "cate2_id=" + cate2_id + " , offset=" + offset + " , limit=" + limit);
        Observable<List<WrapperModel>> zip = null;
        // Only the first page gets the slider and the video item. An offset of 20, for example,
        // takes the rooms-only branch.
        if (offset == 0) {
            Observable<String> getCateInfo = ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                    .getCateInfo(cate2_id);
            Observable<String> getVerticalRooms = ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                    .getRoomList(cate2_id, offset, limit);
            // The token is read once per pull and sent with the video request.
            String token = UserInfoManger.getInstance().getToken();
            Observable<String> getRecommendVideos = ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                    .getRecommendVideos(cate2_id, offsetNext, "2", token);
            // zip emits only after all three requests have answered. If any of them errors, the
            // whole Observable errors and no rooms are delivered.
            zip = Observable.zip(getCateInfo, getVerticalRooms, getRecommendVideos, new Func3<String, String, String, List<WrapperModel>>() {

                @Override
                public List<WrapperModel> call(String cateInfoString, String verticalRoomListString, String recommendVideosString) {
                    RecoSlider recoSlider = null;
                    RecoVideo recoVideo = null;
                    // If the first parse throws, the second is skipped, so both stay null and the
                    // page shows rooms only. A failing second parse keeps the slider.
                    try {
                        recoSlider = S2OUtil.parseData(cateInfoString, RecoSlider.class);
                        recoVideo = S2OUtil.parseData(recommendVideosString, RecoVideo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This parse is outside the try, so an exception here reaches the subscriber
                    // as an error of the zipped stream.
                    List<Room> roomList = S2OUtil.parseList(verticalRoomListString, Room.class);
                    List<WrapperModel> list = new ArrayList<>();
                    // The slider and the video are added only when at least one room exists. An
                    // empty room page yields an empty list, not null, on this branch.
                    if (roomList != null && roomList.size() > 0) {
                        if (recoSlider != null && recoSlider.getSlide_list() != null && recoSlider.getSlide_list().size() > 0) {
                            // Added before the rooms so the slider sits at position 0.
                            WrapperModel recoSliderModel = new WrapperModel(3, recoSlider);
                            list.add(recoSliderModel);
                        }

                        for (int i = 0; i < roomList.size(); i++) {
                            WrapperModel wrapperModel = new WrapperModel(1, roomList.get(i));
                            MasterLog.g(TAG, "room=" + roomList.get(i));
                            list.add(wrapperModel);
                        }

                        if (recoVideo != null) {
                            // The video item is inserted only when DataConvert.indexOfNthOfType
                            // with arguments 10 and 1 returns a positive index, so it never lands
                            // at position 0. offsetNext advances only when the item is actually
                            // inserted.
                            int index = DataConvert.indexOfNthOfType(list, 10, 1);
                            if (index > 0) {
                                if (recoVideo.getRetHeader() != null) {
                                    offsetNext = String.valueOf(recoVideo.getRetHeader().getOffset_next());
                                    MasterLog.g(TAG, "offsetNext=" + offsetNext);
                                }
                                // Inserting at the index shifts the item there and every later
                                // item down by one.
                                list.add(index, new WrapperModel(4, recoVideo));
                            }
                        }
                    }
                    return list;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            // Rooms-only branch for later pages. Unlike the first page, it returns null when the
            // reply holds no rooms.
            zip = ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                    .getRoomList(cate2_id, offset, limit)
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String json) {
                            List<Room> roomList = S2OUtil.parseList(json, Room.class);
                            List<WrapperModel> list = null;
                            if (roomList != null && roomList.size() > 0) {
                                list = new ArrayList<>();
                                for (int i = 0; i < roomList.size(); i++) {
                                    WrapperModel wrapperModel = new WrapperModel(1, roomList.get(i));
                                    MasterLog.g(TAG, "room=" + roomList.get(i));
                                    list.add(wrapperModel);
                                }
                            }
                            // Null when roomList is null or empty, so subscribers of later pages
                            // must check for it.
                            return list;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        }
        return zip;
    }

}
