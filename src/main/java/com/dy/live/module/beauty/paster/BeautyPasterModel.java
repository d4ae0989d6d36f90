/*
 * Fetches the remote sticker list, merges it with the record of stickers already downloaded, and
 * downloads and unzips single stickers. On success, loadPasterList reloads localList from the JSON
 * kept by AppConfigManager, builds PasterItem objects by merging, passes them to the Callback,
 * then prunes localList against the remote list. downloadPaster fetches a zip with OkHttp, unzips
 * it on a pool thread and, back on the main thread, appends the bean to localList. localList is
 * the shared state: it is null until the first successful list load, and each change to it is
 * written back as JSON.
 */
package com.dy.live.module.beauty.paster;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dy.live.bean.GetPasteBean;
import com.dy.live.bean.PasterResourceBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.GIftEffectDownloadUtil;
import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.FileUtil;

/**
 * <p/>
 * 贴纸Model类
 */

public class BeautyPasterModel implements IModelBeautyPaster {

    private Callback callback;
    /**
     * In-memory copy of the downloaded sticker records. loadLocal sets it; addToLocal, cleanLocal
     * and isPasterDownloaded change it and rewrite the stored JSON.
     */
    private List<PasterResourceBean> localList;

    private final static String TAG = "ZC_PASTER";

    BeautyPasterModel(@NonNull Callback callback) {
        this.callback = callback;
    }


