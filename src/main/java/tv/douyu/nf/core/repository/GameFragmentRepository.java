/*
 * Loads a category's games from the Douyu API and turns them into typed WrapperModel rows for a
 * list screen. pull forwards its params to loadGames. loadGames builds the client from the adapter
 * that the base class holds, which setAdapter can replace. It then converts the response into one
 * recommend row followed by one row per game. The rows are also stored in the models field, and
 * the Observable subscribes on the io scheduler and delivers on the Android main thread.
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
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class GameFragmentRepository extends BaseRepository {

    /**
     * Row types set on each WrapperModel: TYPE_RECOMMEND carries the capped list of games and
     * TYPE_GAME carries a single Game.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_GAME = 2;


    /**
     * Holds the list from the latest load: each load builds a new list, so a caller keeping an
     * earlier result does not see it change on the next load.
     */
    List<WrapperModel> models = new ArrayList<>();

    @Override
    public Object pull(Object... params) {
        return loadGames(params);
    }

    public GameFragmentRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 获取分类 需要两次网络请求
     */
    public Observable<List<WrapperModel>> loadGames(Object... params) {
        // params[0] must be a String category id; an empty array throws
        // ArrayIndexOutOfBoundsException and any other type throws ClassCastException.
        String category_id = (String) params[0];

        APIDouyu apiDouyu = (APIDouyu) ServiceManager.create(adapter);

        // Seconds since the epoch rounded down to a whole minute, e.g. 1000000123456 ms gives
        // 1000000123 s, then 16666668 minutes, then 1000000080, so every call within the same
        // minute sends the same time value.
        long currentTime = (System.currentTimeMillis() / 1000 / 60) * 60;
        String time = String.valueOf(currentTime);
        //网络获取推荐游戏分类
        Observable<String> video = apiDouyu.getColumnDetail(category_id, "wzry", "android", time);

        // zip subscribes to the same Observable for both of its inputs and emits one list once
        // both have produced a response.
        return Observable.zip(video, video, new Func2<String, String, List<WrapperModel>>() {

            public List<WrapperModel> convert(String data1, String data2) {
                List<Game> games = S2OUtil.parseList(data1, Game.class);

                // 不包括推荐头部
                boolean isModel = false;
                List<WrapperModel> models = new ArrayList<>();

                if (isModel) {
                    models.add(new WrapperModel(TYPE_HEADER, null));
                }

                // A null or empty parse result gives an empty list, so subscribers get no rows
                // rather than an error.
                if (null != games && !games.isEmpty()) {
                    List<Game> gameList = new ArrayList<>();

                    // The recommend row holds at most the first ten games. With 15 games it gets
                    // games 0 to 9, while the loop below still adds all 15 as TYPE_GAME rows,
                    // giving 16 rows in total.
                    if (games.size() > 10) {
                        for (int i = 0; i < 10; i++) {
                            gameList.add(games.get(i));
                        }
                    } else {
                        for (Game room : games) {
                            gameList.add(room);
                        }
                    }

                    models.add(new WrapperModel(TYPE_RECOMMEND, gameList));
                    for (Game room : games) {
                        models.add(new WrapperModel(TYPE_GAME, room));
                    }
                }
                GameFragmentRepository.this.models = models;
                return models;
            }

            @Override
            public List<WrapperModel> call(String videoResp, String cardResp) {
                return convert(videoResp, cardResp);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
