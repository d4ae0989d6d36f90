/*
 * Loads second-level category pages as RxJava observables of WrapperModel rows, with the layout
 * chosen by the type argument. Type 1 zips tag rooms, a recommended video and horizontal anchors
 * from RepoUtils, then splices the first anchor and the video into the room list. Type 2 fetches
 * tag rooms only and wraps each Room. Any other type returns horizontal anchors alone, with
 * pageSize as their count. pageIndex persists across calls: it is read when the type-1 video
 * request is built and advanced by the merge when a video arrived. Every branch subscribes on io
 * and observes on the Android main thread.
 */
package tv.douyu.nf.core.repository.mz.secondLevel;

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

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.ConstantType;
import tv.douyu.nf.core.repository.mz.RepoUtils;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.nf.utils.DataConvert;

public class MZSecondLevelRepository extends BaseRepository
{
    private final static String TAG = MZSecondLevelRepository.class.getSimpleName();

    /**
     * Video page for loadSecondLevelTabVideos; starts at 1 and is advanced only in the type-1
     * merge.
     */
    private int pageIndex = 1;

    @Override
    public Object pull(Object... args)
    {
        return loadSecondLevel(args);
    }

    public MZSecondLevelRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    /**
     * 加载二级分区接口
     */
    public Observable<List<WrapperModel>> loadSecondLevel(Object... args) {
        // Arguments are positional: type, offset, page size, groupChoice (the row type for type-2
        // rooms) and a non-null MZSecondLevelBean, whose toString is logged. Type 1 also needs
        // args[5].
        int type = (int) args[0];
        int offset = (int) args[1];
        int pageSize = (int) args[2];
        int groupChoice = (int)args[3];
        MZSecondLevelBean secondLevelBean = (MZSecondLevelBean)args[4];

        MasterLog.g(TAG, "type=" + type + " , offset=" + offset + " , limit=" + pageSize + " , secondLevelBean=" + secondLevelBean.toString());

        Observable<List<WrapperModel>> result = null;
        if (type == 1) {
            // args[5] must be an Object[] whose first element is an Integer giving how many
            // horizontal anchors to request; any other shape fails the cast here, before a request
            // is built.
            Object[] extropolate = ((Object[])args[5]);
            int horizontalAnchorAreaCount = (int) extropolate[0];

            Observable<List<WrapperModel>> roomsObservable = RepoUtils.getInstance().loadRoomsByTag(context, offset, pageSize, groupChoice, secondLevelBean);
            // pageIndex is read now, so the merge's increment only reaches the next type-1 call.
            Observable<WrapperModel> recoVideoObservable = RepoUtils.getInstance().loadSecondLevelTabVideos(context, pageIndex, secondLevelBean);
            Observable<List<WrapperModel>> horizontalAnchors = RepoUtils.getInstance().loadHorizontalAnchors(context, offset, horizontalAnchorAreaCount, secondLevelBean);

            // zip waits for one item from each of the three sources and fails with the first
            // error, so a type-1 page needs all three requests to succeed.
            result = Observable.zip(roomsObservable, recoVideoObservable, horizontalAnchors, new Func3<List<WrapperModel>, WrapperModel, List<WrapperModel>, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(List<WrapperModel> roomsList, WrapperModel recoVideo, List<WrapperModel> anchorsList) {
                            return mergeSecondLevel(roomsList, recoVideo, anchorsList);
                        }

                        private List<WrapperModel> mergeSecondLevel(List<WrapperModel> rooms,
                                                                    WrapperModel video,
                                                                    List<WrapperModel> anchors) {
                            // Null when there are no rooms; the anchors and video are then dropped
                            // as well.
                            List<WrapperModel> ret = null;

                            if (rooms != null && rooms.isEmpty() == false) {
                                ret = new ArrayList<WrapperModel>();

                                for (int i = 0; i < rooms.size(); i++) {
                                    ret.add(rooms.get(i));
                                }

                                if (anchors != null && anchors.isEmpty() == false) {
                                    // Only anchors.get(0) is inserted, however many anchors were
                                    // loaded, at a position derived from ConstantType.X[0].
                                    int position = ConstantType.X[0];
                                    // This lookup and the video lookup below pass 1 as the last
                                    // argument, not groupChoice; a negative result skips the
                                    // insert.
                                    int realADPosition = DataConvert.indexOfNthOfType(ret, position, 1);
                                    MasterLog.g(TAG, "realADPosition=" + realADPosition);

                                    if (realADPosition >= 0) {
                                        ret.add(realADPosition, anchors.get(0));
                                    }
                                }

                                // Runs after the anchor insert, so the index for 10 is looked up
                                // in a list that may already hold the anchor item.
                                if (video != null) {
                                    int position = 10;
                                    int realADPosition = DataConvert.indexOfNthOfType(ret, position, 1);
                                    MasterLog.g(TAG, "realADPosition=" + realADPosition);
                                    if (realADPosition >= 0) {
                                        ret.add(realADPosition, video);
                                    }
                                    // Advanced whenever a video arrived, inserted or not; for
                                    // example, pageIndex 1 becomes 2 and the next type-1 call
                                    // requests video page 2.
                                    pageIndex += 1;
                                }
                            }
                            return ret;
                        }
                    });

            result = result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else if (type == 2) {
            // Type 2 holds rooms only. map follows observeOn, so the response is parsed on the
            // main thread, and a null or empty room list becomes null.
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

        } else {
            // pageSize serves as the anchor count here, whereas type 1 takes the count from
            // args[5].
            Observable<List<WrapperModel>> horizontalAnchors = RepoUtils.getInstance().loadHorizontalAnchors(context, offset, pageSize, secondLevelBean);
            result = horizontalAnchors.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        return result;
    }
}
