/*
 * Model contract for the paster list: load it, download one item with a callback, and query
 * downloaded state and count.
 */
package com.dy.live.module.beauty.paster;

import com.dy.live.bean.PasterResourceBean;

public interface IModelBeautyPaster {
    void loadPasterList();
    void downloadPaster(PasterItem item, BeautyPasterModel.DownloadCallback cb);
    boolean isPasterDownloaded(PasterResourceBean bean);
    int getDownloadedCount();
}
