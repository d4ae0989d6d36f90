/*
 * Holds the custom home page state: the server config, the home items grouped by title, and the
 * user's selected second-level categories, which are persisted as JSON under "custom_category".
 * refreshHomeConfig starts two independent requests. When the config arrives, selected categories
 * whose id is not in it are dropped, and the list is topped up to 7 from the config's replenish
 * list and saved. The title-based queries read homeItems, which fetchHomeItems or setHomeItems
 * sets, and compare its categories against the selection.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.model.bean.CustomHomeConfig;
import tv.douyu.model.bean.CustomHomeItem;
import tv.douyu.model.bean.SecondCategory;

public class CustomHomeInfoManager {
    private static CustomHomeInfoManager instance;
    /**
     * Created in loadSelectedCategories, so saveCategories can use it from construction on.
     */
    private SpHelper spHelper;

    private CustomHomeConfig config;
    private List<CustomHomeItem> homeItems;//用于拖动排序页和自定义推荐页面共用
    /**
     * replenishCategories tops this up to 7, but setSelectedCategories stores whatever it is given
     * without trimming.
     */
    private List<SecondCategory> selectedCategories = new ArrayList<>();//当前已经选中的分区

    private CustomHomeInfoManager() {
        // Restores the saved selection, so the getters see it before any request completes.
        loadSelectedCategories();
    }

    public static CustomHomeInfoManager getInstance() {
        if (instance == null) {
            instance = new CustomHomeInfoManager();
        }
        return instance;
    }

    private void loadSelectedCategories() {
        spHelper = new SpHelper();
        String categories = spHelper.getString("custom_category");
        if (!TextUtils.isEmpty(categories)) {
            // A missing or empty value keeps the initial empty list.
            selectedCategories = JSON.parseArray(categories, SecondCategory.class);
        }
    }

    public void refreshHomeConfig() {
        // Outside channel list B no request is made; instead the stored "set_custom_home" flag and
        // the stored selection are reset.
        if (ManifestUtil.isInChannelListB()) {
            fetchHomeData();
        } else {
            SpHelper spHelper = new SpHelper();
            spHelper.putBoolean2("set_custom_home", false);
            spHelper.putString2("custom_category", "");
        }
    }

    private void fetchHomeData() {
        // The two requests are independent and may finish in either order; each callback writes
        // only its own field.
        fetchConfig();
        fetchHomeItems();
    }

    private void fetchConfig() {
        APIHelper.getInstance().requestCustomHomeConfig(new JsonCallback<CustomHomeConfig>() {
            @Override
            public void onSuccess2(CustomHomeConfig customHomeConfig) {
                super.onSuccess2(customHomeConfig);
                config = customHomeConfig;
                // Removal runs before topping up, so dropped categories free slots for replenish
                // entries.
                removeInvalidCategories();
                replenishCategories();
            }
        });
    }

    private void fetchHomeItems() {
        APIHelper.getInstance().requestCustomHomeItems(new JsonCallback<String>() {
            @Override
            public void onSuccess2(String json) {
                super.onSuccess2(json);
                try {
                    homeItems = JSON.parseArray(json, CustomHomeItem.class);
                } catch (Exception e) {
                    // A parse failure leaves an empty list rather than null, so the title queries
                    // can still iterate.
                    homeItems = new ArrayList<CustomHomeItem>();
                }
            }
        });
    }

    public void updateConfig(CustomHomeConfig customHomeConfig) {
        this.config = customHomeConfig;
        // Topping up uses the new config; invalid categories are not removed on this path.
        replenishCategories();
    }

    public void setHomeItems(List<CustomHomeItem> list) {
        homeItems = list;
    }

    /**
     * Adds replenish entries in their given order, skipping ones already selected (by
     * SecondCategory's equals), until 7 are selected. For example, 5 selected and replenish [A
     * (already selected), B, C, D] adds B and C, then stops at D. Saving happens only when config
     * is set and fewer than 7 were selected on entry.
     */
    private void replenishCategories() {
        if (config != null && selectedCategories.size() < 7) {
            List<SecondCategory> replenishCategories = config.getReplenishSecondCategoryList();
            if (replenishCategories != null) {
                for (SecondCategory category : replenishCategories) {
                    if (selectedCategories.size() < 7) {
                        if (!selectedCategories.contains(category)) {
                            selectedCategories.add(category);
                        }
                    } else {
                        break;
                    }
                }
            }
            saveCategories(selectedCategories);
        }
    }

    private void removeInvalidCategories() {
        // Reads config directly, so it must run after config is set, as it does in fetchConfig.
        List<String> allCate2Ids = config.getAllCate2Ids();
        List<SecondCategory> removeCategories = new ArrayList<>();
        for (SecondCategory secondCategory : selectedCategories) {
            if (!allCate2Ids.contains(secondCategory.getId())) {
                removeCategories.add(secondCategory);
            }
        }
        // Entries are collected first and removed afterwards, since removing inside the for-each
        // loop would throw ConcurrentModificationException.
        selectedCategories.removeAll(removeCategories);
    }

    public void setSelectedCategories(List<SecondCategory> list) {
        // null becomes an empty list; the given list itself is kept, so topping up adds to the
        // caller's list.
        this.selectedCategories = list != null ? list : new ArrayList<SecondCategory>();
        if (this.selectedCategories.size() < 7) {
            replenishCategories();
        }
        // Saved even when replenishCategories already saved, so a selection of 7 or more, or one
        // set before config arrives, is still persisted.
        saveCategories(this.selectedCategories);
    }

    private void saveCategories(List<SecondCategory> list) {
        spHelper.putString2("custom_category", JSON.toJSONString(list));
    }

    public CustomHomeConfig getConfig() {
        return config;
    }

    /**
     * Returns null until homeItems is loaded. Otherwise a blank item with order 0 is put first and
     * all items are sorted ascending by order. Collections.sort is stable, so the blank item stays
     * ahead of server items that also have order 0, and behind any with a negative order.
     */
    public List<CustomHomeItem> getSortedHomeItems() {
        List<CustomHomeItem> result = null;
        if (homeItems != null) {
            result = new ArrayList<>();
            CustomHomeItem firstItem = new CustomHomeItem();
            firstItem.setOrder(0);
            result.add(firstItem);
            result.addAll(homeItems);
            sortByOrder(result);
        }
        return result;
    }

    private void sortByOrder(List<CustomHomeItem> list) {
        Collections.sort(list, new Comparator<CustomHomeItem>() {
            @Override
            public int compare(CustomHomeItem o1, CustomHomeItem o2) {
                return (o1.getOrder() > o2.getOrder() ? 1 : (o1.getOrder() < o2.getOrder() ? -1 : 0));
            }
        });
    }

    public List<SecondCategory> getSecondCategories() {
        return getSelectedCategories();
    }

    public List<SecondCategory> getSelectedCategories() {
        return selectedCategories;
    }

    /**
     * Each id is followed by a comma, e.g. ids 3 and 8 give "3,8,"; an empty selection gives "".
     */
    public String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (SecondCategory category : selectedCategories) {
            ids.append(category.getId());
            ids.append(",");
        }
        return ids.toString();
    }

    /**
     * Ids of the selected categories that belong to the given title, in selection order, each
     * followed by a comma like getSelectedIds. "" if none is selected there or homeItems is not
     * loaded yet.
     */
    public String getCateString(String title) {
        StringBuilder ids = new StringBuilder();
        List<SecondCategory> titleCategories = homeItems == null ? null : getCategoriesByTitle(title);
        if (titleCategories != null) {
            // The order follows the selection list, not the title's list.
            for (SecondCategory category : selectedCategories) {
                if (titleCategories.contains(category)) {
                    ids.append(category.getId());
                    ids.append(",");
                }
            }
        }
        return ids.toString();
    }

    /**
     * Needs homeItems to be loaded. The title's list is copied first, so removing selected entries
     * leaves homeItems unchanged; an unknown title yields an empty list.
     */
    public List<SecondCategory> getUnselectedCategories(String title) {
        CustomHomeItem targetItem = new CustomHomeItem();
        targetItem.setSecondCategoryList(new ArrayList<SecondCategory>());
        for (CustomHomeItem item : homeItems) {
            if (TextUtils.equals(title, item.getTitle())) {
                targetItem.setTitle(title);
                List<SecondCategory> total = new ArrayList<>();
                total.addAll(item.getSecondCategoryList());
                targetItem.setSecondCategoryList(total);
                break;
            }
        }
        List<SecondCategory> ids = targetItem.getSecondCategoryList();
        List<SecondCategory> removeCategories = new ArrayList<>();
        for (SecondCategory category : ids) {
            if (selectedCategories.contains(category)) {
                removeCategories.add(category);
            }
        }
        ids.removeAll(removeCategories);
        return ids;
    }

    public List<SecondCategory> getCategoriesByTitle(String title) {
        CustomHomeItem targetItem = new CustomHomeItem();
        for (CustomHomeItem item : homeItems) {
            if (TextUtils.equals(title, item.getTitle())) {
                targetItem.setTitle(title);
                // The title's own list is returned, not a copy, so a caller that changes it
                // changes homeItems.
                List<SecondCategory> total = item.getSecondCategoryList();
                targetItem.setSecondCategoryList(total);
                break;
            }
        }
        return targetItem.getSecondCategoryList();
    }

    /**
     * Lists the ids of up to 7 unselected categories of the title, in their given order, each
     * followed by a comma; e.g. [a, b (selected), c] gives the ids of a and c. An unknown title
     * gives "".
     */
    public String getUnselectedIds(String title) {
        StringBuilder ids = new StringBuilder();
        CustomHomeItem targetItem = null;
        for (CustomHomeItem item : homeItems) {
            if (TextUtils.equals(title, item.getTitle())) {
                targetItem = item;
                break;
            }
        }
        if (targetItem != null) {
            int num = 0;
            for (SecondCategory category : targetItem.getSecondCategoryList()) {
                if (!selectedCategories.contains(category)) {
                    ids.append(category.getId());
                    ids.append(",");
                    num++;
                }
                if (num == 7) {
                    break;
                }
            }
        }
        return ids.toString();
    }
}
