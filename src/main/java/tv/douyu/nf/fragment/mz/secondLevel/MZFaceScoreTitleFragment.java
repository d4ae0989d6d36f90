/*
 * Title bar for the face-score second-level page. It turns a fetched list of third-level tags into
 * a row of titles headed by an all-tags entry. When the user picks a title, either in the row or
 * in a drop-down popup, it swaps the child content fragment. showList rebuilds titleList, feeds
 * the adapter, discards any old popup and switches to position 0. switchContent picks one of four
 * child fragments from the position and pageType. showPopWindow builds the popup once per title
 * list and opens it under dropView. titleList, adapter, pageType, currentPosition and the level
 * beans are inherited state that these methods share.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.UIUtils.ViewUtil;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZThirdTitleAdapter;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.face.MZFaceThirdTitleAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.fragment.mz.thirdLevel.MZFacsThirdLevelFragment;
import tv.douyu.nf.fragment.mz.thirdLevel.MZThirdLevelNearFragment;
import tv.douyu.view.view.MZVariableLengthTextViewContainer;

/**
 * 颜值控
 */
public class MZFaceScoreTitleFragment extends MZTitleFragment implements MZThirdTitleAdapter.ITitleItemClick {
    private static final String TAG = MZFaceScoreTitleFragment.class.getSimpleName();

    /**
     * Anchor for the popup: the popup opens under this view, and its context is used to inflate
     * the popup layout.
     */
    @InjectView(R.id.drop_view)
    View dropView;

    /**
     * Null until showPopWindow first runs. showList sets it back to null, so the next open
     * rebuilds it with the new titles.
     */
    private PopupWindow popupWindow2;
    /**
     * Created together with popupWindow2. onTitleItemClick uses it to keep the popup's highlighted
     * item in step with the title row.
     */
    private MZVariableLengthTextViewContainer textContainer;

