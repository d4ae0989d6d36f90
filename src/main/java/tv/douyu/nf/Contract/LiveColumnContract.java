/*
 * Loads the game categories of one live column and reduces them to a short per-user recent list.
 * loadGames subscribes to the inherited pull with the column's short name and the server time in
 * seconds. It then puts a synthetic entry built from the column's ids at the front of the fetched
 * list to form allGames. That list is merged, by tag name, with a JSON history stored in SPData
 * under uid plus short name. At most six games are kept, the result is written back and then
 * shown. recordGameUsage moves a chosen game to position 1 and saves again. getGames and
 * getRecentGames expose the shared lists.
 */
package tv.douyu.nf.Contract;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.nf.core.SharePreference.SPData;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.core.bean.Game;

/**
 * 直播的某个栏目的契约。
 */
@Deprecated
public class LiveColumnContract implements Contract {

    @Deprecated
    public interface View extends BaseView {
        void showGames(List<Game> games);
    }

    @Deprecated
    public static class Presenter extends BasePresenter<View, Observable<List<Game>>> {

        private static final String TAG = "LiveColumnContract.Presenter";

        /**
         * Both lists start as immutable empty lists and become ArrayLists in onNext.
         * recordGameUsage returns early on an empty recentGames, so the immutable list is never
         * modified.
         */
        private List<Game> allGames = Collections.emptyList();
        private List<Game> recentGames = Collections.emptyList();

        private Subscription subscription;

        /**
         * 加载某个栏目下的全部分类
         *
         * @param column 直播的某个栏目
         */
        public void loadGames(final Column column) {
            // A null column returns before the view is touched.
            if (column == null) {
                return;
            }
            final String columnType = column.getShort_name();
            view.showLoading();
            view.hideFailView();
            // The Observable from pull is subscribed as returned; no scheduler is applied here.
            subscription = pull(columnType, SoraApplication.getInstance().getServerTimeSeconds()).subscribe(new Subscriber<List<Game>>() {
                @Override
                public void onCompleted() {
                    view.hideLoading();
                    view.hideFailView();
                }

                @Override
                public void onError(Throwable e) {
                    view.hideLoading();
                    view.showFailView(e.getMessage());
                }

                @Override
                public void onNext(List<Game> gameWrapperModels) {
                    // A null list leaves allGames, recentGames and the view unchanged, though
                    // onCompleted still hides the loading view.
                    if (gameWrapperModels != null) {

                        Context context = view.nfGetContext().getApplicationContext();
                        // The uid is joined with the column short name to form the storage key;
                        // for example uid 42 and short name "game" give "42game".
                        int uid = SPData.getInstance(context).spSystem.getUid();
                        allGames = new ArrayList<>();
                        // The synthetic entry reuses the column's cate_id as both tag id and cate
                        // id. Adding it at index 0 makes it the first entry of allGames.
                        Game game = new Game();
                        game.setTag_name("全部");
                        game.setTag_id(column.getCate_id());
                        game.setCate_id(column.getCate_id());
                        game.setPush_nearby(column.getPush_nearby());
                        allGames.add(0, game);
                        allGames.addAll(gameWrapperModels);

                        recentGames = new ArrayList<>();
                        String gamesHistoryJson = SPData.getInstance(context).spSystem.getRecentGames(uid + column.getShort_name());
                        if (!TextUtils.isEmpty(gamesHistoryJson)) {
                            List<Game> games = JSON.parseArray(gamesHistoryJson, Game.class);
                            if (games != null) {
                                // First pass: saved games whose tag name no longer appears in
                                // allGames are dropped.
                                for (Iterator<Game> iterator = games.iterator(); iterator.hasNext(); ) {
                                    Game g = iterator.next();
                                    if (findSameTagGame(g, allGames) == null) {
                                        iterator.remove();
                                    }
                                }
                                // Second pass: each saved entry is swapped for the matching
                                // fetched object, so the field values come from the server while
                                // the order comes from the history.
                                for (int i = 0; i < games.size(); i++) {
                                    Game temp = findSameTagGame(games.get(i), allGames);
                                    if (temp != null) {
                                        games.set(i, temp);
                                    }
                                }
                                // other is allGames minus any tag already in the history, in
                                // server order.
                                List<Game> other = new ArrayList<>();
                                other.addAll(allGames);
                                for (Iterator<Game> iterator = other.iterator(); iterator.hasNext(); ) {
                                    Game g = iterator.next();
                                    if (findSameTagGame(g, games) != null) {
                                        iterator.remove();
                                    }
                                }

                                List<Game> temp = new ArrayList<>();
                                temp.addAll(games);
                                temp.addAll(other);
                                // History comes first, then the rest, cut to six. Example: history
                                // [B, X, A] and allGames [All, A, B, C, D, E, F] give games [B, A]
                                // and other [All, C, D, E, F], so recentGames becomes [B, A, All,
                                // C, D, E].
                                recentGames.addAll(temp.subList(0, Math.min(6, temp.size())));
                            } else {
                                // If the stored JSON parses to null, the first six of allGames are
                                // used, with the synthetic entry first.
                                recentGames.addAll(allGames.subList(0, Math.min(6, allGames.size())));
                            }
                            // Written back on every load, so tags missing from the server are
                            // pruned from storage too.
                            SPData.getInstance(context).spSystem.saveRecentGames(uid + column.getShort_name(), JSON.toJSONString(recentGames));
                        } else {
                            // With no history saved yet, the first six of allGames become the
                            // recent list.
                            recentGames.addAll(allGames.subList(0, Math.min(6, allGames.size())));
                            SPData.getInstance(context).spSystem.saveRecentGames(uid + column.getShort_name(), JSON.toJSONString(recentGames));
                        }
                        view.showGames(recentGames);
                    }
                }
            });
        }

