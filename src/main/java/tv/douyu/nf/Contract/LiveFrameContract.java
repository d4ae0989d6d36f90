/*
 * Fetches the games of one live column and passes them straight to the view. loadGames subscribes
 * to the inherited pull with the column short name and the server time in seconds, toggling the
 * loading and fail views around the request. mergeRecentGames reorders a server list by a saved
 * per-user order read from SPData under uid plus short name. It keeps every server entry, drops
 * stale saved ones and writes the result back. onDestroy cancels an unfinished load.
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

public class LiveFrameContract implements Contract {
    public interface View extends BaseView {
        void showGames(List<Game> games);
    }

    public static class Presenter extends BasePresenter<View, Observable<List<Game>>> {

        private static final String TAG = "LiveColumnContract.Presenter";

        /**
         * Kept so onDestroy can cancel an unfinished load.
         */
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
                public void onNext(List<Game> games) {
                    // The fetched list goes to the view unchanged, null included, with no merging
                    // or cap.
                    view.showGames(games);
                }
            });
        }

        /**
         * 合并最近历史
         *
         * @param column 某个栏目
         * @param games  服务器请求的游戏列表
         * @return 原有列表与本地保存的列表合并后的列表
         */
        private List<Game> mergeRecentGames(Column column, List<Game> games) {
            List<Game> _result;
            // A null input yields an immutable empty list, and storage is neither read nor
            // written.
            if (games == null) {
                _result = Collections.emptyList();
            } else {
                Context context = view.nfGetContext().getApplicationContext();
                int uid = SPData.getInstance(context).spSystem.getUid();
                // Working on a copy leaves the caller's list unmodified.
                List<Game> fromServer = new ArrayList<>();
                fromServer.addAll(games);

                _result = new ArrayList<>();
                String gamesHistoryJson = SPData.getInstance(context).spSystem.getGameOrder(uid + column.getShort_name());
                if (!TextUtils.isEmpty(gamesHistoryJson)) {
                    List<Game> games_ = JSON.parseArray(gamesHistoryJson, Game.class);
                    if (games_ != null) {
                        // Saved entries whose tag name is missing from the server list are
                        // dropped.
                        for (Iterator<Game> iterator = games_.iterator(); iterator.hasNext(); ) {
                            Game g = iterator.next();
                            if (findSameTagGame(g, fromServer) == null) {
                                iterator.remove();
                            }
                        }
                        // Each saved entry is swapped for the matching server object, so the saved
                        // order is kept but the data is fresh.
                        for (int i = 0; i < games_.size(); i++) {
                            Game temp = findSameTagGame(games_.get(i), fromServer);
                            if (temp != null) {
                                games_.set(i, temp);
                            }
                        }
                        List<Game> other = new ArrayList<>();
                        other.addAll(fromServer);
                        // other keeps the server entries that are not already in the saved order,
                        // in server order.
                        for (Iterator<Game> iterator = other.iterator(); iterator.hasNext(); ) {
                            Game g = iterator.next();
                            Game same = findSameTagGame(g, games_);
                            if (same != null) {
                                iterator.remove();
                            }
                        }

                        List<Game> temp = new ArrayList<>();
                        temp.addAll(games_);
                        temp.addAll(other);
                        // Saved order first, new server entries after, with no size cap. Example:
                        // saved [C, A] and server [A, B, C] give games_ [C, A] and other [B], so
                        // the result is [C, A, B].
                        _result.addAll(temp);
                    } else {
                        // If the stored JSON parses to null, the server order is used as is.
                        _result.addAll(fromServer);
                    }
                    // Saving the merged list makes newly added server entries part of the stored
                    // order from now on.
                    SPData.getInstance(context).spSystem.saveGameOrder(uid + column.getShort_name(), JSON.toJSONString(_result));
                } else {
                    _result.addAll(fromServer);
                    SPData.getInstance(context).spSystem.saveGameOrder(uid + column.getShort_name(), JSON.toJSONString(_result));
                }
            }
            return _result;
        }

        /**
         * Same tag-name match as in mergeRecentGames: TextUtils.equals treats two null names as
         * equal, and the first match wins.
         */
        private static Game findSameTagGame(Game game, List<Game> games) {
            for (int i = 0; i < games.size(); i++) {
                if (TextUtils.equals(game.getTag_name(), games.get(i).getTag_name())) {
                    return games.get(i);
                }
            }
            return null;
        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        /**
         * Unsubscribes only while the load is still active; the view reference is kept.
         */
        @Override
        public void onDestroy() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

}
