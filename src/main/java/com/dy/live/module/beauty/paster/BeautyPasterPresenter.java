/*
 * Drives the sticker panel: it loads the list through BeautyPasterModel, applies or downloads a
 * sticker on tap, and in edit mode collects checked stickers and removes them. onSuccess puts two
 * fixed items, of types 0 and 1, ahead of the merged list and keeps the result as allItems, which
 * later taps and mode changes read. currentItem holds the applied sticker. editMode switches taps
 * from apply or download to toggling a delete mark, and toDeleteItems and selectedItems hold the
 * marked and the editable stickers.
 */
package com.dy.live.module.beauty.paster;

import android.text.TextUtils;
import android.widget.GridView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.presenter.BasePresenter;
import com.dy.live.bean.PasterResourceBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DotUtil;

/**
 * <p/>
 * 美颜贴纸模块Presenter类
 */

public class BeautyPasterPresenter extends BasePresenter<IViewBeautyPaster> implements BeautyPasterModel.Callback {

    private IModelBeautyPaster model;
    private List<PasterItem> selectedItems;
    private List<PasterItem> toDeleteItems;
    private List<PasterItem> allItems;
    private boolean editMode;
    /**
     * True until a load succeeds, so loadPasters does nothing after a successful load; onFailure
     * sets it back to true so a later call retries.
     */
    private boolean canLoad;

    private PasterItem currentItem;

    /**
     * Compared with the model's count of downloaded records before any download starts.
     */
    private static final int MAX_SELECTED = 30;

    public BeautyPasterPresenter() {
        editMode = false;
        canLoad = true;
        model = new BeautyPasterModel(this);
    }

    public void loadPasters() {
        if (canLoad) {
            model.loadPasterList();
        }
    }

    /**
     * Expects toDeleteItems to exist, which needs at least one tap in edit mode. If the applied
     * sticker is marked, view.loadMore runs first. Each non-null marked item the model reports as
     * removed goes back to status 1, is unchecked and leaves both lists. With the model's answer
     * always true, every non-null marked item is removed, and showDeleteSuccess fires once per
     * item.
     */
    public void deleteSelected() {
        if (view != null) {
            //如果当前装饰正在被删除，载入默认的装饰
            if (toDeleteItems.contains(currentItem)) {
                view.loadMore();
            }
            //从待删除列表中删除
            Iterator<PasterItem> iterator = toDeleteItems.iterator();
            while (iterator.hasNext()) {
                PasterItem deleteItem = iterator.next();
                if (deleteItem != null) {
                    boolean delete = model.isPasterDownloaded(deleteItem.getResourceBean());
                    if (delete) {
                        deleteItem.setStatus(1);
                        deleteItem.setChecked(false);
                        iterator.remove();
                        //这里对于待删除的列表基本上是当前选中的列表
                        selectedItems.remove(deleteItem);
                        view.showDeleteSuccess();
                    }
                }
            }
            view.refreshGrids();
            // onDownloadProgress is used here to report how many items are still marked for
            // deletion.
            view.onDownloadProgress(toDeleteItems.size());
        }
    }

    /**
     * @param paster
     * @desc 单个装饰项点击回调
     */
    public void onItemClick(final GridView gridView, final PasterItem paster) {
        if (paster == null) {
            return;
        }

        // In edit mode a tap only flips the checked flag and keeps toDeleteItems in step with it,
        // then returns before any apply, download or tracking event.
        if (editMode) {
            if (view != null) {
                paster.setChecked(!paster.isChecked());
                view.refreshItem(gridView, paster);
                if (toDeleteItems == null) {
                    toDeleteItems = new ArrayList<>();
                }
                //点击编辑，加入到待删除的列表
                if (paster.isChecked()) {
                    toDeleteItems.add(paster);
                } else {
                    toDeleteItems.remove(paster);
                }
                MasterLog.f("xiaoming-", "\n待删除的列表:(" + toDeleteItems.size() + ")\n" + toDeleteItems);
                view.onDownloadProgress(toDeleteItems.size());
            }
            return;
        }

        PasterResourceBean bean = paster.getResourceBean();
        if (bean == null) {
            return;
        }

        Map<String, Object> mapDot = new HashMap<>();
        mapDot.put("stic_id", bean.getId());
        //针对不同的装饰状态作出不同的行为
        switch (paster.getStatus()) {
            //已下载且已解压,应用该装饰
            case 0: {
                mapDot.put("act_type", "use");
                if (view != null) {
                    //首先判断是否能应用该装饰，如果受到现有资源的挟制则暂时不能应用
                    if (view.isFaceGiftShowing()) {
                        view.showToast("当前正在展示脸部特效礼物");
                        return;
                    }
                    //检测是否已经选择该装饰，选择过思空该装饰，返回默认装饰
                    if (currentItem != null && currentItem.getResourceBean() != null && TextUtils.equals(bean.getId(), currentItem.getResourceBean().getId())) {
                        // Reached when the tapped sticker has the same id as the applied one. The
                        // tap calls loadMore and unchecks the item, but currentItem is kept, so
                        // tapping it again repeats this.
                        view.loadMore();
                        if (paster.isChecked()) {
                            paster.setChecked(false);
                            view.refreshItem(gridView, paster);
                        }
                        break;
                    }
                    view.applyPaster(paster);
                    currentItem = paster;

                    // Clears every checkmark before checking the tapped item, so at most one item
                    // shows as applied; the grid refreshes only if the tapped item was unchecked
                    // before.
                    Iterator<PasterItem> iteratorAll = allItems.iterator();
                    while (iteratorAll.hasNext()) {
                        PasterItem itemAll = iteratorAll.next();
                        itemAll.setChecked(false);
                    }
                    if (!paster.isChecked()) {
                        paster.setChecked(true);
                        view.refreshGrids();
                    }
                }
                break;
            }
            //未下载该装饰
            case 1:
            case 3: {
                mapDot.put("act_type", "dl");
                if (view != null) {
                    // With 30 downloaded records, any further download tap shows the limit message
                    // and starts nothing.
                    if (getLocalCount() >= MAX_SELECTED) {
                        view.showDownloadLimitReached();
                        break;
                    }
                    view.markLoading(gridView, paster);
                    // The callbacks only change how the row looks; this presenter does not change
                    // the item's status after a download.
                    model.downloadPaster(paster, new BeautyPasterModel.DownloadCallback() {
                        @Override
                        public void onDownloadSuccess() {
                            view.markIdle(gridView, paster);
                        }

                        @Override
                        public void onDownloadFailure() {
                            view.markRetry(gridView, paster);
                        }
                    });
                }
                break;
            }
            default:
                break;
        }

        // Reached after the switch, so the event is sent for applies, repeat taps, downloads and
        // limit hits, but not after the face-effect early return. The event name depends on
        // isBackToHome.
        if (SoraApplication.getInstance().isBackToHome) {
            PointManager.getInstance().sendDotWithRid("click_pbeauty_sticker_sel|page_live_anchor", DotUtil.mapToJson(mapDot));
        } else {
            PointManager.getInstance().sendDotWithRid("click_live_ptype_beauty_sticker_sel|page_pliveset", DotUtil.mapToJson(mapDot));
        }
    }