    @Override
    public void loadPasterList() {

        MasterLog.f("xiaoming-", "开始请求getPaste接口");

        // A failure is forwarded with its code and message only when a callback is set.
        APIHelper.getInstance().getPasterList(new DefaultCallback<GetPasteBean>() {

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                if (callback != null) {
                    MasterLog.g("xiaoming-", "接口返回失败: " + msg);
                    callback.onFailure(code, msg);
                }
            }

            // A null body ends here silently, with neither onSuccess nor onFailure called.
            // loadLocal must run before mergeData because mergeData reads localList. The Callback
            // gets the merged list before cleanLocal removes local records that do not match the
            // remote list.
            @Override
            public void onSuccess2(GetPasteBean getPasteBean) {
                super.onSuccess2(getPasteBean);
                if (getPasteBean != null && callback != null) {
                    MasterLog.g("xiaoming-", "接口返回成功: " + getPasteBean);
                    loadLocal();
                    ArrayList<PasterResourceBean> remote = getPasteBean.getList();
                    callback.onSuccess(mergeData(localList, remote));
                    cleanLocal(remote);
                }
            }
        });
    }

    @Override
    public void downloadPaster(PasterItem paster, final DownloadCallback downloadCallback) {

        // Expects localList to have been loaded by a successful loadPasterList, since it is read
        // here and appended to after the unzip.
        MasterLog.g("xiaoming-", "\n开始下载: ");
        MasterLog.g("xiaoming-", "\n本地已有的list对象: " + localList + "\n" + localList.size() + "个");
        if (paster == null) {
            return;
        }
        final PasterResourceBean resourceBean = paster.getResourceBean();
        if (resourceBean == null)
            return;
        String url = resourceBean.getDown_url();
        MasterLog.f("xiaoming-", "\n下载地址: " + url);
        // The zip name is the last slash-separated segment of the download URL, so a URL whose
        // last segment is s1.zip is saved as s1.zip in the zip directory; nothing after it is
        // stripped.
        String[] nameParts = url.split("/");
        final String zipName = nameParts[nameParts.length - 1];
        MasterLog.f("xiaoming-", "okhttp下载保存的zip的文件名: " + zipName);
        String fileDir = FileUtil.getPasterZipDir().getAbsolutePath();
        final String zipPath = fileDir + File.separator + zipName;
        // Every sticker unzips into this same directory; the path does not depend on the bean.
        final String unzipPath = FileUtil.getPasterUnzipDir().getAbsolutePath();

        MasterLog.g("xiaoming-", " 下载保存到: " + fileDir);
        MasterLog.g("xiaoming-", " zip文件名: " + zipName);
        MasterLog.g("xiaoming-", " zip文件完整路径: " + zipPath);
        MasterLog.g("xiaoming-", " zip解压路径: " + unzipPath);
        MasterLog.g("xiaoming-", "下载前文件是否存在: " + new File(zipPath).exists());

        String downloadURL = resourceBean.getDown_url();
        MasterLog.g("xiaoming-", " 下载链接: " + downloadURL);

        OkHttpUtils.get()
                .url(downloadURL)
                .build()
                .execute(new FileCallBack(fileDir, zipName) {
                    @Override
                    public void onResponse(Object response) {
                        logResponse((File) response);
                        MasterLog.g("xiaoming-", "下载后文件是否存在: " + new File(zipPath).exists());
                        // Unzipping runs on the pool thread, and the outcome is posted to the main
                        // looper, so localList and the DownloadCallback are updated there.
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                boolean unzipped = false;
                                try {
                                    GIftEffectDownloadUtil.unzip(zipPath, unzipPath);
                                    unzipped = true;
                                } catch (IOException e) {
                                    MasterLog.f("xiaoming-", "catch exception: " + e.toString());
                                    e.printStackTrace();
                                }
                                // Copied into a final local so the posted Runnable can read it.
                                final boolean success = unzipped;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!success) {
                                            downloadCallback.onDownloadFailure();
                                            return;
                                        }
                                        // Paths are recorded on the bean only after a successful
                                        // unzip. The bean is then added to localList and saved.
                                        resourceBean.setZipPath(zipPath);
                                        resourceBean.setUnZipFilePath(unzipPath);
                                        //添加到本地已下载清单文件文件
                                        addToLocal(resourceBean);
                                        downloadCallback.onDownloadSuccess();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void inProgress(float progress) {
                        // Only logs, and only when progress is exactly 1.0.
                        if (progress == 1.0f) {
                            MasterLog.g("xiaoming-", "下载进度完成: " + new File(zipPath).exists());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A download error reports failure without touching localList.
                        MasterLog.g("xiaoming-", "下载出错 onError: url" + call.request().url());
                        downloadCallback.onDownloadFailure();
                    }

                    public void logResponse(File response) {
                        MasterLog.f("xiaoming-", "onResponse: " + response.toString());
                    }
                });

    }


    /**
     * Removes every local record whose id equals bean's id, deletes its zip and unzipped files,
     * and saves the shortened list. It returns true in every case, including when localList is
     * null or empty, so the presenter treats each item passed in as deleted.
     */
    @Override
    public boolean isPasterDownloaded(PasterResourceBean bean) {

        if (localList != null && localList.size() > 0) {
            MasterLog.f("xiaoming-", "\n需要删除的bean: " + bean);
            Iterator<PasterResourceBean> iterator = localList.iterator();
            while (iterator.hasNext()) {
                PasterResourceBean bean1 = iterator.next();
                if (TextUtils.equals(bean1.getId(), bean.getId())) {
                    bean1.deleteZipAndFile();
                    iterator.remove();
                }
            }
            MasterLog.f("xiaoming-", "\n删除之后的本地列表清单: " + localList);
            AppConfigManager.getInstance().setLocalPasterListJson(JSON.toJSONString(localList));
        }
        return true;
    }

    @Override
    public int getDownloadedCount() {
        // 0 before the first successful list load.
        return localList == null ? 0 : localList.size();
    }

    /**
     * A bean whose id is already in the list is added again as a second entry. The whole list is
     * saved after each add.
     */
    private void addToLocal(PasterResourceBean pasterResourceBean) {
        localList.add(pasterResourceBean);
        AppConfigManager.getInstance().setLocalPasterListJson(JSON.toJSONString(localList));
        MasterLog.f("xiaoming-", "\n记录到本地已下载清单文件中的bean: " + JSON.toJSONString(localList));
        MasterLog.g("xiaoming-", "\n本地已有的list对象: " + localList + "\n" + localList.size() + "个");
    }

    //加载本地已下载的清单列表
    private List<PasterResourceBean> loadLocal() {
        // Blank JSON and JSON that fails to parse both give an empty list, so a corrupt stored
        // value resets the record instead of failing.
        String localJson = AppConfigManager.getInstance().getLocalPasterListJson();
        MasterLog.g("xiaoming-", "本地Json文件：" + localJson);
        if (DUtils.isBlankJson(localJson)) {
            localList = new ArrayList<>();
        } else {
            try {
                localList = JSON.parseArray(localJson, PasterResourceBean.class);
            } catch (JSONException e) {
                localList = new ArrayList<>();
            }
        }
        //检测zip和unzip文件夹的完整性
        for (int i = 0; i < localList.size(); i++) {
            // This runs before mergeData, whose match test reads getLocalZipMD5 from these same
            // records.
            PasterResourceBean resourceBean = localList.get(i);
            if (resourceBean != null) {
                resourceBean.reGenerateMD5();
            }
        }
        MasterLog.g("xiaoming-", "\n本地已有的list对象: " + localList + "\n" + localList.size() + "个");
        return localList;
    }

    /**
     * Makes one PasterItem per remote bean, in remote order; local records missing from the remote
     * list do not appear. Each item starts with the remote bean and status 1. If a local record
     * has the same id and its local zip MD5 equals the remote md5, the item takes the local bean
     * and status 0, and the search stops at that first match. Example: remote has A and B, and
     * local has A with a matching hash and B with another hash; the result is A at status 0 and B
     * at status 1.
     */
    private List<PasterItem> mergeData(@NonNull List<PasterResourceBean> local, @NonNull List<PasterResourceBean> remote) {
        MasterLog.g(TAG, "mergeData: remote" + remote);
        MasterLog.g(TAG, "mergeData: local" + local);
        List<PasterItem> result = new ArrayList<>();
        int localSize = local.size();
        int remoteSize = remote.size();

        MasterLog.f("xiaoming-", "\n开始合并: ");
        for (int i = 0; i < remoteSize; i++) {
            PasterResourceBean remoteBean = remote.get(i);
            PasterItem pasterItem = new PasterItem(2);
            pasterItem.setResourceBean(remoteBean);
            pasterItem.setStatus(1);
            String rId = remoteBean.getId();
            String rMd5 = remoteBean.getMd5();
            for (int j = 0; j < localSize; j++) {
                PasterResourceBean localBean = local.get(j);
                if (TextUtils.equals(rId, localBean.getId()) && TextUtils.equals(rMd5, localBean.getLocalZipMD5())) {
                    pasterItem.setResourceBean(localBean);
                    pasterItem.setStatus(0);
                    break;
                }
            }
            result.add(pasterItem);
        }
        MasterLog.f("xiaoming-", "\n合并完成，结果为: " + result);
        return result;
    }

    /**
     * Keeps a local record only when isInRemote finds the same id and hash, the same test
     * mergeData uses for status 0. Other records lose their files and are removed, kept ones call
     * reUnzip, and the result is saved.
     */
    private void cleanLocal(List<PasterResourceBean> remote) {
        MasterLog.g("xiaoming-", "\n本地已有的list对象: " + localList + "\n" + localList.size() + "个");
        MasterLog.g("xiaoming-", "\n开始清理本地list: ");

        Iterator<PasterResourceBean> iterator = localList.iterator();
        while (iterator.hasNext()) {
            PasterResourceBean localBean = iterator.next();
            if (!isInRemote(localBean, remote)) {
                localBean.deleteZipAndFile();
                iterator.remove();
            } else {
                localBean.reUnzip();
            }
        }

        AppConfigManager.getInstance().setLocalPasterListJson(JSON.toJSONString(localList));
        MasterLog.g("xiaoming-", "\n清理完成本地已有的list对象: " + localList + "\n" + localList.size() + "个");
    }


    /**
     * A linear scan in which id and hash must both match, so a remote entry with a new md5 no
     * longer matches the older download.
     */
    private boolean isInRemote(PasterResourceBean localBean, List<PasterResourceBean> remote) {
        for (PasterResourceBean remoteBean : remote) {
            if (TextUtils.equals(localBean.getId(), remoteBean.getId()) && TextUtils.equals(remoteBean.getMd5(), localBean.getLocalZipMD5())) {
                return true;
            }
        }
        return false;
    }


    public interface Callback {
        void onSuccess(List<PasterItem> data);

        void onFailure(String code, String msg);
    }

    //下载回调
    public interface DownloadCallback {
        void onDownloadSuccess();

        void onDownloadFailure();
    }

}
