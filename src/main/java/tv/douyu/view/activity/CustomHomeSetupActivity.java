/*
 * Lets the user pick up to seven second-level categories for a custom home page, then saves them
 * and opens MainActivity. The config comes from CustomHomeInfoManager or, when that has none, is
 * fetched and initViews runs again. Tapping a top category loads its second categories once,
 * caches them by top-category id and shows them in a popup window. Taps from the second-category
 * grid and from the popup both go through onSecondCategoryClick, which toggles the selection.
 * selectedIds and selectedCategories are kept in step, and refreshSelection pushes them to both
 * adapters, the popup, the count label and the enter button.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.SecondCategoryGridAdpater;
import tv.douyu.control.adapter.TopCategoryGridApater;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.CustomHomeInfoManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.CustomHomeConfig;
import tv.douyu.model.bean.GamePartTwoLevelBean;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.model.bean.TopCategory;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.view.SecondCateChooseWindow;
import tv.douyu.view.view.SecondCateGirdGallery;

public class CustomHomeSetupActivity extends SoraActivity implements View.OnClickListener, SecondCateGirdGallery.OnItemClickListener {
    /**
     * Cap on the selection: a new id is refused once selectedIds holds exactly this many, but a
     * selected id can still be removed.
     */
    public static final int MAX_SELECTED_COUNT = 7;

    private GridView topCateGrid;
    private GridView secondCateGrid;
    private TextView enterButton;
    private TextView allCateCountView;

    /**
     * Null until a config is known; initViews creates no adapters or grid listeners while it is
     * null.
     */
    private CustomHomeConfig config;

    private TopCategoryGridApater topCategoryAdapter;
    private SecondCategoryGridAdpater secondCategoryAdapter;

    /**
     * Kept in step with selectedIds: addSelection and removeSelection change both, so the ids here
     * match selectedIds in order.
     */
    private List<SecondCategory> selectedCategories;
    /**
     * Ids of the config's top categories; onSecondCategoryClick only fetches a parent's list when
     * its id is in here.
     */
    private List<String> topCategoryIds;
    private List<String> selectedIds;
    private CustomHomeInfoManager infoManager;
    /**
     * Top-category id to the second categories built from the API; an entry is added only when a
     * request returns a non-empty list.
     */
    private Map<String, List<SecondCategory>> categoryCache;

    /**
     * Holds the most recently opened popup so refreshSelection can update its titles.
     */
    private SecondCateChooseWindow chooseWindow;

    private LoadingDialog loadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_home_setup);
        // initData must run first because initViews reads config.
        initData();
        initViews();
    }

    @Override
    public void addToolBar(int iconID) {
    }

    @Override
    protected void setToolBarInfo() {
    }

    private void initData() {
        loadingDialog = new LoadingDialog(getContext());
        infoManager = CustomHomeInfoManager.getInstance();
        config = infoManager.getConfig();
        selectedCategories = new ArrayList<>();
        selectedIds = new ArrayList<>();
        categoryCache = new HashMap<>();
        topCategoryIds = new ArrayList<>();
        // With no stored config, loadConfig fetches one and calls initViews again on success, so
        // the first initViews only wires the enter button.
        if (config == null) {
            loadConfig();
        } else {
            for (TopCategory w : config.getTopCategoryList()) {
                topCategoryIds.add(w.getId());
            }
        }
    }

    private void initViews() {
        topCateGrid = (GridView) findViewById(R.id.topCateGridView);
        secondCateGrid = (GridView) findViewById(R.id.secondCateGridView);
        enterButton = (TextView) findViewById(R.id.enter);
        allCateCountView = (TextView) findViewById(R.id.all_cate_count);

        enterButton.setOnClickListener(this);

        if (config != null) {
            topCategoryAdapter = new TopCategoryGridApater(config.getTopCategoryList());
            topCateGrid.setAdapter(topCategoryAdapter);

            // Gap between four top-category cells: screen width minus 296dp, split over three
            // gaps; at 1080px wide and density 3 that is (1080 - 888) / 3 = 64px, and it is
            // applied only when positive.
            int space = (DisPlayUtil.getScreenWidth(getContext()) - DisPlayUtil.dip2px(getContext(), 296.0F))/3;
            if (space > 0) {
                topCateGrid.setHorizontalSpacing(space);
            }

            secondCategoryAdapter = new SecondCategoryGridAdpater(config.getSecondCategoryList());
            secondCateGrid.setAdapter(secondCategoryAdapter);

            // Same split for the second-category grid with 328dp: (1080 - 984) / 3 = 32px at
            // density 3.
            int space2 = (DisPlayUtil.getScreenWidth(getContext()) - DisPlayUtil.dip2px(getContext(), 328.0F))/3;
            if (space2 > 0) {
                secondCateGrid.setHorizontalSpacing(space2);
            }
            // Bound after both adapters exist, since the click handlers read items from them.
            bindListeners();
        }
    }

    private void bindListeners() {
        topCateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TopCategory category =
                        topCategoryAdapter.getItem(position);
                onTopCategoryClick(view, category);
            }
        });

        secondCateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final SecondCategory category =
                        secondCategoryAdapter.getItem(position);
                onSecondCategoryClick(category);
            }
        });
    }

    /**
     * On a cache hit the popup opens at once; otherwise the list is requested by the top
     * category's short name, converted, cached, bound to the top adapter, and the popup is
     * anchored at the tapped cell.
     */
    private void onTopCategoryClick(final View view, final TopCategory category) {
        if (categoryCache.containsKey(category.getId())) {
            showChooseWindow(categoryCache.get(category.getId()), selectedIds, view);
        } else {
            showLoading();
            APIHelper.getInstance().requestSecondCategories(SoraApplication.getInstance(), category.getShortName(),
                    new DefaultListCallback<GamePartTwoLevelBean>() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(List<GamePartTwoLevelBean> list) {
                            super.onSuccess(list);
                            // A null or empty reply caches nothing, so the next tap on this top
                            // category requests again.
                            if (list != null && !list.isEmpty()) {
                                List<SecondCategory> categories = toSecondCategories(list, category.getId());
                                categoryCache.put(category.getId(), categories);
                                topCategoryAdapter.bindSecondCategories(category.getId(), categories);
                                showChooseWindow(categories, selectedIds, view);
                            } else {
                                ToastUtils.showToast("暂无数据");
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            ToastUtils.showToast(msg);
                        }
                    });
        }
    }

    private void showChooseWindow(List<SecondCategory> categories,List<String> selection, View view) {
        // A new window each time, given the live selectedIds list rather than a copy made here.
        chooseWindow = new SecondCateChooseWindow(this,selection, categories);
        // Shifted by the top grid's x position so the popup lines up with the grid.
        chooseWindow.setOffset((int) topCateGrid.getX());
        chooseWindow.setOnItemClickListener(this);
        chooseWindow.showAt(view);
    }

    /**
     * Popup taps share the grid's toggle path, including the cap check.
     */
    @Override
    public void onItemClick2(SecondCategory category) {
        onSecondCategoryClick(category);
    }

    /**
     * Order matters: the cap is checked only for ids not yet selected, a selected id is removed,
     * and a new id whose parent top category is known but not yet cached triggers a fetch of that
     * parent's list before it is added.
     */
    private void onSecondCategoryClick(final SecondCategory category) {
        if (!selectedIds.contains(category.getId()) && selectedIds.size() == MAX_SELECTED_COUNT) {
            ToastUtils.showToast("最多只能选择" + MAX_SELECTED_COUNT + "个二级分类");
            return;
        }
        final String tagId = category.getId();
        if (selectedIds.contains(tagId)) {
            removeSelection(category);
            return;
        }
        final String cate1Id = category.getCate1Id();
        if (!categoryCache.containsKey(cate1Id) && topCategoryIds.contains(cate1Id)) {
            String  cate2ShortName = null;
            // Keeps the short name of the last top category whose id matches; the contains check
            // above means one does match.
            for (TopCategory w : config.getTopCategoryList()) {
                cate2ShortName = TextUtils.equals(w.getId(), cate1Id) ? w.getShortName() : cate2ShortName;
            }
            final String finalCate2ShortName = cate2ShortName;
            showLoading();
            APIHelper.getInstance().requestSecondCategories(SoraApplication.getInstance(), finalCate2ShortName,
                    new DefaultListCallback<GamePartTwoLevelBean>() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(List<GamePartTwoLevelBean> list) {
                            super.onSuccess(list);
                            if (list != null && !list.isEmpty()) {
                                List<SecondCategory>  categories = toSecondCategories(list, cate1Id);
                                categoryCache.put(cate1Id, categories);
                                topCategoryAdapter.bindSecondCategories(cate1Id, categories);
                                // The tap is selected only after the parent's list arrives; an
                                // empty reply or a failure leaves the selection unchanged.
                                addSelection(category);
                            } else {
                                ToastUtils.showToast("暂无数据");
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            ToastUtils.showToast(msg);
                        }
                    });
        } else {
            // Reached when the parent is already cached or is not among the config's top
            // categories, so no request is made.
            addSelection(category);
        }
    }

    private void refreshSelection() {
        // The count shown comes from selectedCategories, which stays equal in size to selectedIds.
        allCateCountView.setText(getString(R.string.all_cates_count, String.valueOf(selectedCategories.size())));
        topCategoryAdapter.setSelectedSecondCategoryIds(selectedIds);
        secondCategoryAdapter.setSelectedIds(selectedIds);
        if (chooseWindow != null) {
            chooseWindow.updateTitles(selectedIds);
        }
        // The enter button only changes colour and background; confirmSelection runs even with
        // nothing chosen.
        if (selectedCategories.size() > 0) {
            enterButton.setTextColor(getResources().getColor(R.color.selector_enter_orange_text));
            enterButton.setBackgroundResource(R.drawable.selector_enter_text_orange_bg);
        } else {
            enterButton.setTextColor(getResources().getColor(R.color.selector_enter_text));
            enterButton.setBackgroundResource(R.drawable.selector_enter_text_grey_bg);
        }
    }

    private void addSelection(SecondCategory category) {
        selectedIds.add(category.getId());
        selectedCategories.add(category);
        refreshSelection();
    }

    /**
     * The matching entry is found by id, not by reference, because the grid and the popup hold
     * different SecondCategory objects for the same id.
     */
    public void removeSelection(SecondCategory category) {
        selectedIds.remove(category.getId());
        SecondCategory deleteCategory = null;
        for (SecondCategory w : selectedCategories) {
            deleteCategory = TextUtils.equals(w.getId(), category.getId()) ? w : deleteCategory;
        }
        if (deleteCategory != null) {
            selectedCategories.remove(deleteCategory);
        }
        refreshSelection();
    }

    /**
     * Maps API beans (tag_id, tag_name, icon_url) to SecondCategory and stamps each with its
     * parent id, which onSecondCategoryClick later uses to find the parent.
     */
    private List<SecondCategory> toSecondCategories(List<GamePartTwoLevelBean> list, String cate1Id) {
        List<SecondCategory> categories = new ArrayList<>();
        for (GamePartTwoLevelBean bean : list) {
            SecondCategory category = new SecondCategory();
            category.setId(bean.getTag_id());
            category.setName(bean.getTag_name());
            category.setCateIcon(bean.getIcon_url());
            category.setCate1Id(cate1Id);
            categories.add(category);
        }
        return categories;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter:
                confirmSelection();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the config, stores it in the manager and rebuilds the views from it.
     */
    private void loadConfig() {
        showLoading();
        APIHelper.getInstance().requestCustomHomeConfig(new JsonCallback<CustomHomeConfig>() {
            @Override
            public void onStart() {
                super.onStart();
                hideLoading();
            }

            @Override
            public void onSuccess2(CustomHomeConfig homeConfig) {
                super.onSuccess2(homeConfig);
                config = homeConfig;
                // topCategoryIds is filled before initViews so later second-category taps can look
                // up their parents.
                for (TopCategory topCategory : config.getTopCategoryList()) {
                    topCategoryIds.add(topCategory.getId());
                }
                infoManager.updateConfig(homeConfig);
                initViews();
            }
        });
    }

    /**
     * Skipped while the activity is finishing, so no dialog is shown or dismissed on a closing
     * window.
     */
    private void showLoading() {
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.showLoading();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Joins the selected ids with commas, e.g. ids 5, 9, 12 give "5,9,12", for the click event,
     * then saves the selection and opens MainActivity.
     */
    private void confirmSelection() {
        StringBuilder name = new StringBuilder();
        for (SecondCategory w : selectedCategories) {
            name.append(w.getId());
            if (selectedCategories.indexOf(w) != (selectedCategories.size() - 1)) {
                name.append(",");
            }
        }
        PointManager.getInstance().sendDotWithRid("click_dyenter|com_module",
                DotUtil.buildKeyValueJson(new String[]{"tid", name.toString()}));
        infoManager.setSelectedCategories(selectedCategories);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        infoManager.setSelectedCategories(selectedCategories);
        SoraApplication.getInstance().releaseResources();
    }
}
