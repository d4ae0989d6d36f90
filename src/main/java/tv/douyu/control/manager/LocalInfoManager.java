/*
 * Keeps up to 10 recently visited games as JSON in the "localInfo" preferences under the key
 * gameGameBeans, most recent visit first. recordGameVisit and recordRoomGame move a game to the
 * front one second later on the main thread. syncGames reconciles the stored list with a fresh
 * list: changed entries are replaced, entries absent from the fresh list are dropped and refilled,
 * and free slots are topped up. Both paths save the list and post a GameGameUpdateEvent, but
 * syncGames does so only when something changed.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.eventbus.GameGameUpdateEvent;

public class LocalInfoManager {
    private static LocalInfoManager instance;
    private Context context;

    private LocalInfoManager() {}

    public static LocalInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalInfoManager();
        }
        // Each call replaces the stored context with the application context of the one passed in,
        // so the argument must be non-null.
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("localInfo", 0);
    }

    public void saveGames(List<GameBean> tempgames) {
        List<GameBean> games;
        if (tempgames.size() > 10) {
            // Keeps only the first 10 entries; a list of 12 is saved without its last two.
            games = tempgames.subList(0, 10);
        } else {
            games = tempgames;
        }
        final String jsonstr = JSON.toJSONString(games);
        getPrefs().edit().putString("gameGameBeans", jsonstr).apply();
    }

    public List<GameBean> loadGames() {
        final String jsonstr = getPrefs().getString("gameGameBeans", "");
        MasterLog.g("tag", "jsonstr:" + jsonstr);
        if (TextUtils.isEmpty(jsonstr)) {
            return new ArrayList<>();
        }
        // Parses the stored JSON back with fastjson; a missing or empty value gives a new empty
        // list instead.
        return JSONArray.parseArray(jsonstr, GameBean.class);
    }

    private int updateChangedBeans(List<GameBean> orgs, List<GameBean> news) {
        int count = 0;
        Iterator<GameBean> it1 = orgs.iterator();
        while (it1.hasNext()) {
            GameBean gameGameBean = it1.next();
            for (GameBean newGameBean : news) {
                // Entries are matched by GameBean.equals and replaced in place only when isSame
                // reports a difference. set does not change the list's size, so the iterator stays
                // usable.
                if (gameGameBean.equals(newGameBean)) {
                    if (!gameGameBean.isSame(newGameBean)) {
                        orgs.set(orgs.indexOf(gameGameBean), newGameBean);
                        count++;
                    }
                    break;
                }
            }
        }
        return count;
    }

    private int removeMissing(List<GameBean> orgs, List<GameBean> news) {
        int count = 0;
        // Walks from the end so that removing index i does not shift any entry not yet visited.
        for (int i = orgs.size() -1; i >= 0; i--) {
            GameBean gameGameBean = orgs.get(i);
            if (!news.contains(gameGameBean)) {
                orgs.remove(i);
                count++;
            }
        }
        return count;
    }

    private int addMissing(List<GameBean> orgs, List<GameBean> news) {
        int count = 0;
        if (orgs.size() < 10) {
            int needCount = 10 - orgs.size();
            for (int i = 0; i < news.size() && count < needCount; i++) {
                if (!orgs.contains(news.get(i))) {
                    orgs.add(news.get(i));
                    count++;
                }
            }
        }
        return count;
    }

    private int refillAfterRemoval(List<GameBean> orgs, List<GameBean> news) {
        int removeCount = removeMissing(orgs, news);
        int addedCount = 0;
        if (removeCount > 0) {
            // Adds up to as many new entries as were removed, in the new list's order and skipping
            // those already stored. The return value counts removals, not additions.
            for (int i = 0; i < news.size() && addedCount < removeCount; i++) {
                if (!orgs.contains(news.get(i))) {
                    orgs.add(news.get(i));
                    addedCount++;
                }
            }
        }
        return removeCount;
    }

    public void syncGames(List<GameBean> newGameBeans) {
        List<GameBean> orgBeans = loadGames();
        boolean hasChanged;
        hasChanged = false;
        // Example trace: with [A,B,C] stored and [B,C,D,E] new, A is removed and D added, giving
        // [B,C,D]. addMissing then adds E to reach [B,C,D,E], and the list is saved.
        hasChanged |= updateChangedBeans(orgBeans, newGameBeans) > 0;
        hasChanged |= refillAfterRemoval(orgBeans, newGameBeans) > 0;
        hasChanged |= addMissing(orgBeans, newGameBeans) > 0;
        if (hasChanged) {
            saveGames(orgBeans);
            EventBus.getDefault().post(new GameGameUpdateEvent());
        }
    }

    public void recordGameVisit(final GameBean gameBean) {
        // The work runs on the main thread after 1000 ms, so the visit is stored about a second
        // after this call returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final List<GameBean> orgGames = loadGames();
                final List<GameBean> newGames = moveToFront(orgGames, gameBean);
                saveGames(newGames);
                EventBus.getDefault().post(new GameGameUpdateEvent());
            }
        }, 1000);
    }

    private List<GameBean> moveToFront(List<GameBean> orgs, GameBean gameBean) {
        final LinkedList<GameBean> games = new LinkedList<>(orgs);
        if (!orgs.contains(gameBean)) {
            games.addFirst(gameBean);
        } else {
            // An existing game is taken out and put first, so visiting C in [A,B,C] gives [C,A,B].
            // A new game added to 10 stored makes 11, and saveGames then drops the last one.
            games.remove(gameBean);
            games.addFirst(gameBean);
        }

        return games;
    }
    public void recordRoomGame(RoomInfoBean roomInfoBean, String type) {
        final GameBean gameBean = new GameBean();
        gameBean.setTagName(roomInfoBean.getCate2Name());
        gameBean.setTag_id(roomInfoBean.getCid2());
        // Builds the entry from the room's category name and cid2, with an empty icon and the
        // given type as cate_id, then records it through the same delayed path.
        gameBean.setIcon("");
        gameBean.setCate_id(type);
        recordGameVisit(gameBean);
    }
}