    /**
     * The game must be non-null, because its fields are read for the log line.
     */
    public static MZFaceScoreTitleFragment newInstance2(Game game, boolean isVertical) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("GET_GAME", game);
        bundle.putBoolean("IS_VERTICAL", isVertical);
        MasterLog.g(TAG, "name=" + game.getTag_name() + " , tagId=" + game.getTag_id() + " , pushNearBy=" + game.getPush_nearby() + " , isVertical=" + isVertical);
        MZFaceScoreTitleFragment fragment = new MZFaceScoreTitleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Replaces whatever adapter the parent set up unless it is already the face variant,
        // because showList and showPopWindow cast adapter to MZFaceThirdTitleAdapter.
        if (adapter == null || !(adapter instanceof MZFaceThirdTitleAdapter)) {
            adapter = new MZFaceThirdTitleAdapter(this, secondLevelBean, null);
        }
    }


    @Override
    protected MZThirdTitleAdapter createTitleAdapter() {
        return new MZFaceThirdTitleAdapter(this, secondLevelBean, null);
    }

    @Override
    protected void reportTitleClick(int position) {
        // Position 0 is the leading all-tags entry added by showList, so only the tag id is
        // reported. Other positions also report the child tag id and a one-based position; for
        // example, position 2 is sent as pos "3".
        if (position == 0) {
            MasterLog.g(TAG, "============CLICK_YULE_TAG_ALL===========");
            PointManager.getInstance().sendDotWithRid("click_yule_tag_all|page_yule_live",
                    DotUtil.buildKeyValueJson("tid", game.getTag_id()));
        } else if (titleList != null) {
            MasterLog.g(TAG, "============CLICK_YULE_TAG_CHID===========");
            // Relies on each titleList entry wrapping an MZThirdLevelBean, as showList builds
            // them.
            MZThirdLevelBean bean = (MZThirdLevelBean) titleList.get(position).getObject();
            PointManager.getInstance().sendDotWithRid("click_yule_tag_chid|page_yule_live",
                    DotUtil.buildKeyValueJson("tid", game.getTag_id(), "child", bean.getId(), "pos", String.valueOf(position + 1)));
        }

    }


    @Override
    public void onTitleItemClick(int position) {
        // The parent handling runs first. Then the popup's own selection is moved to match, but
        // only if the popup has been built.
        super.onTitleItemClick(position);
        MasterLog.g(TAG, "onTitleItemClick=" + position);
        if (textContainer != null) {
            textContainer.setmCurrentPosition(position);
            textContainer.refreshSelection();
        }
    }

    @Override
    public void showList(int type, List<WrapperModel> list) {
        // Without an adapter nothing is rebuilt, so titleList keeps its previous content.
        if (adapter == null) {
            return;
        }
        if (titleList != null && titleList.size() > 0) {
            titleList.clear();
        }
        // After the clear, index 0 is this synthetic entry carrying the second-level tag id.
        // Fetched tags therefore start at index 1, and the row has at least one title.
        WrapperModel tagModel = new WrapperModel(2, new MZThirdLevelBean(secondLevelBean.getTagId(), "全部"));
        titleList.add(tagModel);


        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                MasterLog.g(TAG, "三级标题 title=" + ((MZThirdLevelBean) list.get(i).getObject()).getName());
                // Each fetched item is rewrapped as type 2 around its MZThirdLevelBean; the
                // original wrapper's type is not kept.
                WrapperModel model = new WrapperModel(2, (MZThirdLevelBean) list.get(i).getObject());
                titleList.add(model);
            }
        }

        MasterLog.g(TAG, "titleList size=" + titleList.size());
        // When pushNearby is "1" and no third-level tags came back, only the all-tags entry
        // exists, and onClickHotTitle is called.
        if ("1".equals(secondLevelBean.getPushNearby()) && titleList.size() == 1) {
            MasterLog.g(TAG, "-----------------------------");
            onClickHotTitle();
        }
        // With two or more titles, the row is shown and the content is pushed down 50 dp to sit
        // below it. With only the all-tags entry, the layout is left unchanged.
        if (titleList != null && titleList.size() > 1) {
            titleContainer.setAlpha(1.0f);
            titleContainer.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, DisPlayUtil.dip2px(getContext(), 50), 0, 0);
            contentContainer.setLayoutParams(layoutParams);
        }
        adapter.setData(titleList);
        // The old popup holds the previous titles, so it is dismissed and dropped; showPopWindow
        // will build a new one from titleList.
        if (popupWindow2 != null) {
            popupWindow2.dismiss();
            popupWindow2 = null;
        }
        // After every rebuild, both the content and the row highlight return to the all-tags
        // entry.
        switchContent(0);
        ((MZFaceThirdTitleAdapter) adapter).setSelectedPosition(0);
    }

    @Override
    protected void switchContent(int position) {
        MasterLog.g(TAG, "position=" + position + " , currPageType=" + pageType);
        if (this.currentPosition == position) {
            MasterLog.g(TAG, "lastPosition = position and return not change fragment");
        }
        // Position 0 shows the second-level list: pageType 1 gives the face-score list and
        // pageType 2 the nearby list. For any other pageType, the current child stays in place but
        // the position is still recorded.
        if (position == 0) {
            if (pageType == 1) {
                MasterLog.g(TAG, "1111111111");
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                currentFragment =
                        MZFaceSecondLevelFragment.newInstance3(firstLevelBean, secondLevelBean, hasMultipleTitles);
                // replace removes whatever child sits in content_container, so only one content
                // fragment is attached at a time.
                transaction.replace(R.id.content_container, currentFragment);
                transaction.commit();
            } else if (pageType == 2) {
                MasterLog.g(TAG, "222222222");
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                currentFragment =
                        MZSecondLevelNearFragment.newInstance(firstLevelBean, secondLevelBean, hasMultipleTitles);
                transaction.replace(R.id.content_container, currentFragment);
                transaction.commit();
            }
        } else if (titleList.get(position).getObject() instanceof MZThirdLevelBean) {
            MasterLog.g(TAG, "333333333");
            MZThirdLevelBean thirdBean = (MZThirdLevelBean) titleList.get(position).getObject();
            if (pageType == 1) {

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                currentFragment =
                        MZFacsThirdLevelFragment.newInstance4(secondLevelBean, thirdBean);
                transaction.replace(R.id.content_container, currentFragment);
                transaction.commit();
            } else if (pageType == 2) {
                MasterLog.g(TAG, "44444444");
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                currentFragment =
                        MZThirdLevelNearFragment.newInstance(secondLevelBean, thirdBean);
                transaction.replace(R.id.content_container, currentFragment);
                transaction.commit();
            }
        }
        // Recorded even when no transaction was made, for example for an unknown pageType.
        this.currentPosition = position;
    }

    @Override
    @OnClick(R.id.menu)
    void showPopWindow() {
        // With no titles there is nothing to list, so no analytics event is sent and no popup
        // opens.
        if (titleList == null || titleList.size() == 0) {
            MasterLog.g(TAG, "adapterInstance is not MZSecondPageAdapter so return and do nothing");
            return;
        }
        PointManager.getInstance().sendDotWithRid("click_tag_sel|page_live",
                DotUtil.buildKeyValueJson("tid", game.getTag_id()));
        List<String> tagName = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            // Names are taken in titleList order, so popup index i matches row index i and can be
            // passed directly to onTitleSelected.
            tagName.add(((MZThirdLevelBean) titleList.get(i).getObject()).getName());
        }
        // Hides the keyboard before the focusable popup opens.
        ViewUtil.hideSoftInput(dropView.getContext());
        // The popup and its text container are built once per title list and reused; later opens
        // only refresh the selection.
        if (popupWindow2 == null) {
            View pWindowContainer = LayoutInflater.from(dropView.getContext()).
                    inflate(R.layout.nf_view_window_mz_second_level_next, null);
            // The up icon and the background only dismiss the popup; choosing a tag is handled by
            // the text container's listener.
            pWindowContainer.findViewById(R.id.up_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow2 != null) {
                        popupWindow2.dismiss();
                    }
                }
            });
            pWindowContainer.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow2 != null) {
                        popupWindow2.dismiss();
                    }
                }
            });
            textContainer = new MZVariableLengthTextViewContainer(dropView.getContext());
            textContainer.setOnItemClickListener(new MZVariableLengthTextViewContainer.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    // A selection is acted on only while the popup exists. The popup is closed
                    // first, then onTitleSelected receives the index in titleList order.
                    if (popupWindow2 != null) {
                        popupWindow2.dismiss();
                        onTitleSelected(position);
                    }

                }
            });

            if (adapter != null) {
                // Starts the popup highlight at the row's current selection, so both agree when
                // the popup opens.
                textContainer.setTitles(tagName, ((MZFaceThirdTitleAdapter) adapter).getSelectedPosition());
            } else {
                textContainer.setTitles(tagName, 0);
            }

            // Measuring with unspecified specs gives the container's full natural height before it
            // is attached.
            textContainer.measure(0, 0);
            int h = textContainer.getMeasuredHeight();
            int TEMP = DisPlayUtil.dip2px(dropView.getContext(), 132);
            ScrollView scrollView = (ScrollView) pWindowContainer.findViewById(com.evmeto.yuba.R.id.scrollView);
            scrollView.addView(textContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The scroll area is capped at 132 dp. For example, at density 3 the cap is 396 px, so
            // content measuring 400 px scrolls within 396 px, while shorter content keeps its own
            // height.
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h <= TEMP ? h : TEMP));
            // Focusable, and together with the outside-touchable flag and the background drawable
            // set below, a touch outside the popup dismisses it.
            popupWindow2 = new PopupWindow(pWindowContainer, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow2.setAnimationStyle(R.style.PopupAnimation);
            popupWindow2.setOutsideTouchable(true);
            popupWindow2.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nf_game_fragment_transparent)));
            popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            popupWindow2.setOutsideTouchable(true);
        }

        // Tapping again while the popup is open does nothing. Each open first re-syncs the
        // highlighted tag.
        if (!popupWindow2.isShowing()) {
            textContainer.refreshSelection();
            // On API 24 the popup is placed by absolute window coordinates just below dropView's
            // bottom edge instead of through showAsDropDown. For example, a dropView at y=300 with
            // height 120 puts the popup at y=420.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] vLocationXY = new int[2];
                dropView.getLocationInWindow(vLocationXY);
                int beforeSHeight = vLocationXY[1];
                popupWindow2.showAtLocation(((Activity) dropView.getContext()).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, beforeSHeight + dropView.getHeight());
            } else {
                popupWindow2.showAsDropDown(dropView);
            }
        }
    }

    /**
     * Overrides the parent handler with no action, so header offset changes have no effect on this
     * fragment.
     */
    @Override
    public void onHeaderOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, int totalScrollRange) {
    }
}
