/*
 * Loads the face-score tab's list pages as RxJava observables of WrapperModel rows. pull forwards
 * its varargs to loadFaceScores. On the first page (offset 0) it zips three RepoUtils requests (a
 * slider, the tag's rooms and a recommended video) and splices the slider and video into the room
 * list. On later pages it fetches tag rooms only and wraps each parsed Room. pageIndex is shared
 * between calls: it is read when the first-page video request is built and advanced after a merge
 * that received a video, so each first-page load asks for the next video page. Both branches
 * subscribe on the io scheduler and deliver on the Android main thread.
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
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.RepoUtils;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.nf.utils.DataConvert;

public class MZFaceScoreRepository extends BaseRepository
{
    private final static String TAG = MZFaceScoreRepository.class.getSimpleName();

    /**
     * Video page number passed to loadSecondLevelTabVideos; starts at 1 and is only advanced
     * inside the first-page merge.
     */
    private int pageIndex = 1;

    @Override
    public Object pull(Object... args)
    {
        return loadFaceScores(args);
    }

    public MZFaceScoreRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    /**
     * 加载颜值接口
     */
    public Observable<List<WrapperModel>> loadFaceScores(Object... args) {
        // Arguments are positional: type, offset, page size, groupChoice (also the row type given
        // to rooms), then the MZSecondLevelBean. The bean must be non-null because its toString is
        // logged below; type is only logged.
        int type = (int) args[0];
        int offset = (int) args[1];
        int pageSize = (int) args[2];
        int groupChoice = (int)args[3];
        MZSecondLevelBean secondLevelBean = (MZSecondLevelBean)args[4];

        MasterLog.g(TAG, "type=" + type + " , offset=" + offset + " , limit=" + pageSize + " , secondLevelBean=" + secondLevelBean.toString());

        // Only the first page carries the slider and video. zip emits once all three sources have
        // each emitted one item, and an error from any of them ends the result with that error.
        if (offset == 0) {

            Observable<WrapperModel> recoSliderObservable = RepoUtils.getInstance().loadRecoSlider(context, secondLevelBean.getTagId());
            Observable<List<WrapperModel>> roomsObservable = RepoUtils.getInstance().loadRoomsByTag(context, offset, pageSize, groupChoice, secondLevelBean);
            // pageIndex is read here, at build time, so an increment made by this call's merge
            // only affects the next first-page load.
            Observable<WrapperModel> recoVideoObservable = RepoUtils.getInstance().loadSecondLevelTabVideos(context, pageIndex, secondLevelBean);

            Observable<List<WrapperModel>> result = Observable.zip(recoSliderObservable, roomsObservable, recoVideoObservable, new Func3<WrapperModel, List<WrapperModel>, WrapperModel, List<WrapperModel>>() {
                @Override
                public List<WrapperModel> call(WrapperModel slider, List<WrapperModel> rooms, WrapperModel recoVideo) {
                    return mergeFaceScores(slider, rooms, recoVideo);
                }

                private List<WrapperModel> mergeFaceScores(WrapperModel slider, List<WrapperModel> rooms, WrapperModel video) {
                    // Null is returned when there are no rooms, even if a slider or video arrived,
                    // so neither appears on an empty page.
                    List<WrapperModel> ret = null;

                    if (rooms != null && rooms.isEmpty() == false) {
                        ret = new ArrayList<WrapperModel>();

                        for (int i = 0; i < rooms.size(); i++) {
                            ret.add(rooms.get(i));
                        }

                        // The slider is inserted before the video, so the video lookup below runs
                        // on a list that may already contain the slider.
                        if (slider != null && slider.getObject() instanceof RecoSlider) {
                            // The slider goes at the index DataConvert.indexOfNthOfType returns
                            // for 0 and groupChoice, shifting later rows down; a negative index
                            // skips the insert.
                            int position = DataConvert.indexOfNthOfType(ret, 0, groupChoice);
                            if (position >= 0) {
                                MasterLog.g(TAG, "reco slider item add");
                                ret.add(position, slider);
                            }
                        }

                        if (video != null) {
                            int position = DataConvert.indexOfNthOfType(ret, 10, groupChoice);
                            if (position >= 0) {
                                MasterLog.g(TAG, "reco video item add");
                                ret.add(position, video);
                            }
                            // Advanced whenever a video arrived, inserted or not; for example,
                            // after two first-page loads that both got a video, pageIndex goes
                            // from 1 to 3.
                            pageIndex += 1;
                        }
                    }
                    return ret;
                }
            });
            return result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            // Later pages build a separate MobileDouyuServiceAdapter client and hold rooms only.
            // map comes before subscribeOn and observeOn, so parsing runs on the io thread.
            Observable<List<WrapperModel>> result = ((MobileAPIDouyu) ServiceManager.create2(new MobileDouyuServiceAdapter(context)))
                    .getTagRooms(secondLevelBean.getTagId(), offset, pageSize)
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
                                // A null or empty parse result yields null rather than an empty
                                // list.
                                ret = null;
                            }
                            return ret;
                        }
                    });
            return result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
