/*
 * A dialog fragment that lets the user fill in and submit a lottery request, then mirrors its
 * review state. onCreateView reads the AcStartLot from the arguments and builds one or two pager
 * pages from its lottery type. It then sets the bottom controls from the review status. The
 * AcStartLot object is shared with the page fragments: page swipes record the selected type in it,
 * and submitLot copies validated input into it. The host drives later changes through the public
 * refresh*, showApplyState and selectGiftIndex methods, and hears back through
 * DialogServiceListener.
 */
package com.evmeto.lotterylibrary;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evmeto.lotterylibrary.adapter.ViewPagerAdapter;
import com.evmeto.lotterylibrary.components.view.PagerSlidingTabStrip;
import com.evmeto.lotterylibrary.components.view.ScrollViewPager;
import com.evmeto.lotterylibrary.fragment.NormalLotFragment;
import com.evmeto.lotterylibrary.fragment.OfficialLotFragment;
import com.evmeto.lotterylibrary.model.AcStartLot;
import com.evmeto.lotterylibrary.model.DialogAttribute;
import com.evmeto.lotterylibrary.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AcStartLotDialog extends BaseDialog {

    private Button applyButton, resetButton;
    private ImageView closeImage;
    private TextView resetText, titleText, contentText, titleTypeText, ruleText, ruleTripText;
    private LinearLayout ruleLayout;
    private View reviewTripsView;
    private PagerSlidingTabStrip tabStrip;
    private ScrollViewPager viewPager;
    private LinearLayout reviewFailLayout;
    /**
     * Optional host callback; every use checks it for null first, so a dialog with no listener
     * still validates and switches states but reports nothing.
     */
    private DialogServiceListener listener = null;
    /**
     * Page fragments in pager order: normal then official for ALL, or a single page at index 0
     * otherwise. Every getItem(0)/getItem(1) cast in this class relies on that order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The model read from the "acstartlot" argument in onCreateView; it stays null until then, so
     * the public refresh methods must not run before the view is created.
     */
    private AcStartLot acStartLot;

    /**
     * Stores both values as Serializable arguments so they survive fragment recreation; the
     * "acstartlot" key must match the one read in onCreateView.
     */
    public static AcStartLotDialog newInstance(DialogAttribute dialogAttribute, AcStartLot acStartLot) {
        AcStartLotDialog acStartLotDialog = new AcStartLotDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("acstartlot", acStartLot);
        bundle.putSerializable("dialogattribute", dialogAttribute);
        acStartLotDialog.setArguments(bundle);
        return acStartLotDialog;
    }

    public void setListener(DialogServiceListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read before bindViews and setupContent because setupContent
        // dereferences acStartLot right away. bindViews must also run before the other two, since
        // both use the view fields it fills.
        super.onCreateView(inflater, container, savedInstanceState);
        acStartLot = (AcStartLot) getArguments().getSerializable("acstartlot");
        // Inflated with a null parent, so the layout's root LayoutParams are not applied here; the
        // returned view is the dialog's content.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_acstartlot, null);
        bindViews(rootView);
        setupContent();
        bindListeners();
        return rootView;
    }

    /**
     * Only looks up views and sets the tab strip background; it assumes every id exists in
     * dialog_acstartlot, otherwise the later calls on these fields would throw.
     */
    private void bindViews(View rootView) {
        applyButton = (Button) rootView.findViewById(R.id.btn_apply);
        closeImage = (ImageView) rootView.findViewById(R.id.iv_close);
        resetText = (TextView) rootView.findViewById(R.id.tv_reset);
        ruleLayout = (LinearLayout) rootView.findViewById(R.id.ll_rule);
        reviewFailLayout = (LinearLayout) rootView.findViewById(R.id.ll_reviewfail);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        resetButton = (Button) rootView.findViewById(R.id.btn_reset);
        titleTypeText = (TextView) rootView.findViewById(R.id.tv_titletype);
        ruleText = (TextView) rootView.findViewById(R.id.tv_rule);
        ruleTripText = (TextView) rootView.findViewById(R.id.tv_ruletrip);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabstrip);
        tabStrip.setTabBackground(0);
        viewPager = (ScrollViewPager) rootView.findViewById(R.id.pager);
        reviewTripsView = rootView.findViewById(R.id.v_reviewtrips);
    }

    private void setupContent() {
        // Paint.setFlags replaces the whole flag set with underline only, so anti-aliasing is
        // switched back on afterwards; swapping the two calls would drop anti-aliasing.
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ruleText.getPaint().setAntiAlias(true);
        resetText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        resetText.getPaint().setAntiAlias(true);

        // The lottery type decides the page set. ALL shows the tab strip with normal at index 0
        // and official at index 1. NORMAL or OFFICIAL hides the strip, shows a fixed type title,
        // and forces the selected type to match the only page.
        switch (acStartLot.getLotterytype()) {
            case ALL:
                //生成Fragment
                NormalLotFragment normalFragment = NormalLotFragment.newInstance(acStartLot);
                OfficialLotFragment officialFragment = OfficialLotFragment.newInstance(acStartLot);
                tabStrip.setVisibility(View.VISIBLE);
                titleTypeText.setVisibility(View.GONE);
                fragments.add(normalFragment);
                fragments.add(officialFragment);
                String[] strings = new String[]{getString(R.string.normallot), getString(R.string.officiallot)};
                ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, strings);
                viewPager.setAdapter(adapter);
                tabStrip.setViewPager(viewPager);
                // Only the ALL layout needs this: with a saved OFFICIAL selection the pager opens
                // on page 1, and otherwise it stays on page 0, the normal page.
                if (acStartLot.getSeledlottype() == AcStartLot.LotteryType.OFFICIAL) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case NORMAL:
                //生成Fragment
                NormalLotFragment normalFragmenta = NormalLotFragment.newInstance(acStartLot);
                tabStrip.setVisibility(View.GONE);
                titleTypeText.setVisibility(View.VISIBLE);
                titleTypeText.setText(getString(R.string.normallot));
                fragments.add(normalFragmenta);
                String[] strings1 = new String[]{getString(R.string.normallot)};
                ViewPagerAdapter adapter1 = new ViewPagerAdapter(getChildFragmentManager(), fragments, strings1);
                viewPager.setAdapter(adapter1);
                tabStrip.setViewPager(viewPager);
                // With a single page the user cannot switch types, so the selection is fixed here;
                // submitLot and triggerSelectedFragment later read it to pick the fragment.
                acStartLot.setSeledlottype(AcStartLot.LotteryType.NORMAL);
                break;
            case OFFICIAL:
                //生成Fragment
                OfficialLotFragment officialFragmenta = OfficialLotFragment.newInstance(acStartLot);
                tabStrip.setVisibility(View.GONE);
                titleTypeText.setVisibility(View.VISIBLE);
                titleTypeText.setText(getString(R.string.officiallot));
                fragments.add(officialFragmenta);
                String[] strings2 = new String[]{getString(R.string.officiallot)};
                ViewPagerAdapter adapter2 = new ViewPagerAdapter(getChildFragmentManager(), fragments, strings2);
                viewPager.setAdapter(adapter2);
                tabStrip.setViewPager(viewPager);
                acStartLot.setSeledlottype(AcStartLot.LotteryType.OFFICIAL);
                break;
            default:
                break;
        }

        //按审核状态设置底部布局
        if (acStartLot != null) {
            // BEFORE_REVIEW leaves the form editable: the overlay is hidden and swiping is
            // unlocked. Each other known status delegates to the matching show*State helper, which
            // locks the pager.
            switch (acStartLot.getReviewstatus()) {
                case BEFORE_REVIEW:
                    reviewTripsView.setVisibility(View.GONE);
                    tabStrip.setIsScrollEnable(true);
                    viewPager.setIsScrollEnable(true);
                    break;
                case REVIEWING:
                    showReviewingState();
                    break;
                case REVIEW_FAIL:
                    showReviewFailState();
                    break;
                case REVIEW_SUCCESS:
                    showStartLotState();
                    break;
                default:
                    reviewTripsView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void bindListeners() {
        // The overlay is visible only in the reviewing and review-success states. Tapping it
        // explains why the form is blocked instead of letting the touch reach the pages. The
        // repeated-click check keeps rapid taps from stacking toasts.
        reviewTripsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isRepeatedClick()) {
                    if (acStartLot != null && acStartLot.getReviewstatus() == AcStartLot.ReviewStatus.REVIEWING) {
                        CommonUtils.showCenterToast(getContext(), "您申请的抽奖正在审核中，请稍后再试！");
                    } else if (acStartLot != null && acStartLot.getReviewstatus() == AcStartLot.ReviewStatus.REVIEW_SUCCESS) {
                        CommonUtils.showCenterToast(getContext(), "请先发起抽奖或重置后，再进行其它操作！");
                    }
                }
            }
        });

        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //点击查看规则
                if (listener != null) {
                    listener.onRuleClick();
                }
            }
        });

        // Tapping the review-fail panel only hides it; it does not change the review status or the
        // apply button.
        reviewFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewFailLayout.setVisibility(View.GONE);
            }
        });

        // The reset button hides the failure panel and passes true to onResetClick, while the
        // reset text link further down passes false, so the host can tell the two entry points
        // apart.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewFailLayout.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onResetClick(true);
                }
            }
        });

        // Same messages as the overlay tap, shown when a tab is tapped while the request is
        // reviewing or approved; in the other states the tap shows no message.
        tabStrip.setTabClickListener(new PagerSlidingTabStrip.TabClickListener() {
            @Override public void onTabClick() {
                if (!CommonUtils.isRepeatedClick()) {
                    if (acStartLot != null && acStartLot.getReviewstatus() == AcStartLot.ReviewStatus.REVIEWING) {
                        CommonUtils.showCenterToast(getContext(), "您申请的抽奖正在审核中，请稍后再试！");
                    } else if (acStartLot != null && acStartLot.getReviewstatus() == AcStartLot.ReviewStatus.REVIEW_SUCCESS) {
                        CommonUtils.showCenterToast(getContext(), "请先发起抽奖或重置后，再进行其它操作！");
                    }
                }
            }
        });

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the selected type in step with the visible page, using the ALL layout
                // order: position 0 sets NORMAL and 1 sets OFFICIAL. Other positions leave it
                // unchanged.
                if (acStartLot != null) {
                    if (position == 0) {
                        acStartLot.setSeledlottype(AcStartLot.LotteryType.NORMAL);
                    } else if (position == 1) {
                        acStartLot.setSeledlottype(AcStartLot.LotteryType.OFFICIAL);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick returns early before any work, so a double tap cannot submit twice.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // The focused page's keyboard is hidden before acting on the status, whatever that
                // status is.
                triggerSelectedFragment();
                if (viewPager != null && acStartLot != null) {
                    // The apply button's action follows the status: submit when not yet reviewed,
                    // a toast while reviewing, and close-and-notify once approved. REVIEW_FAIL
                    // falls through to default and does nothing; in that state the reset controls
                    // are the way out.
                    switch (acStartLot.getReviewstatus()) {
                        case BEFORE_REVIEW:
                            submitLot();
                            break;
                        case REVIEWING:
                            //申请中
                            if (!CommonUtils.isRepeatedClick()) {
                                if (acStartLot.getReviewstatus() == AcStartLot.ReviewStatus.REVIEWING) {
                                    CommonUtils.showCenterToast(getContext(), "您申请的抽奖正在审核中，请稍后再试！");
                                }
                            }
                            break;
                        case REVIEW_SUCCESS:
                            closeAndNotify();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        resetText.setOnClickListener(new View.OnClickListener() {//重置页面
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResetClick(false);
                }
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Maps the selected type to a page index. NORMAL is always index 0, because the normal page
     * comes first in both the ALL and NORMAL layouts. OFFICIAL is index 1 under ALL and index 0
     * under OFFICIAL. Any other combination leaves the fragment null, and nothing is hidden.
     */
    private void triggerSelectedFragment() {
        ViewPagerAdapter viewPagerAdapter = (ViewPagerAdapter) viewPager.getAdapter();

        if (acStartLot.getSeledlottype() == AcStartLot.LotteryType.NORMAL) {
            NormalLotFragment fragment = (NormalLotFragment) viewPagerAdapter.getItem(0);
            fragment.hideKeyboard();
        } else if (acStartLot.getSeledlottype() == AcStartLot.LotteryType.OFFICIAL) {
            OfficialLotFragment fragment = null;
            if (acStartLot.getLotterytype() == AcStartLot.LotteryType.ALL) {
                fragment = (OfficialLotFragment) viewPagerAdapter.getItem(1);
            } else if (acStartLot.getLotterytype() == AcStartLot.LotteryType.OFFICIAL) {
                fragment = (OfficialLotFragment) viewPagerAdapter.getItem(0);
            }
            if (fragment != null) {
                fragment.hideKeyboard();
            }
        }
    }

    /**
     * Returns the dialog to the editable state: scrolling unlocked, overlay hidden, rule link
     * shown, reset link and rule tip hidden, and the apply button restyled.
     */
    public void showApplyState() {
        //此时还在申请界面，解锁tabstrip与viewpager的滑动
        tabStrip.setIsScrollEnable(true);
        viewPager.setIsScrollEnable(true);

        //隐藏提示布局
        reviewTripsView.setVisibility(View.GONE);

        // 显示查看规则 隐藏重置
        ruleLayout.setVisibility(View.VISIBLE);
        ruleTripText.setVisibility(View.GONE);
        resetText.setVisibility(View.GONE);
        applyButton.setText(getString(R.string.lot_apply));
        applyButton.setTextColor(Color.parseColor("#ee3c3c"));
        applyButton.setBackgroundResource(R.drawable.btn_shadowshape);

        // Uses the same type-to-index mapping as triggerSelectedFragment, so the pager lands on
        // the page the user last chose; e.g. OFFICIAL under ALL lands on page 1.
        if (acStartLot.getSeledlottype() == AcStartLot.LotteryType.NORMAL) {//普通抽奖
            viewPager.setCurrentItem(0);
        } else if (acStartLot.getSeledlottype() == AcStartLot.LotteryType.OFFICIAL) {//官方抽奖
            if (acStartLot.getLotterytype() == AcStartLot.LotteryType.ALL) {
                viewPager.setCurrentItem(1);
            } else if (acStartLot.getLotterytype() == AcStartLot.LotteryType.OFFICIAL) {
                viewPager.setCurrentItem(0);
            }
        }
        if (acStartLot != null && viewPager != null) {
            ViewPagerAdapter pagerAdapter = (ViewPagerAdapter) viewPager.getAdapter();
            //恢复到可申请状态，需要将输入框都刷新
            switch (acStartLot.getLotterytype()) {
                case ALL://		  全部
                    ((NormalLotFragment) pagerAdapter.getItem(0)).refreshUi();
                    ((OfficialLotFragment) pagerAdapter.getItem(1)).bindData();
                    break;
                case NORMAL:// 普通抽奖
                    ((NormalLotFragment) pagerAdapter.getItem(0)).refreshUi();
                    break;
                case OFFICIAL://官方抽奖
                    ((OfficialLotFragment) pagerAdapter.getItem(0)).bindData();
                    break;
                default:
                    break;
            }
        }
    }

    //提交申请，并且需要做出判断，看一下 输入框是否符合要求
    private void submitLot() {
        // The type being submitted is saved as the review type before validation.
        // showReviewFailState later reads it to choose the failure title, even if the user has
        // switched tabs since.
        acStartLot.setReviewlottype(acStartLot.getSeledlottype());
        ViewPagerAdapter pagerAdapter = (ViewPagerAdapter) viewPager.getAdapter();
        if (acStartLot.getSeledlottype() == AcStartLot.LotteryType.NORMAL) {
            NormalLotFragment normalLotFragment = (NormalLotFragment) pagerAdapter.getItem(0);
            // Prize names need at least 2 characters. A null name and a short name get different
            // toasts, and both stop the submission.
            if (normalLotFragment.getLotName() == null) {
                CommonUtils.showCenterToast(getContext(), getString(R.string.toast_prizenull));
                return;
            }
            if (normalLotFragment.getLotName().length() < 2) {
                CommonUtils.showCenterToast(getContext(), getString(R.string.toast_prizelittle));
                return;
            }
            // Fields are written into acStartLot as each check passes. A later failed check
            // returns without undoing them, so the model can hold partly updated input.
            acStartLot.setNormalname(normalLotFragment.getLotName());
            // An unparsable prize count is ignored without any toast, so the model keeps its
            // previous normal count and validation goes on.
            try {
                acStartLot.setNormalnum(Integer.valueOf(normalLotFragment.getPrizeNum()));
            } catch (NumberFormatException e) {

            }
            // The command type decides the extra checks. WORDS needs command text of at least 2
            // characters. GIFT needs a chosen gift, meaning the index is not -1, and a count that
            // parses to more than 0. For example, "0" gets the zero-count toast, and "abc" throws
            // NumberFormatException and gets the apply toast.
            if (acStartLot.getNormalcommandtype() == AcStartLot.COMMAND.WORDS) {
                if (normalLotFragment.getCommandWords() == null) {
                    CommonUtils.showCenterToast(getContext(), getString(R.string.toast_txtnull));
                    return;
                }
                if (normalLotFragment.getCommandWords().length() < 2) {
                    CommonUtils.showCenterToast(getContext(), getString(R.string.toast_txtlittle));
                    return;
                }
                acStartLot.setNormalwords(normalLotFragment.getCommandWords());
            } else if (acStartLot.getNormalcommandtype() == AcStartLot.COMMAND.GIFT) {
                if (acStartLot.getNormalgiftindex() == -1) {
                    CommonUtils.showCenterToast(getContext(), getString(R.string.toast_applynull));
                    return;
                }
                if (normalLotFragment.getGiftNum() == null) {
                    CommonUtils.showCenterToast(getContext(), getString(R.string.toast_applynull));
                    return;
                }
                // An unparsable gift count shows a toast and stops submission before
                // onSubmitSuccess.
                try {
                    int giftNum = Integer.valueOf(normalLotFragment.getGiftNum());
                    if (giftNum <= 0) {
                        CommonUtils.showCenterToast(getContext(), getString(R.string.toast_giftnum_zero));
                        return;
                    }
                    acStartLot.setNormalgiftnum(giftNum);
                } catch (NumberFormatException e) {
                    CommonUtils.showCenterToast(getContext(), getString(R.string.toast_applynull));
                    return;
                }
            }
        } else if (acStartLot.getSeledlottype() == AcStartLot.LotteryType.OFFICIAL) {
            // The official branch has no prize-name check. It finds the official page by the same
            // index rule as triggerSelectedFragment and gives up without a toast if the lottery
            // type has no official page.
            OfficialLotFragment officialLotFragment = null;
            if (acStartLot.getLotterytype() == AcStartLot.LotteryType.ALL) {
                officialLotFragment = (OfficialLotFragment) pagerAdapter.getItem(1);
            } else if (acStartLot.getLotterytype() == AcStartLot.LotteryType.OFFICIAL) {
                officialLotFragment = (OfficialLotFragment) pagerAdapter.getItem(0);
            }
            if (officialLotFragment == null) {
                return;
            }

            try {
                // Like the normal branch, an unparsable official prize count is ignored without a
                // toast, and the earlier official count stays.
                acStartLot.setOfficialnum(Integer.valueOf(officialLotFragment.getPrizeNum()));
            } catch (NumberFormatException e) {

            }
            if (acStartLot.getOfficialcommandtype() == AcStartLot.COMMAND.WORDS) {
                if (officialLotFragment.getWords() == null) {
                    CommonUtils.showCenterToast(getContext(), getString(R.string.toast_txtnull));
                    return;
                }
                if (officialLotFragment.getWords().length() < 2) {
                    CommonUtils.showCenterToast(getContext(), getString(R.string.toast_txtlittle));
                    return;
                }
                acStartLot.setOfficialwords(officialLotFragment.getWords());
            } else if (acStartLot.getOfficialcommandtype() == AcStartLot.COMMAND.GIFT) {
                if (acStartLot.getOfficialgiftindex() == -1) {
                    CommonUtils.showCenterToast(getContext(), getString(R.string.toast_applynull));
                    return;
                }
                if (officialLotFragment.getGiftNum() == null) {
                    CommonUtils.showCenterToast(getContext(), getString(R.string.toast_applynull));
                    return;
                }
                // As with the normal branch, a gift count that fails to parse shows a toast and the
                // submission stops.
                try {
                    int giftNum = Integer.valueOf(officialLotFragment.getGiftNum());
                    if (giftNum <= 0) {
                        CommonUtils.showCenterToast(getContext(), getString(R.string.toast_giftnum_zero));
                        return;
                    }
                    acStartLot.setOfficialgiftnum(giftNum);
                } catch (NumberFormatException e) {
                    CommonUtils.showCenterToast(getContext(), getString(R.string.toast_applynull));
                    return;
                }
            }
        }
        // Reached only when every check for the selected type has passed. The dialog does not
        // change its own review status here; it only notifies the host.
        if (listener != null) {
            listener.onSubmitSuccess();
        }
    }

    private void closeAndNotify() {
        // The dialog is dismissed before onStartLot runs, so the callback happens with the dialog
        // already closing.
        dismiss();
        if (listener != null) {
            listener.onStartLot();
        }
    }

    /**
     * Switches the UI to the reviewing state, then lets each page present apply the review status
     * to its own inputs. Both steps are skipped when the view has not been built.
     */
    public void refreshReviewing() {
        if (viewPager != null && acStartLot != null) {
            showReviewingState();
            ViewPagerAdapter pagerAdapter = (ViewPagerAdapter) viewPager.getAdapter();
            switch (acStartLot.getLotterytype()) {
                case ALL://		  全部
                    ((NormalLotFragment) pagerAdapter.getItem(0)).applyReviewStatus();
                    ((OfficialLotFragment) pagerAdapter.getItem(1)).applyReviewStatus();
                    break;
                case NORMAL:// 普通抽奖
                    ((NormalLotFragment) pagerAdapter.getItem(0)).applyReviewStatus();
                    break;
                case OFFICIAL://官方抽奖
                    ((OfficialLotFragment) pagerAdapter.getItem(0)).applyReviewStatus();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlike refreshReviewing this has no null guard, so it needs onCreateView to have run first;
     * it shows the failure panel and then updates each page.
     */
    public void refreshReviewFail() {
        showReviewFailState();
        ViewPagerAdapter pagerAdapter = (ViewPagerAdapter) viewPager.getAdapter();
        switch (acStartLot.getLotterytype()) {
            case ALL://		  全部
                ((NormalLotFragment) pagerAdapter.getItem(0)).applyReviewStatus();
                ((OfficialLotFragment) pagerAdapter.getItem(1)).applyReviewStatus();
                break;
            case NORMAL:// 普通抽奖
                ((NormalLotFragment) pagerAdapter.getItem(0)).applyReviewStatus();
                break;
            case OFFICIAL://官方抽奖
                ((OfficialLotFragment) pagerAdapter.getItem(0)).applyReviewStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Also unguarded; it moves the bottom area to the start-lottery state and then has each page
     * present apply the review status.
     */
    public void refreshReviewSuccess() {
        showStartLotState();
        ViewPagerAdapter pagerAdapter = (ViewPagerAdapter) viewPager.getAdapter();
        switch (acStartLot.getLotterytype()) {
            case ALL://		  全部
                ((NormalLotFragment) pagerAdapter.getItem(0)).applyReviewStatus();
                ((OfficialLotFragment) pagerAdapter.getItem(1)).applyReviewStatus();
                break;
            case NORMAL:// 普通抽奖
                ((NormalLotFragment) pagerAdapter.getItem(0)).applyReviewStatus();
                break;
            case OFFICIAL://官方抽奖
                ((OfficialLotFragment) pagerAdapter.getItem(0)).applyReviewStatus();
                break;
            default:
                break;
        }
    }


    /**
     * Locks both tab swiping and pager scrolling and shows the blocking overlay, which handles
     * taps with toasts in bindListeners. The rule and reset links are hidden, and the apply button
     * shows the reviewing text and background.
     */
    private void showReviewingState() {
        //审核中，锁上tabstrip与viewpager
        tabStrip.setIsScrollEnable(false);
        viewPager.setIsScrollEnable(false);
        reviewTripsView.setVisibility(View.VISIBLE);

        ruleLayout.setVisibility(View.GONE);
        resetText.setVisibility(View.GONE);
        applyButton.setText(getString(R.string.lot_reviewing));
        applyButton.setTextColor(Color.parseColor("#333333"));
        applyButton.setBackgroundResource(R.drawable.btn_reviewingshape);
    }

    /**
     * Scrolling stays locked, but the overlay is hidden and the failure panel shown instead, so
     * its reset button can be tapped.
     */
    private void showReviewFailState() {//审核失败
        //锁上tabstrip与viewpager
        tabStrip.setIsScrollEnable(false);
        viewPager.setIsScrollEnable(false);
        reviewTripsView.setVisibility(View.GONE);
        reviewFailLayout.setVisibility(View.VISIBLE);
        // The title is built from three string resources around the submitted type's name. A red
        // span covers characters 10 to 12 (end index 13 is exclusive), a fixed range whatever the
        // string lengths. If the review type is neither NORMAL nor OFFICIAL, the title is left as
        // it was.
        if (acStartLot.getReviewlottype() == AcStartLot.LotteryType.NORMAL) {
            SpannableStringBuilder span = new SpannableStringBuilder(getString(R.string.review_fail_title1) + getString(R.string.normallot) + getString(R.string.review_fail_title2));
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 10, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText.setText(span);
        } else if (acStartLot.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL) {
            SpannableStringBuilder span = new SpannableStringBuilder(getString(R.string.review_fail_title1) + getString(R.string.officiallot) + getString(R.string.review_fail_title2));
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 10, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText.setText(span);
        }
        
        contentText.setText(acStartLot.getReviewfailreson());

        if (viewPager != null && acStartLot != null) {
            ruleLayout.setVisibility(View.GONE);
            resetText.setVisibility(View.VISIBLE);
            // The reset link gets zero margins here, while showStartLotState gives it a 10dp left
            // margin; each state sets its own params, so moving between states keeps the spacing
            // right.
            TableRow.LayoutParams params_reset = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            params_reset.setMargins(0, 0, 0, 0);
            resetText.setLayoutParams(params_reset);
            applyButton.setText(getString(R.string.lot_reviewfail));
            applyButton.setTextColor(Color.parseColor("#333333"));
            applyButton.setBackgroundResource(R.drawable.btn_reviewingshape);
        }
    }

    /**
     * Success state: scrolling is locked and the overlay shown. The rule link, rule tip and reset
     * link are all visible, and the apply button switches to the start-lottery text and style.
     */
    private void showStartLotState() {
        //申请成功时底部布局
        //锁上tabstrip与viewpager
        tabStrip.setIsScrollEnable(false);
        viewPager.setIsScrollEnable(false);
        reviewTripsView.setVisibility(View.VISIBLE);

        ruleLayout.setVisibility(View.VISIBLE);
        ruleTripText.setVisibility(View.VISIBLE);
        resetText.setVisibility(View.VISIBLE);
        TableRow.LayoutParams params_reset = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        // dpToPx returns a float that is cast to int, so a fractional pixel value is truncated,
        // e.g. 27.5 becomes 27.
        params_reset.setMargins((int) CommonUtils.dpToPx(getContext(), 10.0F), 0, 0, 0);
        resetText.setLayoutParams(params_reset);
        applyButton.setText(getString(R.string.lot_startlot));
        applyButton.setTextColor(Color.parseColor("#ee3c3c"));
        applyButton.setBackgroundResource(R.drawable.btn_shadowshape);
    }

    /**
     * Maps each ToastType to its string resource. Any other value leaves content as the empty
     * string, which is still passed to showCenterToast.
     */
    public void showToast(ToastType type) {
        String content = "";
        switch (type) {
            case PRIZE_NAME_ERROR:
                content = getString(R.string.toast_prizename);
                break;
            case TXT_COMMAND_ERROR:
                content = getString(R.string.toast_command);
                break;
            case TXT_FORBID_ERROR:
                content = getString(R.string.toast_forbid);
                break;
            case READ_RULE_ERROR:
                content = getString(R.string.toast_rule);
                break;
            default:
                break;
        }

        CommonUtils.showCenterToast(getContext(), content);
    }

    /**
     * The gift index is forwarded only to the official page, at index 1 under ALL or 0 under
     * OFFICIAL; a NORMAL-only dialog ignores the call.
     */
    public void selectGiftIndex(int index) {
        if (viewPager != null && acStartLot != null) {
            ViewPagerAdapter pagerAdapter = (ViewPagerAdapter) viewPager.getAdapter();
            switch (acStartLot.getLotterytype()) {
                case ALL://		  全部
                    ((OfficialLotFragment) pagerAdapter.getItem(1)).updateAllNum(index);
                    break;
                case OFFICIAL://官方抽奖
                    ((OfficialLotFragment) pagerAdapter.getItem(0)).updateAllNum(index);
                    break;
                default:
                    break;
            }
        }
    }

    private enum ToastType {
        PRIZE_NAME_ERROR, TXT_COMMAND_ERROR, TXT_FORBID_ERROR, READ_RULE_ERROR
    }

    /**
     * Host callbacks: onSubmitSuccess after submitLot passes validation, onResetClick from the two
     * reset controls, onRuleClick from the rule link, and onStartLot after dismissal in the
     * approved state.
     */
    public interface DialogServiceListener {
        void onSubmitSuccess();

        void onResetClick(boolean isScrollRulePage);

        void onRuleClick();

        void onStartLot();
    }
}
