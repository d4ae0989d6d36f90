/*
 * Builds the rows for an entertainment tab of the home screen from the HomeTitle given at
 * construction. loadEntertainment sends two Douyu API requests: the column detail, keyed by the
 * title's short name, and the hot rooms, keyed by its call id. It zips them into one list: a
 * single TYPE_GAMES row holding every parsed game, followed by one TYPE_ENTERTAINMENT row per hot
 * room. pull forwards to loadEntertainment, whose arguments are not read.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.EntertainmentGameByAll;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.HomeTitle;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

/**
 * 首页娱乐 presenter 请求
 */
public class HomeEntertainmentRepository extends BaseRepository {


    /**
     * Source of the call id and short name for both requests; when it is null, loadEntertainment
     * returns null instead of an Observable.
     */
    private HomeTitle homeTitle;
    @Override
    public Object pull(Object... params) {
        return loadEntertainment(params);
    }

    public HomeEntertainmentRepository(Context context, HomeTitle homeTitle) {
        super(context, new DouyuServiceAdapter(context));
        this.homeTitle = homeTitle;
    }

    public static final int TYPE_GAMES = 0;//游戏分类
    public static final int TYPE_ENTERTAINMENT = 1;//热门

    private static final String TAG = HomeEntertainmentRepository.class.getSimpleName();


    public Observable<ArrayList<WrapperModel>> loadEntertainment(Object... object) {
        Observable<ArrayList<WrapperModel>> observable = null;
        if (null != homeTitle) {
            String call_id = homeTitle.getCall_id();
            String shortName = homeTitle.getShort_name();
            APIDouyu apiDouyu = (APIDouyu) ServiceManager.create(adapter);
            // Both requests send the current time in seconds rounded down to the minute.
            Observable<String> gameDetila = apiDouyu.getColumnDetail(shortName, "wzry", "android", String.valueOf((System.currentTimeMillis() / 1000 / 60) * 60));
            Observable<String> hotRoom = apiDouyu.getHotRooms(call_id, "wzry", "android", String.valueOf((System.currentTimeMillis() / 1000 / 60) * 60));

            // zip waits for both responses and emits one list; an error from either request ends
            // the stream with that error.
            observable = Observable.zip(gameDetila, hotRoom, new Func2<String, String, ArrayList<WrapperModel>>() {
                @Override
                public ArrayList<WrapperModel> call(String gamesJson, String hotRoomsJson) {
                    return convert(gamesJson, hotRoomsJson);
                }

                public ArrayList<WrapperModel> convert(String gamesJson, String hotRoomsJson) {
                    ArrayList<WrapperModel> arrayList = new ArrayList<>();
                    List<Game> games = S2OUtil.parseList(gamesJson, Game.class) ;
                    // The games row always comes first and holds the whole parsed list, e.g. three
                    // hot rooms give four rows.
                    arrayList.add(new WrapperModel(TYPE_GAMES, games ));

                    List<EntertainmentGameByAll> gameByAlls = S2OUtil.parseList(hotRoomsJson, EntertainmentGameByAll.class);
                    for (EntertainmentGameByAll entertainmentGameByAll: gameByAlls) {
                        arrayList.add(new WrapperModel(TYPE_ENTERTAINMENT, entertainmentGameByAll));
                    }
                    return arrayList;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observable;
    }
}
