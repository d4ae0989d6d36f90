/*
 * Runs the beauty tools panel: a bottom bar of four text tabs over a pager holding the face,
 * shape, filter and paster pages. All four page views are inflated in onViewCreated; the face
 * controller is built there at once, while the shape, filter and paster controllers are built the
 * first time their page is selected and are dropped in onDestroyView. Tab taps, paster edit
 * actions and the save on an empty-area tap all pass through onClick, and results go to the host
 * through optionChangeListener.
 */
package com.dy.live.fragment;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.module.beauty.BeautyFaceView;
import com.dy.live.module.beauty.BeautyShapeView;
import com.dy.live.module.beauty.filter.BeautyFilterView;
import com.dy.live.module.beauty.filter.FilterItem;
import com.dy.live.module.beauty.paster.BeautyPasterView;
import com.dy.live.module.beauty.paster.PasterItem;
import com.dy.live.utils.CommonUtils;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.douyu.base.SoraApplication;
import tv.douyu.view.view.NoScrollViewPager;

//美颜道具面板
public class BeautyToolsFragment extends Fragment {
    @InjectView(R.id.txt_beauty_face)
    TextView mTxtBeautyFace;
    @InjectView(R.id.txt_beauty_shape)
    TextView mTxtBeautyShape;
    @InjectView(R.id.txt_paster)
    TextView mTxtPaster;
    @InjectView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @InjectView(R.id.mainViewPager)
    NoScrollViewPager mMainViewPager;
    @InjectView(R.id.layout_paster_edit)
    LinearLayout mPastEditLayout;
    @InjectView(R.id.edit_delete)
    TextView mTvDelete;
    @InjectView(R.id.txt_beauty_filter)
    TextView mTxtFilter;

    //页面数据
    private List<View> pageViews;
    /**
     * Only faceView is created in onViewCreated; the other three controllers stay null until their
     * page is first selected, so code that touches them must check for null.
     */
    private BeautyFaceView faceView;
    private BeautyShapeView shapeView;
    private BeautyFilterView filterView;
    private BeautyPasterView pasterView;

    /**
     * Built lazily and kept across view recreation; these callbacks read optionChangeListener only
     * when they fire, so they always use its current value.
     */
    private BeautyFilterView.Callback filterCallback;
    BeautyPasterView.PasterViewCallback pasterCallback;
    BaseBeautyOptionsFragment.BeautyOptionChangeListener optionChangeListener;