    /**
     * @param editMode
     * @desc 设置编辑模式
     */
    public void setEditMode(boolean editMode) {
        // Entering edit mode gathers type-2 items at status 0, unchecks them, which also clears
        // the applied sticker's mark, and shows only those. selectedItems is appended to, so it
        // relies on being cleared on the previous exit. Leaving edit mode unchecks and clears the
        // marks, clears selectedItems, re-checks the item whose id matches currentItem and shows
        // allItems again.
        if (view != null) {
            this.editMode = editMode;
            if (this.editMode) {
                if (selectedItems == null) {
                    selectedItems = new ArrayList<>();
                }
                for (int i = 0; i < allItems.size(); i++) {
                    PasterItem paster = allItems.get(i);
                    if (paster.getType() == 2 && paster.getStatus() == 0) {
                        paster.setChecked(false);
                        selectedItems.add(paster);
                    }
                }
                view.showPasterList(selectedItems);
            } else {
                if (toDeleteItems != null && toDeleteItems.size() > 0) {
                    Iterator<PasterItem> iterator = toDeleteItems.iterator();
                    while (iterator.hasNext()) {
                        PasterItem item = iterator.next();
                        item.setChecked(false);
                    }
                    toDeleteItems.clear();
                    view.onDownloadProgress(toDeleteItems.size());
                }
                selectedItems.clear();

                //退出编辑模式后，勾选当前选择的贴纸
                if (currentItem != null) {
                    PasterResourceBean currentBean = currentItem.getResourceBean();
                    String cId = null;
                    if (currentBean != null) {
                        cId = currentBean.getId();
                    }
                    String aId = null;
                    Iterator<PasterItem> iteratorAll = allItems.iterator();
                    while (iteratorAll.hasNext()) {
                        PasterItem itemAll = iteratorAll.next();
                        currentBean = itemAll.getResourceBean();
                        if (currentBean != null) {
                            aId = currentBean.getId();
                        }
                        if (currentItem != null && TextUtils.equals(aId, cId)) {
                            itemAll.setChecked(true);
                        }
                    }

                }
                view.showPasterList(allItems);
            }
        }
    }

    @Override
    public void onSuccess(List<PasterItem> data) {
        // The two leading items go ahead of the model's items, so model items start at position 2.
        // allItems is replaced by a new list on each success.
        this.canLoad = false;
        List<PasterItem> result = new ArrayList<>();
        result.add(new PasterItem(0));
        result.add(new PasterItem(1));
        result.addAll(data);
        if (view != null) {
            MasterLog.g("xiaoming-", "用于展示的列表: " + result);
            view.showPasterList(result);
        }
        allItems = result;
    }

    @Override
    public void onFailure(String code, String msg) {
        // Lets the next loadPasters call try again.
        this.canLoad = true;
        if (view != null) {
            view.showLoadError(msg);
        }
    }


    public int getLocalCount() {
        return model.getDownloadedCount();
    }

    /**
     * Forgets the applied sticker without touching any checkmark, and hasCurrent then returns
     * false.
     */
    public void clearCurrent() {
        this.currentItem = null;
    }

    public boolean hasCurrent() {
        return this.currentItem != null;
    }

}
