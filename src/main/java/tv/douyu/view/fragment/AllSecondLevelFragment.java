/*
 * Shows the second-level categories under one first-level game part in a grid, and in edit mode
 * lets the user add categories to a selection held by the host. The part arrives through
 * newInstance's arguments and is read in onCreate. Its short name drives loadCategories, which
 * runs on lazy load and on retry and toggles the loading, failure and empty panels. The host
 * passes in the selected list, the edit flag and an ItemChooseListener, and each successful load
 * builds a new adapter from the current categories, edit flag and selection. selectCategory and
 * deselectCategory animate the matching cell when it is on screen.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.AllSecondLevelAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.model.bean.GamePartTwoLevelBean;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.view.activity.webview.H5WebActivity;

public class AllSecondLevelFragment extends BaseLazyFragment {

    /**
     * The first-level part read from the arguments in onCreate; its short name picks the
     * categories to load, and its cate id is copied into each one.
     */
    private GamePartBean gamePart;
    @InjectView(R.id.error_message)
    TextView errorMessage;
    @InjectView(R.id.retry)
    TextView retry;
    @InjectView(R.id.empty_layout)
    View emptyView;
    @InjectView(R.id.more)
    TextView more;
    @InjectView(R.id.loading)
    View loading;
    @InjectView(R.id.load_failed)
    View loadFailed;
    @InjectView(com.evmeto.bridge.R.id.gridview)
    GridView gridView;

    private boolean editMode;
    /**
     * Supplied by the host and shared with the adapter; used to skip categories already chosen and
     * to enforce the limit of 7.
     */
    private List<SecondCategory> selectedCategories;
    /**
     * Set on each successful load; grid positions index into it.
     */
    private List<SecondCategory> allCategories;

    private ItemChooseListener chooseListener;
    private AllSecondLevelAdapter adapter;

    /**
     * Receives a tapped category only in edit mode, when it is not yet selected and fewer than 7
     * are selected.
     */
    public interface ItemChooseListener {
        public void onCategoryChosen(SecondCategory category);
    }

    /**
     * The part goes into the arguments under firstLevel so that onCreate can read it back.
     */
    public static AllSecondLevelFragment newInstance(GamePartBean data) {
        AllSecondLevelFragment fragment = new AllSecondLevelFragment();
        Bundle args = new Bundle();
        args.putSerializable("firstLevel", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createView(inflater, container, null, R.layout.fragment_all_second_level);
        setupItemClickListener();
        return v;
    }

    private void setupItemClickListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (chooseListener != null && editMode) {
                    // A null selection list disables choosing; a category already in the list is
                    // ignored with no dot or toast.
                    if (selectedCategories == null || selectedCategories.contains(allCategories.get(position))) {
                        return;
                    }

                    // The add dot is sent before the limit check, so a refused eighth pick is
                    // still reported.
                    PointManager.getInstance().sendDotWithRid("click_edit_add|page_classdzh", DotUtil.buildParams(new String[]{"tid", allCategories.get(position).getId()}));

                    // With 7 already selected, 7 ≥ 7 refuses the pick; with 6 selected, the
                    // seventh is accepted.
                    if (selectedCategories.size() >= 7) {
                        ToastUtils.showToast("最多只能选择7个分类");
                        return;
                    }
                    chooseListener.onCategoryChosen(allCategories.get(position));
                }
                // Outside edit mode a tap only reports a dot; nothing is chosen.
                if (!editMode) {
                    PointManager.getInstance().sendDotWithRid("click_tag_unsele|page_classdzh", DotUtil.buildParams(new String[]{"tid", allCategories.get(position).getId()}));
                }

            }
        });
    }

    /**
     * Keeps the host's list reference and hands it to the adapter if one exists; otherwise the
     * next successful load passes it to the new adapter.
     */
    public void setSelectedCategories(List<SecondCategory> categories) {
        selectedCategories = categories;
        if (adapter != null) {
            adapter.setCategories(categories);
        }
    }

    public void setItemChooseListener(ItemChooseListener listener) {
        chooseListener = listener;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; on an instance without arguments getArguments()
        // returns null and this line throws.
        gamePart = ((GamePartBean) getArguments().getSerializable("firstLevel"));
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadCategories();
    }

    @OnClick(R.id.retry)
    public void retry() {
        loadCategories();
    }

    @OnClick(R.id.more)
    public void errorMore() {
        H5WebActivity.startWithType(getContext(), WebPageType.DNS_HELPER);
    }

    /**
     * The flag is kept for click handling and for the next adapter; an existing adapter is
     * switched to selectable or not at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (adapter != null) {
            adapter.setSelectable(editMode);
        }
    }

    public void selectCategory(SecondCategory category) {
        if (adapter != null) {
            updateCategoryView(category,false);
        }
    }

    public void deselectCategory(SecondCategory category) {
        if (adapter != null) {
            updateCategoryView(category,true);
        }
    }

    /**
     * Only a cell now on screen is animated; any index outside the visible range, including a
     * negative one, is skipped.
     */
    private void updateCategoryView(SecondCategory category, boolean reverse) {
        if (adapter != null) {
            int targetIndex = adapter.indexOfCategory(category);
            if (targetIndex >= gridView.getFirstVisiblePosition() && targetIndex <= gridView.getLastVisiblePosition()) {
                // Grid children are only the visible cells, so the position is made relative to
                // the first visible one; for example, first visible 8 and target 10 give child 2.
                View target = gridView.getChildAt(targetIndex - gridView.getFirstVisiblePosition());
                if (target != null) {
                    ImageView iconView = (ImageView) target.findViewById(R.id.item_image);
                    View selectedView = target.findViewById(R.id.select_view);
                    if (iconView != null && selectedView != null) {
                        if (reverse) {
                            animateDeselect(iconView, selectedView);
                        } else {
                            animateSelect(iconView, selectedView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Over 500 ms the mark shrinks to zero and back while the icon pulses to 1.2x. The selected
     * state flips at the halfway point, when the mark is at zero scale, so the swap is not seen.
     * Saturation follows 1 − p, taking the icon from full colour to grey; for example, p = 0.25
     * gives 0.75.
     */
    private void animateSelect(final ImageView icon, final View selectView) {
        selectView.setSelected(false);
        AnimatorSet slectAnim = new AnimatorSet();
        ObjectAnimator imageXAnim = ObjectAnimator.ofFloat(icon, "scaleX", 1, 1.2f, 1);
        ObjectAnimator imageYAnim = ObjectAnimator.ofFloat(icon, "scaleY", 1, 1.2f, 1);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(selectView, "scaleX", 1, 0, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(selectView, "scaleY", 1, 0, 1);
        slectAnim.setDuration(500);
        slectAnim.setInterpolator(new DecelerateInterpolator());
        slectAnim.play(imageXAnim).with(imageYAnim).with(scaleXAnim).with(scaleYAnim);
        // Only the icon's X animator carries the listener; all four run together with the same
        // timing, so its fraction stands for the whole set.
        imageXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float p = animation.getAnimatedFraction();
                if (p >= 0.5f) {
                    selectView.setSelected(true);
                }
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(1-p);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                icon.setColorFilter(filter);
            }
        });
        slectAnim.start();
    }

    /**
     * Mirror of animateSelect: the mark starts selected and switches off at the halfway point,
     * while the icon's saturation rises from grey at p = 0 back to full colour at p = 1.
     */
    private void animateDeselect(final ImageView icon, final View selectView) {
        AnimatorSet slectAnim = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(selectView, "scaleX", 1, 0, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(selectView, "scaleY", 1, 0, 1);
        slectAnim.setDuration(500);
        slectAnim.setInterpolator(new DecelerateInterpolator());
        slectAnim.play(scaleXAnim).with(scaleYAnim);
        selectView.setSelected(true);
        scaleXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float p = animation.getAnimatedFraction();
                if (p >= 0.5f) {
                    selectView.setSelected(false);
                }
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(p);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                icon.setColorFilter(filter);
            }
        });
        slectAnim.start();
    }

    /**
     * 弹出加载数据提示
     */
    public void onChangeRequested() {
        // The null checks let these panel helpers run after the injector's reset has cleared the
        // views.
        if (loading != null) loading.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载数据提示
     */
    public void onPageEnd() {
        if (loading != null) loading.setVisibility(View.GONE);
    }

    /**
     * 加载错误<br/>
     * 告知用户错误信息
     */
    public void getPageName() {
        if (loadFailed != null) loadFailed.setVisibility(View.VISIBLE);

    }

    public void hideLoadFailed() {
        if (loadFailed != null) loadFailed.setVisibility(View.GONE);
    }

    /**
     * 显示空信息
     */
    private void showEmpty() {
        if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears any earlier failure panel and shows loading before requesting; onComplete hides
     * loading whatever the outcome.
     */
    private void loadCategories() {
        hideLoadFailed();
        onChangeRequested();
        APIHelper.getInstance().requestSecondLevelCategories(SoraApplication.getInstance(),
                gamePart.getShort_name(),
                new DefaultListCallback<GamePartTwoLevelBean>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        onPageEnd();
                    }

                    @Override
                    public void onSuccess(List<GamePartTwoLevelBean> data) {
                        super.onSuccess(data);
                        // Null or empty data shows the empty panel and keeps any earlier grid and
                        // category list.
                        if (data == null || data.isEmpty()) {
                            showEmpty();
                            return;
                        }
                        allCategories = convertToCategories(data);
                        // A new adapter is built on every successful load and takes the current
                        // edit flag and selection.
                        adapter = new AllSecondLevelAdapter(allCategories, editMode, selectedCategories);
                        gridView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // Failure only shows the failure panel; retry runs loadCategories again.
                        getPageName();
                    }
                });
    }

    /**
     * Maps each tag to one category in the same order, so grid positions match the server list;
     * cate1Id comes from the parent part, not from the tag.
     */
    private List<SecondCategory> convertToCategories(List<GamePartTwoLevelBean> data) {
        List<SecondCategory> categories = new ArrayList<>();
        SecondCategory category;
        for (GamePartTwoLevelBean bean : data) {
            category = new SecondCategory();
            category.setId(bean.getTag_id());
            category.setName(bean.getTag_name());
            category.setCateIcon(bean.getIcon_url());
            category.setCate1Id(gamePart.getCate_id());
            category.setPushNearby(bean.getPush_nearby());
            category.setIsVertical(bean.getPush_vertical_screen());
            categories.add(category);
        }
        return categories;
    }

}
