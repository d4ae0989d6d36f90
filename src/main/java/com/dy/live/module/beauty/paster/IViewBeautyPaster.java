/*
 * Actions a presenter can ask of the sticker panel: display the paged list, redraw all grids or
 * one page after an item's status changes, relay download progress, show messages, and report
 * whether a face effect blocks stickers.
 */
package com.dy.live.module.beauty.paster;

import android.support.annotation.NonNull;
import android.widget.GridView;

import java.util.List;

public interface IViewBeautyPaster {
    void showPasterList(@NonNull List<PasterItem> pteps);
    void refreshGrids();
    void applyPaster(PasterItem item);
    void markRetry(GridView gridView,PasterItem item);
    void markLoading(GridView gridView,PasterItem item);
    void markIdle(GridView gridView,PasterItem item);
    void refreshItem(GridView gridView,PasterItem item);
    void showDownloadLimitReached();
    void loadMore();
    void showLoadError(String msg);
    void onDownloadProgress(int percent);
    void showDeleteSuccess();
    boolean isFaceGiftShowing();
    void showToast(String msg);
}