        /**
         * Linear scan comparing tag names with TextUtils.equals, under which two null names count
         * as equal. It returns the first match in the list or null, so entries with duplicate tag
         * names resolve to the earliest one.
         */
        private static Game findSameTagGame(Game game, List<Game> games) {
            for (int i = 0; i < games.size(); i++) {
                if (TextUtils.equals(game.getTag_name(), games.get(i).getTag_name())) {
                    return games.get(i);
                }
            }
            return null;
        }

        /**
         * Returns the live list, synthetic entry included. It is an immutable empty list until the
         * first load succeeds.
         */
        public List<Game> getGames() {
            return allGames;
        }

        public List<Game> getRecentGames() {
            // The field becomes a subList view of the previous list, so later changes made through
            // it write through to that list.
            recentGames = recentGames.subList(0, Math.min(6, recentGames.size()));
            return recentGames;
        }

        public void recordGameUsage(Column column, Game game) {
            // Nothing is recorded when the list is empty or the game, by Game.equals, already sits
            // at index 1. With one entry, min(1, 0) = 0 compares against that only entry instead.
            // This early return also guarantees at least one element for the add at index 1 below.
            if (recentGames.isEmpty() || recentGames.get(Math.min(1, recentGames.size() - 1)).equals(game)) {
                // recording do nothing.
                return;
            }
            Context context = view.nfGetContext().getApplicationContext();
            int uid = SPData.getInstance(context).spSystem.getUid();
            // remove from recent
            int index = recentGames.indexOf(game);
            // Cap used for the recent list.
            int min = 6;
            // An index of -1 means the game is not yet in the list, so the else branch inserts it
            // at position 1 and the list grows by one.
            if (index != -1) {
                // An existing game is moved to position 1, leaving whatever is at index 0 in
                // place.
                Game recentGame = recentGames.remove(index);
                // set recent
                recentGames.add(1, recentGame);
                recentGames.subList(0, Math.min(min, recentGames.size()));
                SPData.getInstance(context).spSystem.saveRecentGames(uid + column.getShort_name(), JSON.toJSONString(recentGames));
            } else {
                // add to first
                recentGames.add(1, game);
                recentGames.subList(0, Math.min(min, recentGames.size()));
                SPData.getInstance(context).spSystem.saveRecentGames(uid + column.getShort_name(), JSON.toJSONString(recentGames));
            }
        }


        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        /**
         * Cancels a pending load only if it is still subscribed; the view reference is kept.
         */
        @Override
        public void onDestroy() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

}
