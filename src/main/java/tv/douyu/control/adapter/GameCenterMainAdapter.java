/*
 * Builds a two-row list for the game center home: row 0 shows the first entry of the games list as
 * a recommended card, and row 1 lays out the remaining entries in a grid whose cells are a quarter
 * of the screen width. Both rows send each game through bindDownloadButton. It reads the download
 * manager's record, the apk on disk and the installed package to choose a button status, wires
 * clicks to start, pause, install or open the game, and registers the button on the game's
 * download task under key 0. removeDownloadListeners walks the same games and drops every key-0
 * listener, undoing those registrations.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.HttpUtils;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.control.manager.task.GameDownloadTask;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.StrUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.HotMobileGameBean;
import tv.douyu.view.activity.GameCenterActivity;
import tv.douyu.view.activity.InstallActivity;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.DownloadButton;

public class GameCenterMainAdapter extends BaseAdapter {

    private final static int VIEW_TYPE_COUNT = 2;
    /**
     * Only position 0 gets the recommended type; every other position is the hot-grid type, which
     * is why VIEW_TYPE_COUNT is 2.
     */
    private final int recoViewType = 0;
    private final int hotViewType = 1;

    private Context context;
    /**
     * Pixel width given to each hot-grid cell, computed once from the screen width at
     * construction.
     */
    private int itemWidth;
    /**
     * Index 0 is the recommended game and indexes 1 onward fill the hot grid.
     */
    private List<HotMobileGameBean> games = new ArrayList<>();


    public GameCenterMainAdapter(Context context, List<HotMobileGameBean> games2) {
        this.context = context;
        int between = DisPlayUtil.dip2px(context, 20);
        // Example: a 1080px-wide screen at density 3 gives 20dp = 60px, so each cell is (1080 -
        // 60) / 4 = 255px.
        itemWidth = (int) ((DisPlayUtil.getScreenWidth(context) - between) / 4f);
        // The caller's list is kept as given, so later changes to it show up on the next getView.
        games = games2;
    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? recoViewType : hotViewType;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }


    @Override
    public int getCount() {
        // The list has two rows whenever there is at least one game, even if only one exists; row
        // 1 then falls back to the zero-height placeholder in getView.
        return games.size() > 0 ? 2 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a game bean, so callers cannot get the game from
        // getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == recoViewType) {
            if (games != null && !games.isEmpty()) {
                // The placeholder is returned under the same view type, so a recycled view with id
                // empty_no_height must be replaced by a real row layout before binding.
                if (convertView == null || convertView != null && convertView.getId() == R.id.empty_no_height) {
                    convertView = View.inflate(parent.getContext(), R.layout.game_center_main_list_reco_item, null);
                }
                bindRecoGame(convertView, games.get(0));
            } else {
                convertView = View.inflate(parent.getContext(), R.layout.empty_no_height, null);
            }
        } else if (type == hotViewType) {
            // The grid needs at least two games because index 0 is already taken by the
            // recommended row.
            if (games != null && games.size() >= 2) {
                if (convertView == null || convertView != null && convertView.getId() == R.id.empty_no_height) {
                    convertView = View.inflate(parent.getContext(), R.layout.game_center_main_list_hot_item, null);
                }
                bindHotGrid(convertView, games);
            } else {
                convertView = View.inflate(parent.getContext(), R.layout.empty_no_height, null);
            }
        }
        return convertView;
    }


    /**
     * Fills the recommended card from one game and makes the whole card open the game's detail
     * page; a null game leaves the view untouched.
     */
    public void bindRecoGame(View view, final HotMobileGameBean game) {
        if (game != null) {
            CustomImageView iconGame = (CustomImageView) ViewHolder.findView(view, R.id.icon_game);
            TextView gameName = (TextView) ViewHolder.findView(view, R.id.game_name);
            TextView downloadCount = (TextView) ViewHolder.findView(view, R.id.download_count);
            TextView gameSize = (TextView) ViewHolder.findView(view, R.id.game_size);
            TextView gameContent = (TextView) ViewHolder.findView(view, R.id.game_content);
            DownloadButton downloadButton = (DownloadButton) ViewHolder.findView(view, R.id.btn_down);
            // The tag "home|recom" is split on "|" inside the click handler into the game_type and
            // sec_type values of the logged events.
            bindDownloadButton(downloadButton, game, "home|recom");

            ImageLoader.getInstance().display(iconGame, game.iconUrl);
            gameName.setText(game.name);
            // Prefixes the formatted count with the label "Downloads:".
            downloadCount.setText("下载：" + StrUtils.formatCount(game.downloadCount));
            gameSize.setText(game.size);
            gameContent.setText(game.description);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameCenterActivity.startWithUrlAndTitle(context, game.detailUrl, game.name);
                    PointManager.getInstance().sendDotWithRid("click_gamec_pic|page_mobilegame",
                            DotUtil.buildKeyValueJson("game_id", game.gameId, "game_type", "home", "sec_type", "recom"));
                }
            });

        }
    }


    /**
     * Reuses the GridLayout's existing children and adds or hides cells so that exactly size - 1
     * cells are visible, one for each game after the recommended one.
     */
    private void bindHotGrid(View view, List<HotMobileGameBean> gameList) {

        GridLayout gridLayout = (GridLayout) ViewHolder.findView(view, R.id.gridLayout);

        int count = gameList.size() - 1;
        int childCount = gridLayout.getChildCount();
        // Looping to the larger of the two counts covers both cases. Example: 6 games give count
        // 5; with 8 existing children, cells 0-4 are bound and 5-7 set GONE. With 2 existing
        // children, 3 new cells are inflated.
        int maxIdx = Math.max(count, childCount);

        for (int i = 0; i < maxIdx; i++) {

            View child = gridLayout.getChildAt(i);
            if (child == null) {

                child = LayoutInflater.from(view.getContext()).inflate(R.layout.view_item_game_center_main,
                        gridLayout, false);
                // The new cell goes in at index i, so getChildAt(i) on later binds returns this
                // same cell.
                gridLayout.addView(child, i, new GridLayout.LayoutParams());
            }

            if (i < count) {
                // Brings back a cell hidden by an earlier bind that had fewer games.
                if (child.isShown() == false) {
                    child.setVisibility(View.VISIBLE);
                }
                child.getLayoutParams().width = itemWidth;

                bindHotGame(child, i, gameList);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }

    public void bindHotGame(View view, int position, final List<HotMobileGameBean> gameList) {


        // The game comes from the games field at position + 1, skipping the recommended entry;
        // grid cell 0 shows games[1].
        final HotMobileGameBean game = games.get(position + 1);
        if (game != null) {

            CustomImageView iconGame = (CustomImageView) ViewHolder.findView(view, R.id.icon_game);
            TextView gameName = (TextView) ViewHolder.findView(view, R.id.game_name);
            TextView gameSize = (TextView) ViewHolder.findView(view, R.id.game_size);
            DownloadButton downloadButton = (DownloadButton) ViewHolder.findView(view, R.id.btn_down);
            // The tag "home|hot" marks clicks from this grid in the logged events.
            bindDownloadButton(downloadButton, game, "home|hot");

            ImageLoader.getInstance().display(iconGame, game.iconUrl);
            gameName.setText(game.name);
            gameSize.setText(game.size);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameCenterActivity.startWithUrlAndTitle(context, game.detailUrl, game.name);
                    PointManager.getInstance().sendDotWithRid("click_gamec_pic|page_mobilegame",
                            DotUtil.buildKeyValueJson("game_id", game.gameId, "game_type", "home", "sec_type", "hot"));
                }
            });
        }
    }


    /**
     * 下载按钮绑定事件
     */
    private void bindDownloadButton(final DownloadButton button, final HotMobileGameBean game,
                                    final String pageTag) {
        // The game id is the key shared by the button, the download manager record and the
        // GameDownloadTask.
        final String gameId = game.gameId;
        // The apk path is the target folder plus the file name of the download URL; the status
        // checks and the install intent both rely on it.
        final String apkFileName = HttpUtils.getUrlFileName(game.downloadUrl);
        button.setTaskKey(gameId);
        DownloadManager downloadManager = DownloadManager.getInstance();
        final DownloadInfo xDownloadInfo = downloadManager.getDownloadInfo(gameId);
        String currentApkDir = DownloadManager.getInstance().getTargetFolder() + File.separator + apkFileName;
        final File currentApk = new File(currentApkDir);


        // Checks run in this order, so any result other than -999 from getVersionCodeByPackage
        // shows status 7 even when a download record also exists.
        if (DeviceUtils.getVersionCodeByPackage(context, game.packageName) != -999) {
            button.setStatus(7);
        } else if (xDownloadInfo != null && xDownloadInfo.getState() == DownloadManager.DOWNLOADING) {
            button.setStatus(2);
            button.setProgress(xDownloadInfo.getProgress());
        } else if (xDownloadInfo != null && (xDownloadInfo.getState() == DownloadManager.PAUSE
                || xDownloadInfo.getState() == DownloadManager.ERROR)
                && currentApk.exists()) {
            button.setStatus(3);
            button.setProgress(xDownloadInfo.getProgress());
        } else if (xDownloadInfo != null && xDownloadInfo.getState() == DownloadManager.WAITING) {
            button.setStatus(5);
        } else if (xDownloadInfo != null && xDownloadInfo.getState() == DownloadManager.FINISH && currentApk.exists()
                && currentApk.length() == xDownloadInfo.getTotalLength()) {
            button.setStatus(4);
        } else {
            button.setStatus(1);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "home|recom" becomes ["home", "recom"]; the regex escape is needed
                // because a bare "|" would split between every character.
                String[] ss = pageTag.split("\\|");

                switch (button.getCurrentStatus()) {
                    // Status 1 starts a fresh download with a position tag built from the page
                    // tag, then posts DownloadGameRefreashEvent(false, gameId) so other listeners
                    // can update.
                    case 1://初始下载状态
                        String pos = "[GameHome]" + DotUtil.buildKeyValueJson("game_id", game.gameId,
                                "game_type", ss[0], "sec_type", ss[1]);
                        GameDownloadManager.getInstance().startDownload(context,
                                gameId, game.downloadUrl, game.packageName, game.name, game.iconUrl, true, pos);
                        EventBus.getDefault().post(new DownloadGameRefreashEvent(false, gameId));
                        PointManager.getInstance().sendDotWithRid("click_gamec_todl|page_mobilegame", DotUtil.buildKeyValueJson("game_id",
                                game.gameId, "game_type", ss[0], "sec_type", ss[1]));
                        break;
                    case 3://暂停状态
                        // Status 3 resumes the download through the overload that takes no
                        // position tag.
                        GameDownloadManager.getInstance().startDownload(context, gameId, game.downloadUrl, game.packageName, game.name, game.iconUrl, true);
                        break;
                    case 5://等待状态
                    case 2://下载中状态
                    case 10:
                        // Waiting, downloading and status 10 share this path: pausing stops a
                        // running task and removeWaitingTask drops it from the queue, so either
                        // state ends up stopped.
                        GameDownloadManager.getInstance().pauseDownload(context, gameId);
                        GameDownloadManager.getInstance().removeWaitingTask(gameId);
                        break;
                    case 4://已下载状态
                        Intent intent = new Intent(context, InstallActivity.class);
                        // This is the same path computed as currentApkDir above.
                        intent.putExtra("arg_file_path", DownloadManager.getInstance().getTargetFolder()
                                + File.separator + apkFileName);
                        // A null or empty package name is passed as "" so the extra is never null.
                        intent.putExtra("arg_package_name", TextUtils.isEmpty(game.packageName) ? ""
                                : game.packageName);
                        intent.putExtra("arg_task_key", gameId);
                        context.startActivity(intent);
                        PointManager.getInstance().sendDotWithRid("click_gamec_install|page_mobilegame", DotUtil.buildKeyValueJson("game_id",
                                game.gameId, "game_type", ss[0], "sec_type", ss[1]));
                        break;
                    case 7://已安装完成
                        PackageManager packageManager = context.getPackageManager();
                        Intent startIntent = new Intent();
                        // getLaunchIntentForPackage returns null when the package has no
                        // launchable activity or is no longer installed. That case shows the toast
                        // "app not found" instead of starting anything.
                        startIntent = packageManager.getLaunchIntentForPackage(game.packageName);
                        if (startIntent != null) {
                            context.startActivity(startIntent);
                            PointManager.getInstance().sendDotWithRid("click_gamec_open|page_mobilegame", DotUtil.buildKeyValueJson("game_id",
                                    game.gameId, "game_type", ss[0], "sec_type", ss[1]));
                        } else {
                            ToastUtils.showToast("未找到应用");
                        }
                        break;
                }
            }
        });

        // Registers the button under key 0; removeDownloadListeners removes entries with exactly
        // this key.
        GameDownloadManager.getInstance().obtainTaskByTag(gameId).addGameDownloadListener(button, 0);
    }

    /**
     * 移除本适配器以 key 0 注册的下载监听
     */
    public void removeDownloadListeners() {
        if (games != null && games.size() > 0) {
            for (HotMobileGameBean game : games) {
                // findTaskByTag can return null for a game that never had a task, and such games
                // are skipped.
                GameDownloadTask task = GameDownloadManager.getInstance().findTaskByTag(game.gameId);
                if (task != null) {
                    Iterator<Map.Entry<Integer, GameDownloadTask.GameDownloadListener>> iterator =
                            task.getGameDownloadListenerList().entrySet().iterator();
                    // Removing through the iterator lets entries be dropped while walking the
                    // map's entry set. Every listener stored under key 0 is removed, whichever
                    // button added it.
                    while (iterator.hasNext()) {
                        if (iterator.next().getKey() == 0) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

}
