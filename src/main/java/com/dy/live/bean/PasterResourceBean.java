/*
 * Describes one downloadable paster package. It holds remote metadata (ident, id, md5, image and
 * download urls) and local state: the downloaded zip path, the md5 computed from that zip, and the
 * shared unzip directory. Local fields also carry JSON keys, so they are read and written
 * alongside the remote ones. deleteZipAndFile removes the zip and then this paster's folder, named
 * by ident, under the unzip directory, and clears each path to "" only when its deletion succeeds.
 * reUnzip removes that folder and extracts the zip again on a pool thread. reGenerateMD5 refreshes
 * localZipMD5 from the zip currently on disk.
 */
package com.dy.live.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dy.live.utils.GIftEffectDownloadUtil;
import com.dy.live.utils.MD5Util;
import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class PasterResourceBean implements Serializable {
    //文件名称，唯一标识
    @JSONField(name = "ident")
    private String ident;

    @JSONField(name = "id")
    private String id;

    //md5源
    @JSONField(name = "md5")
    private String md5;

    //图片地址
    @JSONField(name = "image_url")
    private String image_url;

    //下载地址
    @JSONField(name = "down_url")
    private String down_url;

    //下载到本地的zip包的地址
    @JSONField(name = "zip_path")
    private String zipPath;

    //本地md5
    @JSONField(name = "local_zip_md5")
    private String localZipMD5;

    //解压后文件的目录地址
    @JSONField(name = "unzip_file_path")
    private String unZipFilePath;

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    @Override
    public String toString() {
        return "\nPasterResourceBean{" +
                "id='" + id + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }


    public String getUnZipFilePath() {
        return unZipFilePath;
    }

    public void setUnZipFilePath(String unZipFilePath) {
        this.unZipFilePath = unZipFilePath;
    }

    public String getLocalZipMD5() {
        return localZipMD5;
    }

    public void setLocalZipMD5(String localZipMD5) {
        this.localZipMD5 = localZipMD5;
    }

    /**
     * Does nothing for an empty path. A path to a missing file, or a failed delete, leaves zipPath
     * set.
     */
    private void deleteZip() {
        if (!TextUtils.isEmpty(zipPath)) {
            File deleteZipFile = new File(zipPath);
            if (deleteZipFile.exists() && deleteZipFile.delete()) {
                this.zipPath = "";
            }
        }
    }

    /**
     * Needs both the directory and ident, since the folder to remove is unZipFilePath/ident.
     */
    private void deleteFileDir() {
        if (!TextUtils.isEmpty(unZipFilePath) && !TextUtils.isEmpty(ident)) {
            File unZipFile = new File(unZipFilePath);
            if (unZipFile.exists()) {
                // The directory is shared by all pasters, so only this paster's folder (named by
                // its ident) is removed with its contents; on a failed delete unZipFilePath stays set.
                boolean isDeleted = deleteRecursively(new File(unZipFile, ident));
                if (isDeleted) {
                    this.unZipFilePath = "";
                }
            }
        }

    }

    /**
     * Deletes depth-first and ignores the children's results, so the return value only reports the
     * top entry. That entry fails to delete if any child remained. listFiles gives null for a
     * plain file, which is then deleted directly.
     */
    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * zipPath must be non-null here, since new File(null) throws NullPointerException. The hash
     * runs on the caller's thread.
     */
    public void reGenerateMD5() {
        File file = new File(getZipPath());
        this.localZipMD5 = MD5Util.hashFile(file);
    }

    /**
     * The two deletions are independent: a failed zip delete does not stop the folder delete, and
     * each clears only its own path.
     */
    public void deleteZipAndFile(){
        deleteZip();
        deleteFileDir();
    }

    /**
     * 重新解压文件
     */
    public void reUnzip() {
        //删掉已经有的文件重新解压
        if (!TextUtils.isEmpty(unZipFilePath) && !TextUtils.isEmpty(ident)) {
            File unZipFile = new File(unZipFilePath);
            if (unZipFile.exists()) {
                // Unzip runs only when this paster's old folder was removed; if the delete fails
                // nothing is re-extracted.
                boolean isDeleted = deleteRecursively(new File(unZipFile, ident));
                if (isDeleted) {
                    //异步解压
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                GIftEffectDownloadUtil.unzip(getZipPath(), unZipFilePath);
                            } catch (IOException e) {
                                MasterLog.f("zhonghua-", "catch exception: " + e.toString());
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }
}
