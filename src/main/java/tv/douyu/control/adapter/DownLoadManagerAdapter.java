/*
 * Binds each download row in a list of DownloadInfo items. It reads the GameDownloadBean attached
 * to each info and shows the icon, the title, a status label and a DownloadButton whose status
 * follows the download state and the file on disk. Each bound row registers two listeners on the
 * GameDownloadTask for its key: the button under key 4 and a label-updating GameDownloadListener
 * under key 5. Rebinding a recycled row to another task first detaches them from the old task.
 * Clicks on the button area pause, resume or open installation, depending on the button's current
 * status, and removeTaskListeners clears keys 4 and 5 from every listed task.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.control.manager.task.GameDownloadTask;
import tv.douyu.model.bean.GameDownloadBean;
import tv.douyu.view.activity.InstallActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.DownloadButton;

/**
 * Items live in the base class's items list; the context kept here is used to start or pause
 * downloads and to launch InstallActivity.
 */
public class DownLoadManagerAdapter extends BaseListAdapter<DownloadInfo> {
    private Context context;
    public static final String kbPerSecondSuffix = " KB/s";
    public static final String mbPerSecondSuffix = " MB/s";

    public DownLoadManagerAdapter(Context context, List<DownloadInfo> games) {
        super(games);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when nothing is recycled, so bindItemView must reset every
        // widget, since a reused view may still show another task.
        if (null == convertView) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.view_item_game_downloadmanager, parent, false);
        }

        bindItemView(convertView, position);

        return convertView;
    }

    public void bindItemView(View convertView, final int position) {
        final DownloadInfo info = items.get(position);
        // Rows whose info or attached bean is null are left as they are, without binding.
        if (info == null) return;
        final GameDownloadBean bean = (GameDownloadBean) info.getData();
        if (bean == null) return;
        CustomImageView icon = ViewHolder.findView(convertView, R.id.icon_game);
        TextView gameName = ViewHolder.findView(convertView, R.id.game_name);
        final TextView game_status = ViewHolder.findView(convertView, R.id.game_status);
        final DownloadButton button = ViewHolder.findView(convertView, R.id.btn_down);
        LinearLayout btn_down_view = ViewHolder.findView(convertView, R.id.btn_down_view);
        final String taskKey = info.getTaskKey();

        final String fileName =info.getFileName();

        button.setTaskKey(info.getTaskKey());
        // The tag on game_status holds the task key this view was last bound to, which lets a
        // recycled view detect that it now shows a different task.
        final String oldTaskKey = (String) game_status.getTag(R.id.game_status);
        if (oldTaskKey != null && !oldTaskKey.equals(taskKey)) {
            GameDownloadTask oldTask = GameDownloadManager.getInstance().getOrNullTask(oldTaskKey);
            // The old entries are removed only if key 4 still maps to this very button; if another
            // row has since registered on that task, its listeners stay.
            if (oldTask != null && oldTask.getGameDownloadListenerList().get(4) == button) {
                oldTask.getGameDownloadListenerList().remove(4);
                oldTask.getGameDownloadListenerList().remove(5);
            }
        }
        game_status.setTag(R.id.game_status, taskKey);
        // The button and the label listener always use the fixed keys 4 and 5, the same keys
        // removeTaskListeners clears.
        final GameDownloadTask task = GameDownloadManager.getInstance().getOrCreateTask(taskKey);
        task.addGameDownloadListener(button, 4);
        task.addGameDownloadListener(new GameDownloadListener(taskKey, game_status), 5);


        // Whether this file exists, and its length, decide between the paused, finished and
        // fallback states below.
        String filePath = DownloadManager.getInstance().getTargetFolder() + File.separator + fileName;
        File mFile = new File(filePath);

        // Status codes: 2 is downloading with progress and speed; 3 is paused or failed with a
        // file present; 5 is queued; 4 is finished only when the file exists and its length equals
        // the total length; anything else, such as a finished download whose file is gone, gets 1.
        if (info != null && info.getState() == DownloadManager.DOWNLOADING) {
            button.setStatus(2);
            button.setProgress(info.getProgress());
            game_status.setText(formatSpeed(info.getNetworkSpeed()));
        } else if (info != null && (info.getState() == DownloadManager.PAUSE || info.getState() == DownloadManager.ERROR) && mFile.exists()) {
            button.setStatus(3);
            button.setProgress(info.getProgress());
            game_status.setText("已暂停");
        } else if (info != null && info.getState() == DownloadManager.WAITING) {
            button.setStatus(5);
            game_status.setText("排队中");
        }else if(info != null && info.getState() == DownloadManager.FINISH && mFile.exists() && mFile.length() == info.getTotalLength()){
            button.setStatus(4);
            game_status.setText("已完成");
        } else {
            button.setStatus(1);
        }

        btn_down_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action follows the button's current status, not the info's state. Statuses
                // 2, 5 and 10 pause both the download and the task. Status 3 restarts the download
                // from the bean's data. Status 4 opens InstallActivity with the file path, the
                // package name (empty if missing) and the task key. Other statuses do nothing.
                switch (button.getCurrentStatus()) {
                    case 2:
                    case 5:
                    case 10:
                        GameDownloadManager.getInstance().pauseDownload(context, taskKey);
                        GameDownloadManager.getInstance().pauseTask(taskKey);
                        game_status.setText("已暂停");
                        break;
                    case 3:
                        GameDownloadManager.getInstance().startDownload(context, taskKey, info.getUrl(), bean.getApk_package(), bean.getTitle(), bean.getImageUrl(), true,bean.getDottype());
                        game_status.setText(formatSpeed(info.getNetworkSpeed()));
                        break;
                    case 4:
                        Intent intent = new Intent(context, InstallActivity.class);
                        intent.putExtra("arg_file_path", DownloadManager.getInstance().getTargetFolder() + File.separator + fileName);
                        intent.putExtra("arg_package_name",TextUtils.isEmpty(bean.getApk_package()) ?"":bean.getApk_package());
                        intent.putExtra("arg_task_key",taskKey);
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        ImageLoader.getInstance().display(icon, bean.getImageUrl());

        gameName.setText(bean.getTitle());
    }


    /**
     * Treats speed as bytes per second and shows KB/s up to 999 KB, MB/s above, rounded half up to
     * two places. For example, 2,097,152 gives 2048 KB, over 999, so "2.0 MB/s"; 512,000 gives
     * "500.0 KB/s". Dividing by powers of two always terminates, so BigDecimal.divide needs no
     * scale here.
     */
    private String formatSpeed(long speed) {

        BigDecimal decimal = new BigDecimal(speed);
        String result;
        if (decimal.divide(new BigDecimal(1024)).floatValue() > 999f) {
            decimal = decimal.divide(new BigDecimal(1024 * 1024));
            result = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()
                    + mbPerSecondSuffix;
        } else {
            decimal = decimal.divide(new BigDecimal(1024));
            result = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()
                    + kbPerSecondSuffix;
        }

        return result;
    }


    /**
     * Updates only the status label. The DownloadInfo is looked up once in the constructor, and
     * its speed and state are read at each callback; callbacks with empty bodies leave the label
     * unchanged.
     */
    public class GameDownloadListener implements GameDownloadTask.GameDownloadListener {
        private TextView game_status = null;
        private DownloadInfo mInfo = null;
        public GameDownloadListener(String taskKey ,TextView status) {
          game_status = status;
            mInfo = DownloadManager.getInstance().getDownloadInfo(taskKey);
        }

        @Override
        public void onStartDownload(String taskKey) {
           game_status.setText(formatSpeed(mInfo.getNetworkSpeed()));
        }

        @Override
        public void onConnecting(String taskKey) {

        }

        @Override
        public void onDownloading(String taskKey, float progress) {
            // Progress callbacks rewrite the label only while the info reports DOWNLOADING.
            if (mInfo.getState() == DownloadManager.DOWNLOADING) {
                game_status.setText(formatSpeed(mInfo.getNetworkSpeed()));
            }

        }

        @Override
        public void onPause(String taskKey) {

        }

        @Override
        public void onContiue(String taskKey) {

        }

        @Override
        public void onWait(String taskKey) {
            game_status.setText("排队中");

        }

        @Override
        public void onFinishedDownload(String taskKey) {
            game_status.setText("已完成");
        }

        @Override
        public void onFinishedDownUninstalled(String taskKey) {

        }

        @Override
        public void onDownloadError(String taskKey) {
            // Errors show the paused label, matching bindItemView, which treats ERROR like PAUSE.
            game_status.setText("已暂停");
        }

        @Override
        public void onFinishedInstalled(String taskKey) {

        }

        @Override
        public void onFinishedUninstalled(String taskKey) {

        }
    }

    /**
     * Detaches keys 4 and 5 from the task of every listed item, whichever row registered them.
     * Keys with no task in GameDownloadManager are skipped, and a null or empty list returns at
     * once.
     */
    public void removeTaskListeners() {
        if (items == null || items.size() <= 0 ) return;
        for (DownloadInfo info : items) {
           GameDownloadTask task = GameDownloadManager.getInstance().getOrNullTask(info.getTaskKey());
            if (task != null) {
                // Removing through the iterator keeps the entry-set iteration valid while entries
                // are dropped.
                Iterator<Map.Entry<Integer, GameDownloadTask.GameDownloadListener>> iterator = task.getGameDownloadListenerList().entrySet().iterator();
                // drops the listeners registered under keys 4 and 5 in bindItemView
                while (iterator.hasNext()) {
                    Map.Entry<Integer, GameDownloadTask.GameDownloadListener> entry = iterator.next();
                    if (entry.getKey() == 4) {
                        iterator.remove();
                    }
                    if (entry.getKey() == 5) {
                        iterator.remove();
                    }
                }
            }

        }

    }
}
