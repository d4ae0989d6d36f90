/*
 * Hosts the anchor's link-mic and link-PK controls in a DialogFragment anchored to the bottom of
 * the screen. A pager shows an invite page at index 0 and a candidate-choosing page at index 1,
 * and a separate container stacks set-up, record and white-list pages on top of it. The child
 * pages are created at construction and get a back-reference to this dialog, and they share the
 * white-list, history and selection lists through its getters and setters. The PK-mode flag and
 * the candidate listeners may be set before the view exists; they are cached and applied again
 * when onCreateView builds the pager.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBaseBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.evmeto.yuba.util.DisplayUtil;
import com.dy.live.widgets.linkpk.LinkMicChooseFragment;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.LinkedPkAdapter;
import tv.douyu.model.bean.IntervalWhiteListBean;
import tv.douyu.model.bean.LinkedHistoryBean;
import tv.douyu.model.bean.PkWhiteListBean;
import tv.douyu.view.fragment.LinkWhiteListAddFragment;
import tv.douyu.view.fragment.LinkedPkAnchorInviteFragment;
import tv.douyu.view.fragment.LinkedPkRecordFragment;
import tv.douyu.view.fragment.LinkedPkSetUpFragment;
import tv.douyu.view.fragment.LinkedWhiteListFragment;
import tv.douyu.view.view.CustomerViewPager;
import tv.douyu.view.view.PagerSlidingTabStrip;

/**
 * Callers must use the overridden show(FragmentManager, String), and child pages call back into
 * the show/hide methods below to move between the pager and the stacked pages.
 */
public class AnchorLinkMicPkDialog extends DialogFragment {
    private PagerSlidingTabStrip tabStrip;
    private CustomerViewPager viewPager;
    private int currentTab;
    private LinkedPkAdapter pkAdapter;
    /**
     * Cached so that setupPages can hand the listeners to the choose page even when they were set
     * before the view was created.
     */
    private LinkMicChooseFragment.LinkMicCandidateSelectedListener linkMicCandidateListener;
    private LinkMicChooseFragment.LinkPkCandidateSelectedListener linkPkCandidateListener;
    private LinearLayout linkPkLayout;
    private FrameLayout fragmentContainer;
    private RelativeLayout pkRootLayout;
    /**
     * 团队Pk白名单
     */
    private List<PkWhiteListBean> pkWhiteList;
    private List<IntervalWhiteListBean> intervalWhiteList;
    /**
     * 连麦历史
     */
    private List<LinkedHistoryBean> linkedHistory;
    /**
     * 选择的白名单列表去PK
     */
    private List<IntervalWhiteListBean> selectedIntervalList;
    private List<Fragment> pageFragments = null;
    /**
     * Created eagerly at field initialisation so the constructor can wire back-references before
     * any view exists.
     */
    private LinkedPkAnchorInviteFragment inviteFragment = new LinkedPkAnchorInviteFragment();
    private LinkMicChooseFragment linkMicChooseFragment = new LinkMicChooseFragment();
    private LinkedPkSetUpFragment setUpFragment = new LinkedPkSetUpFragment();
    private LinkedWhiteListFragment whiteListFragment = new LinkedWhiteListFragment();
    private LinkWhiteListAddFragment whiteListAddFragment = new LinkWhiteListAddFragment();
    private LinkedPkRecordFragment recordFragment = new LinkedPkRecordFragment();
    private boolean linkPkMode = false;