    public static BeautyToolsFragment newInstance() {
        BeautyToolsFragment fragment = new BeautyToolsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_beauty_tools, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        //美肌page
        View facePageView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_beauty_face_port2, null);
        // faceView receives the listener's value at this moment, so setOptionChangeListener must
        // run before onViewCreated for the face page to report changes. Reassigning the field
        // later does not reach this controller.
        faceView = new BeautyFaceView(facePageView, optionChangeListener);
        //美型page
        View shapePageView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_beauty_shape_port2, null);
        //滤镜page
        View filterPageView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_beauty_filter_port, null);
        //贴纸page
        View pasterPageView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_beauty_paster_port, null);

        //数据配置
        pageViews = new ArrayList<>();
        pageViews.add(facePageView);
        pageViews.add(shapePageView);
        pageViews.add(filterPageView);
        pageViews.add(pasterPageView);

        //ViewPager数据适配器
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }
        };
        mMainViewPager.setAdapter(adapter);
        // With a limit of 3, all four pages stay attached whichever page is current, so
        // destroyItem does not run during tab switching and page state is kept.
        mMainViewPager.setOffscreenPageLimit(PAGE_COUNT - 1);
        mMainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MasterLog.g("zhonghua-", "\n@BeautyToolsFragment_[onPageSelected]\n position: " + position);
                // Pages 1 to 3 build their controller on first selection; page 0 needs no case
                // because faceView already exists. The paster page reloads its data on every
                // selection, not just the first.
                switch (position) {
                    case 1:
                        if (shapeView == null) {
                            shapeView = new BeautyShapeView(getActivity(), pageViews.get(position), optionChangeListener);
                        }
                        break;
                    case 2:
                        if (filterView == null) {
                            filterView = new BeautyFilterView(getActivity(), pageViews.get(position), getFilterCallback());
                        }
                        break;
                    case 3:
                        MasterLog.g("zhonghua-", "\n@BeautyToolsFragment_[onPageSelected]\n构造: BeautyPasterView");
                        if (pasterView == null) {
                            pasterView = new BeautyPasterView(getActivity(), pageViews.get(position), getPasterViewCallback());
                        }
                        pasterView.loadData();
                        break;
                }

                // Repaints every tab: the tab at position is shown selected and all the others
                // plain.
                for (int i = 0; i < pageViews.size(); i++) {
                    updateTabState(i, i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selecting item 0 while the pager is already on item 0 does not fire onPageSelected, so
        // the first tab is marked selected by hand.
        mMainViewPager.setCurrentItem(0);
        updateTabState(0, true);
    }

    /**
     * Returns one shared callback that turns paster page events into edit-mode changes,
     * delete-button updates and forwards to optionChangeListener. It is created once and survives
     * view recreation.
     */
    private BeautyPasterView.PasterViewCallback getPasterViewCallback() {
        if (pasterCallback == null) {
            pasterCallback = new BeautyPasterView.PasterViewCallback() {
                @Override
                public void onLoadMore() {
                    // onLoadMore reports true through onFlagChanged; onRetryLoad reuses
                    // onSettingsSaved rather than a method of its own.
                    if (optionChangeListener != null) {
                        optionChangeListener.onFlagChanged(true);
                    }
                }

                @Override
                public void onOpenSettings() {
                    setPasterEditMode(true);
                }

                @Override
                public void onPasterApply(PasterItem paster) {
                    if (optionChangeListener != null) {
                        optionChangeListener.onPasterSelected(paster);
                    }
                }

                @Override
                public void onDownloadProgress(int progress) {
                    // Delete is enabled only for a positive value, which is also shown in the
                    // label: 3 gives an enabled "删除(3)", 0 a disabled "删除(0)".
                    mTvDelete.setEnabled(progress > 0);
                    mTvDelete.setText(String.format(Locale.CHINA, "删除(%d)", progress));
                }

                @Override
                public void onRetryLoad() {
                    if (optionChangeListener != null) {
                        optionChangeListener.onSettingsSaved();
                    }
                }
            };
        }
        return pasterCallback;
    }

    /**
     * Edit mode swaps the bottom tab bar for the paster edit bar; each call shows exactly one of
     * the two.
     */
    private void setPasterEditMode(boolean editMode) {
        mBottomLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
        mPastEditLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and drops the lazily built controllers, so the next
        // onViewCreated builds them again against the new page views; faceView is replaced there
        // directly.
        ButterKnife.reset(this);
        shapeView = null;
        filterView = null;
        pasterView = null;
    }

    @OnClick({R.id.empty_layout, R.id.txt_beauty_face, R.id.txt_beauty_shape,
            R.id.txt_beauty_filter, R.id.txt_paster, R.id.exit_edit, R.id.edit_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            // Saves through whichever controllers exist and then reports the save to the host;
            // shape settings are saved only if page 1 was ever opened.
            case R.id.empty_layout:
                if (faceView != null) {
                    faceView.saveSettings(true);
                }
                if (shapeView != null) {
                    shapeView.saveSettings();
                }
                if (optionChangeListener != null) {
                    optionChangeListener.onSettingsSaved();
                }
                break;
            case R.id.txt_beauty_face:
                //美颜 - 美肌
                if (optionChangeListener != null) {
                    optionChangeListener.onPanelShown();
                }
                mMainViewPager.setCurrentItem(PAGE_BEAUTY);
                break;
            case R.id.txt_beauty_shape:
                //美颜 - 美型
                if (SoraApplication.getInstance().isBackToHome) {
                    PointManager.getInstance().sendDot("click_pbeauty_feature|page_live_anchor");
                } else {
                    PointManager.getInstance().sendDot("click_live_ptype_beauty_feature|page_pliveset");
                }
                mMainViewPager.setCurrentItem(PAGE_BEAUTY_FILL);
                break;
            case R.id.txt_beauty_filter:
                //美颜 - 滤镜
                if (SoraApplication.getInstance().isBackToHome) {
                    PointManager.getInstance().sendDot("click_pbeauty_filter|page_live_anchor");
                } else {
                    PointManager.getInstance().sendDot("click_live_ptype_beauty_filter|page_pliveset");
                }
                // Leaving for the filter page saves face settings with false, unlike the true
                // passed on the empty-area tap, then tells the host the panel is hidden.
                if (faceView != null) {
                    faceView.saveSettings(false);
                }
                if (optionChangeListener != null) {
                    optionChangeListener.onPanelHidden();
                }
                mMainViewPager.setCurrentItem(PAGE_BEAUTY_FILTER);
                break;
            case R.id.txt_paster:
                //美颜 - 贴纸
                if (SoraApplication.getInstance().isBackToHome) {
                    PointManager.getInstance().sendDot("click_pbeauty_sticker|page_live_anchor");
                } else {
                    PointManager.getInstance().sendDot("click_live_ptype_beauty_sticker|page_pliveset");
                }
                mMainViewPager.setCurrentItem(PAGE_BEAUTY_PASTER);
                break;
            // pasterView must be non-null here; the edit bar is shown by onOpenSettings, and only
            // the paster controller receives that callback.
            case R.id.exit_edit:
                pasterView.setSettingMode(false);
                setPasterEditMode(false);
                break;
            case R.id.edit_delete:
                //删除
                final RecorderCameraPortraitActivity activity = (RecorderCameraPortraitActivity) getActivity();
                activity.showTwoButtonDialog(getActivity(), null, "确认删除该条数据?", "确定", "取消", new ITwoButtonListener() {
                    @Override
                    public void onPositiveClick() {
                        // Confirming calls release on the paster controller; declining only closes
                        // the dialog.
                        pasterView.release();
                    }

                    @Override
                    public void onNegativeClick() {
                        activity.dismissDialog();
                    }
                });
                break;
        }
    }

    /*******************CONST********************/
    private static final int PAGE_BEAUTY = 0x0;
    /**
     * Pager indexes and tab indexes share these values, and PAGE_COUNT must equal pageViews.size()
     * for the offscreen limit to keep every page attached.
     */
    private static final int PAGE_BEAUTY_FILL = 0x01;
    private static final int PAGE_BEAUTY_FILTER = 0x02;
    private static final int PAGE_BEAUTY_PASTER = 0x03;
    private static final int PAGE_COUNT = 4;

    /**
     * Colours the tab text orange when selected and white otherwise, and swaps its top icon to
     * match; an index outside 0 to 3 changes nothing.
     */
    private void updateTabState(int index, boolean selected) {
        switch (index) {
            case PAGE_BEAUTY: //美颜-美肌
                mTxtBeautyFace.setTextColor(selected ? CommonUtils.getColorById(R.color.dy_orange)
                        : CommonUtils.getColorById(com.evmeto.bridge.R.color.white));
                Drawable bf1 = CommonUtils.getDrawableById(selected ? R.drawable.ic_beauty_face_press : R.drawable.ic_beauty_face_normal);
                // setCompoundDrawables draws a drawable only within bounds that are already set,
                // so the bounds come from its minimum size first.
                bf1.setBounds(0, 0, bf1.getMinimumWidth(), bf1.getMinimumHeight());
                mTxtBeautyFace.setCompoundDrawables(null, bf1, null, null);
                break;
            case PAGE_BEAUTY_FILL: //美颜-美型
                mTxtBeautyShape.setTextColor(selected ? CommonUtils.getColorById(R.color.dy_orange)
                        : CommonUtils.getColorById(com.evmeto.bridge.R.color.white));
                Drawable bf2 = CommonUtils.getDrawableById(selected ? R.drawable.ic_beauty_shape_press : R.drawable.ic_beauty_shape_normal);
                bf2.setBounds(0, 0, bf2.getMinimumWidth(), bf2.getMinimumWidth());
                mTxtBeautyShape.setCompoundDrawables(null, bf2, null, null);
                break;
            case PAGE_BEAUTY_FILTER: //美颜-滤镜
                mTxtFilter.setTextColor(selected ? CommonUtils.getColorById(R.color.dy_orange)
                        : CommonUtils.getColorById(com.evmeto.bridge.R.color.white));
                Drawable bf3 = CommonUtils.getDrawableById(selected ? R.drawable.ic_beauty_filter_p : R.drawable.ic_beauty_filter_n);
                bf3.setBounds(0, 0, bf3.getMinimumWidth(), bf3.getMinimumWidth());
                mTxtFilter.setCompoundDrawables(null, bf3, null, null);
                break;
            case PAGE_BEAUTY_PASTER: //美颜-贴纸
                mTxtPaster.setTextColor(selected ? CommonUtils.getColorById(R.color.dy_orange)
                        : CommonUtils.getColorById(com.evmeto.bridge.R.color.white));
                Drawable bf5 = CommonUtils.getDrawableById(selected ? R.drawable.ic_beauty_paster_press : R.drawable.ic_beauty_paster_normal);
                bf5.setBounds(0, 0, bf5.getMinimumWidth(), bf5.getMinimumWidth());
                mTxtPaster.setCompoundDrawables(null, bf5, null, null);
                break;
        }
    }

    /**
     * The filter and paster callbacks and onClick read this field each time they run, so a later
     * call still reaches them, but not faceView.
     */
    public void setOptionChangeListener(BaseBeautyOptionsFragment.BeautyOptionChangeListener optionChangeListener) {
        this.optionChangeListener = optionChangeListener;
    }

    /**
     * Lazily creates one filter callback that passes the chosen FilterItem to optionChangeListener
     * when one is set; the same instance goes to filterView.
     */
    public BeautyFilterView.Callback getFilterCallback() {
        if (filterCallback == null) {
            filterCallback = new BeautyFilterView.Callback() {
                @Override
                public void onFilterSelected(FilterItem filterItem) {
                    if (optionChangeListener != null) {
                        optionChangeListener.onFilterSelected(filterItem);
                    }
                }
            };
        }
        return filterCallback;
    }
}
