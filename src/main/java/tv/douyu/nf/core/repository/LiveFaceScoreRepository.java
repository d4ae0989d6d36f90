/*
 * Loads one category's rows by requesting column detail for a category name, taking the first Game
 * from the result, and then loading that game's rooms as a flat list of WrapperModel rows tagged
 * with type numbers. A load type of 0 builds a full page and stores the game as currentGame. That
 * page has an optional slider row before the rooms and an optional video row inserted among them.
 * Any other load type returns only the room rows. A missing game yields an empty list instead of
 * an error. The outer chain subscribes on the io scheduler and delivers on the Android main
 * thread.
 */
package tv.douyu.nf.core.repository;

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
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.RecoVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.nf.utils.DataConvert;

public class LiveFaceScoreRepository extends BaseRepository {
    private static final String TAG = LiveFaceScoreRepository.class.getSimpleName();

    /**
     * Holds the game from the last load with load type 0. It is null until such a load runs, or
     * when that load found no game. Loads with other types leave it unchanged, because only
     * loadWithSliderAndVideo sets it.
     */
    private Game currentGame;

    /**
     * Starts as "1" and is replaced with the video header's offset_next each time a full load
     * inserts a video row.
     */
    private String nextOffset = "1";
    public Game getCurrentGame() {
        return currentGame;
    }

    /** Old name of getCurrentGame. */
    public Game getHeaderData() {
        return currentGame;
    }

    public void setCurrentGame(Game currentGame) {
        this.currentGame = currentGame;
    }

    public LiveFaceScoreRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    /**
     * Returns the Observable from load unchanged, typed as Object as the overridden signature
     * requires.
     */
    @Override
    public Object pull(Object[] filters) {
        return load(filters);
    }

    /**
     * Reads filters by position: 1 is the category name, 2 the load type, 3 the offset and 4 a
     * long. Each is cast directly, so a short array, a null or a value of another boxed type (for
     * example a Long at position 2) throws before any request is made.
     */
    public Observable<List<WrapperModel>> load(Object... filters) {
        String cateName = (String) filters[1];
        final int loadType = (int) filters[2];
        final int offset = (int) filters[3];
        final long curTime = (long) filters[4];
        // The last field sent is the current time in seconds rounded down to the minute. For
        // example, 1,000,125,000 ms gives 1,000,125 s, then 16,668 whole minutes, then 1,000,080,
        // so every call within the same minute sends the same value.
        return ((APIDouyu) ServiceManager.create(this.adapter))
                .getColumnDetail(cateName, "wzry",
                        "android",
                        String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60))
                .map(new Func1<String, List<Game>>() {
                    @Override
                    public List<Game> call(String json) {
                        return S2OUtil.parseList(json, Game.class);
                    }
                })
                .map(new Func1<List<Game>, Game>() {
                    @Override
                    public Game call(List<Game> games) {
                        // Only the first game of the parsed list is used. A null or empty list
                        // maps to a null Game, which both branches below turn into an empty list.
                        return (games == null || games.size() == 0) ? null : games.get(0);
                    }
                })
                .flatMap(new Func1<Game, Observable<List<WrapperModel>>>() {
                    @Override
                    public Observable<List<WrapperModel>> call(Game game) {
                        // Load type 0 takes the full path with slider and video and also stores
                        // the game; any other value only fetches room rows.
                        if(loadType == 0){
                            return loadWithSliderAndVideo(game,loadType,offset);
                        }  else{
                            return loadRoomsOnly(game,loadType,offset);
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<List<WrapperModel>> loadWithSliderAndVideo(Game game, final int loadType, final int offset){
        // This runs before the null check, so a lookup that finds no game clears the previously
        // stored game.
        setCurrentGame(game);
        if(game != null){
            // zip waits for one item from each of the three sources and calls the combiner with
            // them in the order slider, rooms, video. Only the middle source is a network request;
            // the other two emit a constant string.
            return Observable.zip(
                    Observable.just("a"),
                    ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                            .getRoomList(game.getCate_id(), loadType, offset)
                    ,
                    Observable.just("a")
                    , new Func3<String, String, String, List<WrapperModel>>() {

                        @Override
                        public List<WrapperModel> call(String sliderRs, String roomRs, String videoRs) {

                            RecoSlider slider = null;
                            RecoVideo video = null;
                            // A parse failure is only printed. The slider or video stays null and
                            // its row is skipped below, while the room rows are still built.
                            try {
                                slider = S2OUtil.parseData(sliderRs, RecoSlider.class);
                                video = S2OUtil.parseData(videoRs, RecoVideo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            List<Room> list = S2OUtil.parseList(roomRs, Room.class);
                            List<WrapperModel> dataSetWrapper = new ArrayList<WrapperModel>();

                            // With no rooms the result is empty even if a slider or video parsed,
                            // so neither extra row appears on its own.
                            if(list != null && list.size()>0){
                                // The slider row, type 3, goes first, and only when its slide list
                                // has at least one entry. For example, a slider with items and
                                // three rooms gives types [3, 1, 1, 1] before any video row is
                                // placed.
                                if(slider != null && slider.getSlide_list() != null && slider.getSlide_list().size()>0){
                                    dataSetWrapper
                                            .add(new WrapperModel(3,
                                                    slider));
                                }

                                // Each room becomes a type 1 row in response order and is logged.
                                for (int i = 0; i < list.size(); i++) {
                                    WrapperModel wrapper = new WrapperModel(1,list.get(i));
                                    MasterLog.g(TAG,"room=" + list.get(i));

                                    dataSetWrapper.add(wrapper);
                                }

                                if(video != null){
                                    // The video row's position comes from
                                    // DataConvert.indexOfNthOfType over the rows built so far. The
                                    // row is inserted only when that index is above zero;
                                    // otherwise the video is dropped.
                                    int startIndex = DataConvert.indexOfNthOfType(dataSetWrapper, 10,
                                            1);
                                    if(startIndex > 0) {
                                        if (video.getRetHeader() != null) {
                                            // nextOffset changes only when the video row is
                                            // actually inserted and carries a header.
                                            nextOffset = String.valueOf(video.getRetHeader().getOffset_next());
                                        }
                                        dataSetWrapper.add(startIndex,new WrapperModel(4,video));
                                    }
                                }
                            }

                            return dataSetWrapper;
                        }
                    })

                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        // A null game yields an empty list, so the stream still emits a result.
        return Observable.just((List<WrapperModel>) new ArrayList<WrapperModel>());
    }

    /**
     * A null game yields an empty list.
     */
    private Observable<List<WrapperModel>> loadRoomsOnly(Game game, final int loadType, final int offset){
        if (game == null) {
            return Observable.just((List<WrapperModel>) new ArrayList<WrapperModel>());
        }
        // No schedulers are set on this chain itself; it is subscribed from inside the flatMap in
        // load.
        return ((MobileAPIDouyu) ServiceManager.create(new MobileDouyuServiceAdapter(context)))
                .getRoomList(game.getCate_id(), loadType, offset)
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String json) {
                        // Rows here are type 1 only, with no slider or video, and keep the
                        // response order.
                        List<WrapperModel> dataSet = new ArrayList<WrapperModel>();
                        List<Room> list = S2OUtil.parseList(json, Room.class);
                        WrapperModel wrapper = null;
                        // parseList returning null gives an empty list, as in the slider path.
                        for (int i = 0; list != null && i < list.size(); i++) {
                            wrapper = new WrapperModel(1,
                                    list.get(i));
                            MasterLog.g(TAG,"room=" + list.get(i));
                            dataSet.add(wrapper);
                        }
                        return dataSet;
                    }
                });
    }

}
