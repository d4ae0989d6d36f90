/*
 * Starts game downloads from a JSON description of a game. The text is parsed into a DownloadBean
 * and the game id is recorded in the local game_download table. The link then either goes to the
 * download service, for .apk files, or opens in an outside viewer. The constructor creates the
 * shared download manager and starts the download service, and pauseAll and resumeAll bind and
 * unbind that manager. Each outcome is reported to the user with a toast.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.sql.SQLHelper;
import tv.douyu.framework.service.DouyuDownManger;
import tv.douyu.framework.service.DouyuDownService;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.StrUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.DownloadBean;

/**
 * 游戏下载相关管理类
 */
public class DownloadGameManager {
    private Context context;
    /**
     * Static, so every instance shares it; each new DownloadGameManager replaces it with a fresh
     * one.
     */
    private static DouyuDownManger downManager;

    public DownloadGameManager(Activity acitivity) {
        // The application context is kept rather than the Activity, so this object does not hold
        // the Activity alive.
        this.context = acitivity.getApplicationContext();
        downManager = new DouyuDownManger(context);
        this.context.startService(new Intent(this.context, DouyuDownService.class));
    }

    public void pauseAll() {
        downManager.bind();
    }

    public void resumeAll() {
        try {
            // Any exception thrown while unbinding is caught and ignored.
            downManager.unbind();
        } catch (Exception e) {
        }
    }

    public DownloadBean parseBean(String gameInfo) {
        // Stays null when the text is not valid JSON for DownloadBean; startDownload turns a null
        // bean into a server error toast.
        DownloadBean bean = null;
        try {
            bean = JSON.parseObject(gameInfo, DownloadBean.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return bean;
    }

    public void recordDownloadGame(String id) {
        SQLiteDatabase db = null;
        try {
            db = SQLHelper.getInstance().getWritableDatabase();
            // The query matches rows with this gameId, and an insert happens only when there are
            // none, so repeated downloads of one game leave a single row. Errors are printed and
            // dropped, and the database is closed in finally whether or not the query worked.
            Cursor c = db.query(true, "game_download", null, "gameId = ?", new String[]{id}, null, null, null, null);
            ContentValues values = new ContentValues();
            values.put("gameId", id);
            if (c.getCount() == 0) {
                // 插入的项没有在表中
                db.insert("game_download", null, values);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }

    }

    public void startDownload(DownloadBean bean) {
        if (bean == null) {
            ToastUtils.showToast(R.string.server_error);
            return;
        }
        String gameId = bean.id;
        String downUrl = bean.url;
        String gameName = bean.name;
        MasterLog.g("rowan", "game downUrl: " + downUrl);
        //检测id
        if (StrUtils.isEmpty(gameId))
            ToastUtils.showToast(R.string.game_id_error);
        else {
            // An id of "-1" passes the empty check and the download still goes ahead, but the id
            // is not recorded.
            if (!"-1".equals(gameId))
                recordDownloadGame(gameId);
            if (StrUtils.isEmpty(downUrl)) {
                ToastUtils.showToast(R.string.game_url_error);
            } else {
                // Only links ending in .apk go to the download manager; any other link, such as a
                // web page, is opened with openUrl.
                if (downUrl.endsWith(".apk") && downManager != null) {
                    // The string id is converted with NumberUtils.toInt. Result codes map to
                    // toasts: -3 is a service error, -2 means already downloading, -1 is a bad url
                    // and 0 means started; any other code shows nothing.
                    int result = downManager.startGameDownload(downUrl, NumberUtils.toInt(gameId), gameName);
                    switch (result) {
                        case -3:
                            ToastUtils.showToast(R.string.game_service_error);
                            break;
                        case -2:
                            ToastUtils.showToast(gameName + context.getResources().getString(R.string.game_is_downloading));
                            break;
                        case -1:
                            ToastUtils.showToast(R.string.game_url_error);
                            break;
                        case 0:
                            ToastUtils.showToast(gameName + context.getResources().getString(R.string.game_start_download));
                            break;
                    }
                } else {
                    openUrl(downUrl);
                }
            }
        }
    }

    // web跳转
    private void openUrl(String link) {
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is needed because the context is the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
