/*
 * Screen where the user picks a live-room category in three levels. First- and second-level
 * entries appear in two RecyclerViews, and third-level entries appear in a
 * ThirdCategoryDialogFragment. Launch extras choose the catalogue (general, mobile-game only or
 * vertical only) and whether the pick is committed through ModifyLiveCategoryPresenter or only
 * returned to the caller in apply mode. Loading starts in initListeners, each tap asks the
 * presenter for the next level, and answers come in through the IModifyCategoryView methods below.
 * The current pick lives in selectedFirst, selectedSecond and selectedThird, which submitSelection
 * and onCategoryChosen read to build the result.
 */
package com.dy.live.activity.modifycategory;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.BaseActivity;
import com.dy.live.adapter.FirstCategoryAdapter;
import com.dy.live.adapter.SecondCategoryAdapter;
import com.dy.live.bean.FirstCategoryBean;
import com.dy.live.bean.RoomBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.bean.ThirdCategoryBean;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.fragment.ThirdCategoryDialogFragment;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;

public class ModifyLiveCategoryActivity extends BaseActivity implements IModifyCategoryView,
        FirstCategoryAdapter.OnItemClickListener,
        SecondCategoryAdapter.OnItemClickListener,
        CategoryParams, ThirdCategoryDialogFragment.OnThirdCategoryClickListener {

    /**
     * Also used as the fragment tag when the third-level dialog is shown.
     */
    public final static String TAG = "ZC_ModifyLiveCategoryActivity";
    private FirstCategoryAdapter firstAdapter;
    private SecondCategoryAdapter secondAdapter;
    private ModifyLiveCategoryPresenter presenter;
    private TextView currentCategoryText;

    /**
     * Set from intent extras in initData. isForApply returns the pick to the caller instead of
     * committing it; the other two flags choose the catalogue and the commit path.
     */
    private boolean isForApply;
    private boolean isMobileGameLiveOnly;
    private boolean isVerticalCateOnly;
    /**
     * Current pick at each level: defaulted to the first entry when a list arrives and overwritten
     * by taps. submitSelection reads selectedSecond's fields, so a second-level list must have
     * arrived before any submit.
     */
    private FirstCategoryBean selectedFirst;
    private SecondCateGoryBean selectedSecond;
    private ThirdCategoryBean selectedThird;

    /**
     * 修改分类
     *
     * @param isVertical          是否是竖版
     * @param isMobileGameLiveOnly 是否只能选择手游的分类
     */

    public static void start(Activity context, String tmpCate,
                             boolean isVertical, boolean isMobileGameLiveOnly,
                             boolean isForApply, int requestCode) {
        // Convenience entry that never restricts the screen to the vertical catalogue.
        startWithOptions(context, tmpCate, isVertical, isMobileGameLiveOnly, false, isForApply, requestCode);
    }

    /**
     * The extras written here are all the configuration the screen reads; their keys must match
     * the ones read in getLayoutId, initData and onItemClick.
     */
    public static void startWithOptions(Activity context, String tmpCate,
                             boolean isVertical, boolean isMobileGameLiveOnly, boolean isVerticalCateOnly,
                             boolean isForApply, int requestCode) {
        Intent intent = new Intent(context, ModifyLiveCategoryActivity.class);
        intent.putExtra("isVertical", isVertical);
        intent.putExtra("KEY_MOBILE_GAME_LIVE_ONLY", isMobileGameLiveOnly);
        intent.putExtra("isForApply", isForApply);
        intent.putExtra("tmpCate", tmpCate);
        intent.putExtra("KEY_VERTICAL_CATE_ONLY", isVerticalCateOnly);
        // A requestCode of -1 starts the screen without asking for a result, so the setResult
        // calls inside this activity reach no caller.
        if (requestCode != -1) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's link to this view; presenter is created in initData.
        presenter.detachView();
    }

    @Override
    protected int getLayoutId() {
        // A missing extra defaults to portrait. Choosing the layout also locks the screen
        // orientation as a side effect.
        boolean isVertical = getIntent().getBooleanExtra("isVertical", true);
        setRequestedOrientation(isVertical ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return isVertical ? R.layout.activity_change_category : R.layout.activity_change_category_land;

    }

    @Override
    protected void initData() {
        // Builds the presenter with this activity as its view; initListeners and every tap handler
        // depend on it.
        isForApply = getIntent().getBooleanExtra("isForApply", false);
        isMobileGameLiveOnly = getIntent().getBooleanExtra("KEY_MOBILE_GAME_LIVE_ONLY", false);
        isVerticalCateOnly = getIntent().getBooleanExtra("KEY_VERTICAL_CATE_ONLY", false);
        presenter = new ModifyLiveCategoryPresenter(this);
    }

    @Override
    protected void initViews() {
        TextView titleText = (TextView) findViewById(R.id.actionbar_title);
        titleText.setText(R.string.title_liveCategory);
        currentCategoryText = (TextView) findViewById(R.id.mTxtCurrentCategory);

        RecyclerView firstCategory = (RecyclerView) findViewById(R.id.cate1_recyclerview);
        firstCategory.setLayoutManager(new LinearLayoutManager(this));
        firstCategory.setItemAnimator(new DefaultItemAnimator());
        firstAdapter = new FirstCategoryAdapter(new ArrayList<FirstCategoryBean>(), this);
        firstAdapter.setOnItemClickListener(this);
        firstCategory.setAdapter(firstAdapter);

        RecyclerView secondCategory = (RecyclerView) findViewById(R.id.cate2_recyclerview);
        secondCategory.setLayoutManager(new LinearLayoutManager(this));
        secondCategory.setItemAnimator(new DefaultItemAnimator());
        secondAdapter = new SecondCategoryAdapter(new ArrayList<SecondCateGoryBean>(), this);
        secondAdapter.setOnItemClickListener(this);
        secondCategory.setAdapter(secondAdapter);
    }

    @Override
    protected void initListeners() {
        // Shows the room's current category before the lists load. This needs currentCategoryText
        // from initViews and presenter from initData.
        currentCategoryText.setText(UserRoomInfoManager.getInstance().getCategoryTitle());
        requestCategories();
    }

    private void requestCategories() {
        // If this progress dialog's dismiss listener fires, the screen finishes with result code
        // 0, which Android defines as RESULT_CANCELED.
        showProgressDialogWithListener(this, getResourceString(R.string.text_progressing), true, new IDismissListener() {
            @Override
            public void onDismiss() {
                setResult(0);
                finish();
            }
        });
        presenter.loadFirstList(isMobileGameLiveOnly, isVerticalCateOnly);
    }

    @Override
    public void onItemClick(FirstCategoryBean bean) {
        selectedFirst = bean;
        // UIUtils.isFastClick throttles repeated taps; a throttled tap does not request the
        // second-level list.
        if (!UIUtils.isFastClick()) {
            selectedFirst = bean;
            presenter.loadSecondList(bean, isMobileGameLiveOnly, isVerticalCateOnly);
        }
    }

    @Override
    public void onItemClick(SecondCateGoryBean bean) {
        // Picking a second-level entry requests its third-level list, and the answer arrives in
        // showThirdCategories.
        if (!UIUtils.isFastClick()) {
            selectedSecond = bean;
            presenter.loadThirdList(bean, isMobileGameLiveOnly, isVerticalCateOnly);

            // The event is reported only for a mobile-game-only launch, keyed by the chosen tag
            // name. The flag is re-read from the intent, but it holds the same value as
            // isMobileGameLiveOnly.
            if (getIntent().getBooleanExtra("KEY_MOBILE_GAME_LIVE_ONLY", false)) {
                Map<String, String> map = new HashMap<>();
                map.put("tid", bean.getTag_name());
                PointManager.getInstance().reportEvent("click_live_stype_tagsel_sel|page_pliveset", DotUtil.mapToJson(map));
            }
        }
    }

    /**
     * Called by ThirdCategoryDialogFragment when a third-level entry is tapped.
     */
    @Override
    public void onCategorySelected(ThirdCategoryBean bean) {
        if (!UIUtils.isFastClick()) {
            selectedThird = bean;
            submitSelection(bean);
        }
    }

    /**
     * A null bean means the second-level pick stands alone. Outside apply mode, the flags route to
     * one of three presenter calls, and mobile-game wins when both flags are set. In apply mode
     * nothing is committed and the pick goes back to the caller as extras.
     */
    private void submitSelection(@Nullable ThirdCategoryBean bean) {
        if (!isForApply) {
            if (isMobileGameLiveOnly) {
                presenter.commitCategoryChangeCheckIdent(selectedSecond, bean);
            } else if (isVerticalCateOnly) {
                presenter.saveCategory(selectedSecond, bean);
            } else {
                presenter.commitCategoryChange(selectedSecond, bean);
            }
        } else {
            // Example: with second-level tag id 12 named X and third-level id 5 named Y, the
            // result holds apply_tagId, apply_tagName, apply_3ID and apply_cate_name_3. With no
            // third level, only apply_tagId and apply_tagName are set.
            Intent returnFunction = new Intent();
            if (bean != null) {
                String cate3Name = bean.getName();
                currentCategoryText.setText(cate3Name);
                returnFunction.putExtra("apply_tagId", selectedSecond.getTagId());
                returnFunction.putExtra("apply_tagName", selectedSecond.getTag_name());
                returnFunction.putExtra("apply_3ID", bean.getId());
                returnFunction.putExtra("apply_cate_name_3", cate3Name);
            } else {
                currentCategoryText.setText(selectedSecond.getTag_name());
                returnFunction.putExtra("apply_tagName", selectedSecond.getTag_name());
                returnFunction.putExtra("apply_tagId", selectedSecond.getTagId());
            }
            setResult(Activity.RESULT_OK, returnFunction);
            finish();
        }
    }

    @Override
    public void goBack() {
        // Back navigation reports result code 0, so a caller that started this screen for a result
        // sees a cancel.
        setResult(0);
        super.goBack();
    }


    @Override
    public void onError(int errCode, String msg) {
        // Code 3 submits the second-level pick without a third level. Codes outside 1 to 4 only
        // close the dialog.
        dismissDialog();
        switch (errCode) {
            case 1:
            case 2:
            case 4:
                showToast2(msg);
                break;
            case 3:
                submitSelection(null);
                break;
        }
    }

    @Override
    public void showFirstCategories(List<FirstCategoryBean> list) {
        // The first entry becomes the default first-level pick. Null or empty data keeps the
        // previous pick and is still handed to the adapter.
        if (list != null && list.size() > 0) {
            selectedFirst = list.get(0);
        }
        dismissDialog();
        firstAdapter.setData(list);
    }

    @Override
    public void showSecondCategories(List<SecondCateGoryBean> list) {
        // Checks and selects the first second-level entry, so selectedSecond holds a value as soon
        // as the list arrives.
        if (list != null && list.size() > 0) {
            list.get(0).setChecked(true);
            selectedSecond = list.get(0);
        }
        dismissDialog();
        secondAdapter.setData(list);
    }

    @Override
    public void showThirdCategories(SecondCateGoryBean pid, List<ThirdCategoryBean> list) {
        dismissDialog();
        // A non-empty list opens the dialog, titled with the parent tag name, and preselects its
        // first entry. A null or empty list skips the dialog and submits the second-level pick
        // alone.
        if (list != null && list.size() > 0) {
            list.get(0).setChecked(true);
            selectedThird = list.get(0);
            ThirdCategoryDialogFragment fragment = ThirdCategoryDialogFragment.newInstance(pid.getTag_name(), list);
            fragment.setClickListener(this);
            fragment.show(getFragmentManager(), TAG);
        } else {
            submitSelection(null);
        }
    }

    /**
     * Writes the chosen ids and names into the shared RoomBean, using an empty string for a
     * missing level. It then finishes with result -1, which is RESULT_OK.
     */
    @Override
    public void onCategoryChosen(SecondCateGoryBean secondBean, ThirdCategoryBean thirdBean) {
        dismissDialog();
        RoomBean bean = UserRoomInfoManager.getInstance().getRoomBean();
        // The room bean is updated only when both the room bean and a first-level pick exist;
        // otherwise only the result intent is built.
        if (bean != null && selectedFirst != null) {
            bean.setCateOneID(selectedFirst.getCateId());
            bean.setCateID(secondBean == null ? "" : secondBean.getTagId());
            bean.setGameName(secondBean == null ? "" : secondBean.getTag_name());
            bean.setChildId(thirdBean == null ? "" : thirdBean.getId());
            bean.setChildName(thirdBean == null ? "" : thirdBean.getName());
        }
        dismissDialog();
        Intent intent = new Intent();
        // tagName is set only when a third level exists; second_cate_name and KEY_SECOND_CATE_BEAN
        // are always put, possibly as null.
        if (thirdBean != null) {
            currentCategoryText.setText(thirdBean.getName());
            intent.putExtra("tagName", thirdBean.getName());
        } else {
            currentCategoryText.setText(secondBean == null ? null : secondBean.getTag_name());
        }
        intent.putExtra("second_cate_name", secondBean == null ? null : secondBean.getTag_name());
        intent.putExtra("KEY_SECOND_CATE_BEAN", secondBean);
        setResult(-1, intent);
        finish();
    }

    @Override
    public void showMessage(String msg) {
        dismissDialog();
        showToast2(msg);
    }

    @Override
    public void showRealNameRequired(SecondCateGoryBean secondBean) {
        dismissDialog();
        // The message says the category needs real-name verification. The positive button opens
        // that flow through SwitchUtil, and the negative button only closes the dialog.
        showTwoButtonDialog(this, null,
                "该分类需要实名认证后才能使用",
                "去认证", "知道了", new ITwoButtonListener() {
                    @Override
                    public void onNegativeClick() {
                        dismissDialog();
                    }

                    @Override
                    public void onPositiveClick() {
                        SwitchUtil.openRealNameAuth(ModifyLiveCategoryActivity.this);
                    }
                });
    }

    @Override
    public void showLoading() {
        // Each other view method here calls dismissDialog, which pairs with this dialog.
        showMessageDialog(this, "请稍候");
    }
}
