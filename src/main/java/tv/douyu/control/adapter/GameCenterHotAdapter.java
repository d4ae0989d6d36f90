/*
 * Lists recommended mobile games, each with a DownloadButton whose status decides what a tap does.
 * bindView works out a starting status from three checks: whether the package is installed, the
 * DownloadManager record for the game id, and whether the APK exists on disk. The click handler
 * then switches on the button's current status to start, pause, resume, install or launch the
 * game. Each bound button is registered on its game's download task under listener key 1, and
 * removeDownloadListeners removes every key-1 listener across the adapter's games.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.HttpUtils;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.control.manager.task.GameDownloadTask;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.StrUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.HotMobileGameBean;
import tv.douyu.view.activity.InstallActivity;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.DownloadButton;

/**
 * @describe 游戏中心热门推荐的适配器
 */

public class GameCenterHotAdapter extends BaseListAdapter<HotMobileGameBean> {

    private Context context;

    public GameCenterHotAdapter(Context context, List<HotMobileGameBean> items) {
        super(items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = getInflater(parent.getContext());
            convertView = inflater.inflate(R.layout.view_item_game_center, parent, false);
        }
        bindView(convertView, position);
        return convertView;
    }

    public void bindView(View view, final int position) {

        final HotMobileGameBean game = getItem(position);
        if (game != null) {
            CustomImageView icon = (CustomImageView) ViewHolder.findView(view, R.id.icon_game);
            TextView name = (TextView) ViewHolder.findView(view, R.id.game_name);
            TextView downloadCount = (TextView) ViewHolder.findView(view, R.id.download_count);
            TextView gameSize = (TextView) ViewHolder.findView(view, R.id.game_size);
            TextView content = (TextView) ViewHolder.findView(view, R.id.game_content);
            final DownloadButton downloadButton = (DownloadButton) ViewHolder.findView(view, R.id.btn_down);
            LinearLayout btnDownView = (LinearLayout) ViewHolder.findView(view, R.id.btn_down_view);

            // The game id is the single task key shared by DownloadManager, the button,
            // GameDownloadManager and the listener map.
            final String taskKey = game.gameId;
            final String fileName = HttpUtils.getUrlFileName(game.downloadUrl);

            downloadButton.setTaskKey(taskKey);
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(taskKey);
            // The expected APK location is the download folder plus the file name taken from the
            // download URL; it is used to check that the file still exists.
            String path = DownloadManager.getInstance().getTargetFolder() + File.separator + fileName;
            final File apk = new File(path);

            // Only a result of -999 counts as not installed; any other version code marks the game
            // installed (status 7), whatever its download record says.
            if (DeviceUtils.getVersionCodeByPackage(context, game.packageName) != -999) {
                downloadButton.setStatus(7);
            } else {
                if (info != null && info.getState() == DownloadManager.DOWNLOADING) {//下载中
                    downloadButton.setStatus(2);
                    downloadButton.setProgress(info.getProgress());

                } else if (info != null && (info.getState() == DownloadManager.PAUSE || info.getState() == DownloadManager.ERROR) && apk.exists()) {//暂停中或者被删除了，此时需修改数据库状态。、
                    downloadButton.setStatus(3);
                    downloadButton.setProgress(info.getProgress());

                } else if (info != null && info.getState() == DownloadManager.WAITING) {//排队等待中
                    downloadButton.setStatus(5);

                } else if (info != null && info.getState() == DownloadManager.FINISH && apk.exists() && apk.length() == info.getTotalLength()) {
                    //下载完成
                    downloadButton.setStatus(4);

                } else {//未下载
                    downloadButton.setStatus(1);
                }
            }

            btnDownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The status is read at click time rather than bind time, so changes pushed by
                    // the task listener after binding decide the action.
                    switch (downloadButton.getCurrentStatus()) {

                        case 1://开始下载，增加到下载列表

                            // A fresh download passes a tag of "[GameHot]" plus the JSON args; a
                            // resume (case 3) calls startDownload without that argument.
                            String args = DotUtil.buildKeyValueJson("game_id", game.gameId, "game_type", "chosen");
                            GameDownloadManager.getInstance().startDownload(context, taskKey, game.downloadUrl, game.packageName, game.name, game.iconUrl, true, "[GameHot]" + args);

                            EventBus.getDefault().post(new DownloadGameRefreashEvent(false, taskKey));

                            PointManager.getInstance().sendDotWithRid("click_gamec_todl|page_mobilegame", DotUtil.buildKeyValueJson("game_id", game.gameId, "game_type", "chosen"));
                            break;

                        case 2:
                        case 5:
                        // Downloading, waiting and status 10 all pause the task and also drop it
                        // from the waiting queue; status 10 is never set by this file's binding
                        // code.
                        case 10://暂停或者取消
                            GameDownloadManager.getInstance().pauseDownload(context, taskKey);
                            GameDownloadManager.getInstance().removeWaitingTask(taskKey);
                            break;

                        case 3://继续
                            GameDownloadManager.getInstance().startDownload(context, taskKey, game.downloadUrl, game.packageName, game.name, game.iconUrl, true);
                            break;

                        case 4://安装
                            Intent installIntent = new Intent(context, InstallActivity.class);
                            // Rebuilds the same path that was checked for the APK during binding.
                            installIntent.putExtra("arg_file_path", DownloadManager.getInstance().getTargetFolder() + File.separator + fileName);
                            // A null package name is sent as an empty string, so the extra is
                            // never null.
                            installIntent.putExtra("arg_package_name", TextUtils.isEmpty(game.packageName) ? "" : game.packageName);
                            installIntent.putExtra("arg_task_key", taskKey);
                            context.startActivity(installIntent);

                            PointManager.getInstance().sendDotWithRid("click_gamec_install|page_mobilegame", DotUtil.buildKeyValueJson("game_id", game.gameId, "game_type", "chosen"));
                            break;

                        case 7:
                            PackageManager packageManager = context.getPackageManager();
                            Intent intent = new Intent();
                            // getLaunchIntentForPackage returns null when the package has no
                            // launcher entry or is not installed, which leads to the toast below.
                            intent = packageManager.getLaunchIntentForPackage(game.packageName);
                            if (intent != null) {
                                context.startActivity(intent);
                                PointManager.getInstance().sendDotWithRid("click_gamec_open|page_mobilegame", DotUtil.buildKeyValueJson("game_id", game.gameId, "game_type", "chosen"));
                            } else {
                                ToastUtils.showToast("未找到应用");
                            }
                            break;
                    }
                }
            });

            ImageLoader.getInstance().display(icon, game.iconUrl);
            name.setText(game.name);
            downloadCount.setText("下载：" + StrUtils.formatNumber(game.downloadCount));
            gameSize.setText(game.size);
            content.setText(game.description);

            // The key 1 given here is the same key removeDownloadListeners looks for; if one
            // changes, the other must change with it.
            GameDownloadManager.getInstance().obtainTaskByTag(taskKey).addGameDownloadListener(downloadButton, 1);
        }
    }

    /**
     * For each game, removes all key-1 listeners from its download task, so the buttons stop
     * getting progress updates; games with no task are skipped.
     */
    public void removeDownloadListeners() {
        //解绑
        if (this.items!=null && this.items.size()>0) {
            for (HotMobileGameBean game : this.items) {
                GameDownloadTask downloadEvent = GameDownloadManager.getInstance().findTaskByTag(game.gameId);//根据tag来取

                if (downloadEvent!=null) {
                    // Entries are deleted through the iterator, since removing from the map
                    // directly while iterating it would throw ConcurrentModificationException.
                    Iterator iter = downloadEvent.getGameDownloadListenerList().entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        // Keys must be Integers; a key of another type throws ClassCastException.
                        int key = (Integer) entry.getKey();
                        if (key == 1) {
                            iter.remove();
                        }
                    }
                }
            }
        }
    }
}