    /**
     * Each stacked page and the invite page gets this dialog as its host; the choose page is wired
     * separately through listeners in setupPages.
     */
    public AnchorLinkMicPkDialog() {
        inviteFragment.setLinkMicPkDialog(this);
        setUpFragment.setPkDialog(this);
        whiteListFragment.setPkDialog(this);
        whiteListAddFragment.setPkDialog(this);
        recordFragment.setLinkMicPkDialog(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Title removal has to happen here, before DialogFragment attaches the returned view as
        // the dialog's content, because requestFeature fails once content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_anchor_link_pk, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_pk_shape));
        // Full width (-1 is MATCH_PARENT) and 380dp high, the same height refreshTabLayout uses in
        // PK mode; the non-PK mode shrinks it to 336dp.
        window.setLayout(-1, DisplayUtil.dip2px(getContext(), 380));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        // The lists are recreated on every view creation, so any list passed to the setters before
        // this point is replaced by an empty one.
        pkWhiteList = new ArrayList<PkWhiteListBean>();
        intervalWhiteList = new ArrayList<IntervalWhiteListBean>();
        linkedHistory = new ArrayList<LinkedHistoryBean>();
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.linked_viewpager_strip);
        tabStrip.setDividerColor(Color.parseColor("#dddddd"));
        viewPager = (CustomerViewPager) view.findViewById(R.id.linked_pk_vp);
        pkRootLayout = (RelativeLayout) view.findViewById(R.id.link_pk_rly);
        linkPkLayout = (LinearLayout) view.findViewById(R.id.link_pk_lly);
        fragmentContainer = (FrameLayout) view.findViewById(R.id.link_fragment_container);
        // The pages and adapter must exist before refreshTabLayout, which selects pager items and
        // needs the views found above.
        setupPages();
        refreshTabLayout();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Safe to call before the view exists: refreshTabLayout skips its work while the views are
     * null, and onCreateView applies the stored flag later.
     */
    public void setLinkPkMode(boolean linkPkMode) {
        this.linkPkMode = linkPkMode;
        refreshTabLayout();
    }

    /**
     * 刷新tab。
     * 如果是pk模式，要将两个pager切为连麦pk和申请连麦
     * 如果是纯连麦pk，直接显示申请连麦，并且隐藏tab
     */
    private void refreshTabLayout() {
        if (!linkPkMode) {
            if (tabStrip != null && viewPager != null) {
                tabStrip.setVisibility(View.GONE);
                // In plain link-mic mode only the choose page (index 1) is used, so swiping is
                // locked and the tabs are hidden.
                viewPager.setCurrentItem(1);
                viewPager.setNoScroll(true);
                try {
                    // getDialog() can be null when the fragment has no dialog yet; any exception
                    // is swallowed so the mode change still applies to the views.
                    getDialog().getWindow().setLayout(-1, DisplayUtil.dip2px(getContext(), 336));
                } catch (Exception e) {

                }
            }
        } else {
            if (viewPager != null) {
                if (tabStrip != null) {
                    tabStrip.setVisibility(View.VISIBLE);
                }
                viewPager.setNoScroll(false);
                try {
                    getDialog().getWindow().setLayout(-1, DisplayUtil.dip2px(getContext(), 380));
                } catch (Exception e) {

                }
                // The page is chosen only after the next layout pass. The listener removes itself
                // so it runs once, e.g. 3 candidates select page 1 and 0 candidates select page 0.
                viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        viewPager.setCurrentItem(getCandidateCount() > 0 ? 1 : 0);
                    }
                });
            }
        }
    }

    private void setupPages() {
        // Page order sets the indexes that refreshTabLayout relies on: the invite page is index 0
        // and the choose page is index 1.
        pageFragments = new ArrayList<Fragment>();
        pageFragments.add(inviteFragment);
        pageFragments.add(linkMicChooseFragment);
        // The child fragment manager ties the pages' lifecycle to this dialog and not to the host
        // activity.
        pkAdapter = new LinkedPkAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(pkAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabReselected(int position) {
            }

            @Override
            public void onTabClicked(int position) {
                currentTab = position;
            }
        });
        // Applies listeners that were cached before the view was built.
        setLinkMicCandidateListener(linkMicCandidateListener);
        setLinkPkCandidateListener(linkPkCandidateListener);
        linkMicChooseFragment.setCountListener(new LinkMicChooseFragment.LinkerCountListener() {
            @Override
            public void onCountChanged(int count) {
                MasterLog.f("linkpk", "apply size = " + count);
                if (pkAdapter != null && tabStrip != null) {
                    // The badge count is read again from the choose page's list size, not from the
                    // count argument, and the tab strip is redrawn to show it.
                    pkAdapter.setInvitedCount(linkMicChooseFragment.getListSize());
                    tabStrip.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 设置连麦列表事件
     */
    public void setLinkMicCandidateListener(LinkMicChooseFragment.LinkMicCandidateSelectedListener listener) {
        // The listener is stored even when the page cannot take it yet, so setupPages can apply it
        // again later.
        linkMicCandidateListener = listener;
        if (linkMicChooseFragment != null) {
            linkMicChooseFragment.setMicCandidateListener(linkMicCandidateListener);
        }
    }

    /**
     * 设置连麦pk列表事件
     */
    public void setLinkPkCandidateListener(LinkMicChooseFragment.LinkPkCandidateSelectedListener listener) {
        linkPkCandidateListener = listener;
        if (linkMicChooseFragment != null) {
            linkMicChooseFragment.setPkCandidateListener(linkPkCandidateListener);
        }
    }

    /**
     * 更新fragment中的连麦用户信息回调列表
     *
     * @param list 连麦列表
     * @param b    连麦pk还是连麦
     */
    public void updateLinkMicUsers(ArrayList<LinkMicUserInfoBean> list, boolean b) {
        if (linkMicChooseFragment != null) {
            // The flag passes through unchanged and tells the page whether the list is for link-PK
            // or plain link-mic.
            linkMicChooseFragment.updateList(list, b);
        }
    }

    /**
     * 更新用户信息
     */
    public void updateLinkPkUser(LinkPkUserInfo info, boolean isdelete) {
        // A null info is ignored without notifying the page.
        if (info != null && linkMicChooseFragment != null) {
            linkMicChooseFragment.updatePkCandidate(info, isdelete);
        }
    }

    /**
     * 刷新候选人列表
     */
    public void refreshCandidates() {
        if (linkMicChooseFragment != null) {
            linkMicChooseFragment.onChangeRequested();
        }
    }

    public void updateCandidate(int getlMic, LinkMicUserInfoBaseBean base) {
        if (linkMicChooseFragment != null) {
            linkMicChooseFragment.updateState(getlMic, base);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with a plain commit instead of calling super.show, so showing after
        // the manager has saved its state throws IllegalStateException.
        setShowsDialog(true);
        FragmentTransaction fg = manager.beginTransaction();
        fg.add(this, tag);
        fg.commit();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (linkMicChooseFragment != null) {
            // Stops the choose page's wave animation so it does not keep running while the dialog
            // is closed.
            linkMicChooseFragment.stopWaveAnim();
        }
    }

    /**
     * The set-up and record pages also swap the pager layout for the stacked container; the
     * white-list pages below leave visibility unchanged and only appear if the container is
     * already visible.
     */
    public void showSetUpPage() {
        switchToFragment(setUpFragment);
        showFragmentContainer();
    }

    public void showRecordPage() {
        switchToFragment(recordFragment);
        showFragmentContainer();
    }

    public void showWhiteListPage() {
        switchToFragment(whiteListFragment);
    }

    public void showWhiteListAddPage() {
        switchToFragment(whiteListAddFragment);
    }

    private void showFragmentContainer() {
        linkPkLayout.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 显示布局并隐藏传入的fragment
     */
    public void showLayoutAndHide(Fragment needBeHideFragment) {
        // The stacked container itself is not hidden here; only the given fragment is hidden and
        // the pager layout made visible again.
        linkPkLayout.setVisibility(View.VISIBLE);
        hideFragment(needBeHideFragment);
    }

    public void hideFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.hide(fragment);
            // State loss is allowed so hiding still works after the host has saved its state.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void removeFragment(Fragment fragment) {
        // Despite the name, the fragment is only hidden and stays added, so a later
        // switchToFragment shows it again without re-adding it.
        showLayoutAndHide(fragment);
    }

    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.show(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * fragment高耦合代码
     */
    private void switchToFragment(Fragment showFragment) {
        // Other fragments already in the container are not hidden by this transaction, so the new
        // page is shown over them.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        //如果要显示的fragment没有hide且没有add，则添加
        if (showFragment.isHidden() || showFragment.isAdded()) {
            ft.show(showFragment);
        } else {
            if (showFragment.isDetached()) {
                ft.attach(showFragment);
            } else {
                //add之后其实也是show
                ft.add(R.id.link_fragment_container, showFragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 往弹窗里填充pkwhitelist的数据
     */
    public void setPkWhiteList(List list) {
        this.pkWhiteList = list;
    }


    /**
     * 获取pkWhiteList中的内容。
     */
    public List getPkWhiteList() {
        // Returns the field itself, so callers share and can change the same list the dialog
        // holds.
        return this.pkWhiteList;
    }


    /**
     * 获取intervalWhiteList
     */
    public List<IntervalWhiteListBean> getIntervalWhiteList() {
        return this.intervalWhiteList;
    }

    /**
     * 获取连麦历史
     */
    public List<LinkedHistoryBean> getLinkedHistory() {
        return linkedHistory;
    }

    /**
     * 为连麦历史赋值
     */
    public void setLinkedHistory(List<LinkedHistoryBean> list) {
        linkedHistory = list;
    }


    /**
     * 为intervalWhiteList赋值
     */
    public void setIntervalWhiteList(List<IntervalWhiteListBean> list) {
        intervalWhiteList = list;
    }


    /**
     * 获得连麦pk候选人数量
     */
    public int getApplyCount() {
        return getCandidateCount();
    }

    public int getCandidateCount() {
        // Reads the choose page's list size directly; getApplyCount is only a second name for this
        // value.
        return linkMicChooseFragment.getListSize();
    }


    /**
     * 接受已选中白名单
     */
    public void setSelectedIntervalList(List<IntervalWhiteListBean> list) {
        this.selectedIntervalList = list;
    }

    /**
     * 将已选中白名单传递出去
     */
    public List<IntervalWhiteListBean> getSelectedIntervalList() {
        // Stays null until a child page sets it.
        return this.selectedIntervalList;
    }
}
