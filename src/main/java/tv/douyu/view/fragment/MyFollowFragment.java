/*
 * Shows the followed rooms in a pull-to-refresh list, loaded in pages of 20 through APIHelper, and
 * lets the user enter an edit mode to pick rooms and unfollow them. onViewInflated builds the
 * adapter, prompt wrapper and listeners, then starts the first load. requestFollowList either
 * replaces or extends followList before notifying the adapter. The host activity's right-hand text
 * toggles edit mode through onClick and onPageEnd, while item clicks, select-all and
 * updateSelection keep selectedRoomIds in step with each bean's check flag. cancelFollow sends the
 * chosen ids as one comma-separated string and reloads from the first page on success.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.FollowListActAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.FollowBean;
import tv.douyu.view.activity.MyFollowActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.helper.PersonalLetterAnim;

/**
 * @ClassName MyFollowFragment.java
 * @Description 我的关注界面
 */
public class MyFollowFragment extends SoraFragment implements View.OnClickListener {

    /**
     * Title-bar text owned by MyFollowActivity and used as the edit/cancel toggle, so this
     * fragment expects that activity as its host.
     */
    private TextView rightText;

    @InjectView(R.id.follow_list_view)
    PullToRefreshListView follow_list_view;
    @InjectView(R.id.layout_cancel_follow)
    RelativeLayout layout_cancel_follow;
    @InjectView(R.id.tv_select_sum)
    TextView tv_select_sum;
    /**
     * Holds the loaded beans and is handed to the adapter at creation; later loads change this
     * same list in place and then call notifyDataSetChanged.
     */
    private List<FollowBean> followList = null;
    private FollowListActAdapter adapter = null;
    private ListViewPromptMessageWrapper promptWrapper = null;
    private LoadingDialog loadingDialog = null;
    /**
     * Offset for the next page request: it grows by 20 each time the last row shows and goes back
     * to 0 on any refresh.
     */
    private int pageOffset;
    private boolean editMode = false;//是否编辑模式
    /**
     * Whether select-all is on; OnSelectAllClick flips it and updateSelection recomputes it from
     * the selection size.
     */
    private boolean allSelected = false;


    /**
     * Room ids to unfollow; in edit mode it mirrors the checked beans, while a long press replaces
     * it with a single id.
     */
    private List<String> selectedRoomIds = null;

    PersonalLetterAnim letterAnim = null;

    /**
     * Latest measured height of the bottom cancel bar, refreshed on every layout pass of that bar.
     */
    int cancelLayoutHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = createView(inflater, container, null, R.layout.activity_follow);
        // getActivity() is cast to MyFollowActivity, so any other host activity throws
        // ClassCastException here.
        rightText = ((MyFollowActivity) getActivity()).mTvRight;
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("编辑");
        rightText.setOnClickListener(this);
        return view;
    }


    /**
     * Relabels and rewires the right text for the current mode, fetching it from the activity if
     * it was never set; any exception, such as no activity yet, is swallowed so the call does
     * nothing when the fragment is detached.
     */
    public void onChangeRequested() {
        if (rightText == null)
            try {
                rightText = ((MyFollowActivity) getActivity()).mTvRight;
            } catch (Exception e) {
            }
        try {
            rightText.setText(editMode ? "取消" : "编辑");
            rightText.setOnClickListener(this);
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // Entering edit mode needs at least one loaded item, but leaving it is always
                // allowed, even when the list is empty.
                if (adapter.getCount() == 0 && !editMode) {
                    ToastUtils.showToast("您还没有关注的主播");
                    return;
                }
                onPageEnd();
                break;
            default:
                break;
        }
    }

    /**
     * Toggles edit mode: it first drops any selection and resets the counter, then flips editMode
     * and swaps the bottom bar, the list's pull mode and the right-text label to match.
     */
    public void onPageEnd() {
        selectedRoomIds.clear();
        allSelected = false;
        updateSelectCount(selectedRoomIds.size());
        editMode = !editMode;
        if (editMode) { // 点击了编辑按钮
            PointManager.getInstance().sendDot("click_follow_edit|page_follow");
            if (rightText != null)
                rightText.setText("取消");
            layout_cancel_follow.setAnimation(letterAnim.slideInFromBottom());
            layout_cancel_follow.setVisibility(View.VISIBLE);
            // Pulling is disabled while editing, so a refresh cannot replace the rows the user is
            // selecting from.
            follow_list_view.setMode(Mode.DISABLED);
        } else {
            PointManager.getInstance().sendDot("click_follow_cancel|page_follow");
            if (rightText != null)
                rightText.setText("编辑");
            layout_cancel_follow.setAnimation(letterAnim.slideOutToBottom());
            layout_cancel_follow.setVisibility(View.GONE);
            follow_list_view.setMode(Mode.PULL_FROM_START);
            // Leaving edit mode clears each bean's check flag, so the next entry starts with
            // nothing ticked; selectedRoomIds was already cleared above.
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.getItem(i).setIsCheck(false);
            }
        }
        adapter.setEditMode(editMode);
    }


    @Override
    protected void onViewInflated() {
        // Runs once the layout is bound: creates the helpers, wires the list and cancel-bar
        // listeners, then loads the first page with the loading view shown.
        loadingDialog = new LoadingDialog(getContext());

        letterAnim = new PersonalLetterAnim(getContext());

        pageOffset = 0;
        followList = new ArrayList();
        selectedRoomIds = new ArrayList();

        // The prompt's retry click reloads from page 0 and shows the loading view.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadData(true, true);
                    }
                }, follow_list_view.getRefreshableView());

        promptWrapper.setEmptyMessage("暂无关注 关注主播不错过每次开播");
        promptWrapper.setEmptyImage(R.drawable.icon_empty1);


        adapter = new FollowListActAdapter(getContext(), followList, letterAnim);
        follow_list_view.getRefreshableView().setAdapter(adapter);

        // Pulling stays off until the first request finishes and its onComplete switches the list
        // to PULL_FROM_START.
        follow_list_view.setMode(Mode.DISABLED);
        follow_list_view.setOnRefreshListener(this);

        follow_list_view.getRefreshableView()
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Every handler treats the list position as one past the adapter index, so
                        // position 1 is item 0; this matches the header row the pull-to-refresh
                        // list places above the items.
                        if (!((SoraApplication) MyFollowFragment.this.getActivity()
                                .getApplication()).isNetworkConnected()) {
                            NiftyNotification.getInstance().show(MyFollowFragment.this.getActivity(),
                                    getString(R.string.network_disconnect),
                                    R.id.notify_follow, null);
                        } else if (adapter.getItem(position - 1) == null) {
                            ToastUtils.showToast("数据错误");
                        } else {
                            if (editMode) {
                                // In edit mode a tap flips the row's checkbox, copies its state
                                // onto the bean and adds or removes the room id, so the counter
                                // label stays current.
                                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox_follow);
                                checkBox.setChecked(!checkBox.isChecked());

                                adapter.getItem(position - 1).setIsCheck(checkBox.isChecked());

                                updateSelection(checkBox.isChecked(), adapter.getItem(position - 1).getRoomId());

                                if (isAllChecked()) {
                                }

                                PointManager.getInstance().sendDot("click_follow_item|page_follow");
                            } else {

                                FollowBean followBean = adapter.getItem(position - 1);
                                // The reported pos is the raw list position, one higher than the
                                // adapter index.
                                PointManager.getInstance().sendDotWithRid("click_follow_my_room|page_follow", DotUtil.buildKeyValueJson("rid", followBean.getRoomId(), "tid", followBean.getGameTagId(), "pos", String.valueOf(position)));

                                adapter.getItem(position - 1).startPlayActivity(MyFollowFragment.this.getActivity());
                            }

                        }
                    }
                });

        follow_list_view.getRefreshableView()
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // A long press works in either mode and replaces the whole selection with
                        // this one room before asking for confirmation, so any earlier edit-mode
                        // selection is discarded.
                        if (adapter.getItem(position - 1) == null) {
                            ToastUtils.showToast("数据错误");
                        } else {
                            selectedRoomIds.clear();
                            selectedRoomIds.add(adapter.getItem(position - 1).getRoomId());
                            showConfirmDialog("是否取消关注");
                        }
                        // Returning true consumes the long press, so the item click does not also
                        // fire.
                        return true;
                    }
                });


        // Outside edit mode, each time the last row becomes visible the offset moves on by one
        // page and the next page is appended; for example, the offsets go 0, 20, 40.
        follow_list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!editMode) {
                    pageOffset = pageOffset + 20;
                    loadData(false, false);
                }
            }
        });


        // Runs on every layout pass of the cancel bar, so the list's bottom padding follows both
        // the bar's measured height and the current mode; a height of 0, as before the bar is
        // measured, falls back to 240 pixels.
        layout_cancel_follow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cancelLayoutHeight = layout_cancel_follow.getHeight();
                MasterLog.c("nova", "cancelLayoutHeight: " + cancelLayoutHeight);
                if (editMode) {
                    if (cancelLayoutHeight == 0)
                        cancelLayoutHeight = 240;
                    follow_list_view.getRefreshableView().setPadding(0, 0, 0, cancelLayoutHeight);// 避免大部分可见item被底部按钮栏遮挡
                } else {
                    follow_list_view.getRefreshableView().setPadding(0, 0, 0, 0);
                }
            }
        });

        loadData(true, true);
    }


    /** True while the list is in edit mode, so Back leaves edit mode first. */
    public boolean getPageName() {
        return isEditMode();
    }

    public boolean isEditMode() {
        return editMode;
    }


    /**
     * Returns true only when followList has at least one bean and every bean is checked; an empty
     * list gives false because allCheck starts false and the loop never runs.
     */
    private boolean isAllChecked() {
        boolean allCheck = false;

        for (FollowBean follow : followList) {
            if (!follow.isCheck()) {
                return false;
            } else {
                allCheck = true;
            }
        }
        return allCheck;
    }


    /**
     * With no network, this shows the disconnect notice and the empty state without sending a
     * request; otherwise it can show the loading view, with pulling disabled, and then requests a
     * page, replacing the list when refresh is true.
     */
    private void loadData(boolean showLoadingView, boolean refresh) {

        if (!SoraApplication.getInstance().isNetworkConnected()) {
            // The notice is wrapped in try because getActivity() can return null and getString
            // throws once the fragment is detached.
            try {
                NiftyNotification.getInstance().show(MyFollowFragment.this.getActivity(),
                        getString(R.string.network_disconnect),
                        R.id.notify_follow, null);
            } catch (Exception e) {
            }
            promptWrapper.showEmptyState();
            follow_list_view.h();
        } else {
            if (showLoadingView) {
                promptWrapper.showLoadingState();
                follow_list_view.setMode(Mode.DISABLED);
            }
            requestFollowList(refresh);
        }
    }

    /**
     * 拉取远程数据
     */
    private void requestFollowList(final boolean refresh) {
        // A refresh always restarts from offset 0, whatever offset scroll paging has reached.
        if (refresh) {
            pageOffset = 0;
        }
        APIHelper.getInstance().getFollowList(getContext(), pageOffset, 20, new DefaultListCallback<FollowBean>(getHandler()) {
            @Override
            public void onSuccess(List<FollowBean> list) {
                // A null page or a page shorter than 20 marks the last page; for example, 13 items
                // at offset 40 mean nothing follows.
                if (list == null || list.size() < 20) {
                    follow_list_view.setIsLastPage(true);
                } else {
                    follow_list_view.setIsLastPage(false);
                }

                if (refresh) {
                    // Clearing happens only after a successful response, so the old rows stay in
                    // place when a refresh fails.
                    followList.clear();
                }

                // New beans go after any existing ones, so paging builds up followList.
                Util.addAll(list, followList);

                adapter.notifyDataSetChanged();

                if (followList.size() == 0) {
                    promptWrapper.showContent();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                promptWrapper.showEmptyState();
            }

            @Override
            public void onComplete() {
                // Pull-to-refresh is switched back on here, undoing the DISABLED mode set while
                // loading.
                follow_list_view.setMode(Mode.PULL_FROM_START);
                follow_list_view.h();
            }
        });
    }

    /**
     * 全选、反选
     */
    @OnClick(R.id.btn_select_all)
    public void OnSelectAllClick() {
        PointManager.getInstance().sendDot("click_follow_selall|page_follow");

        // Flips the flag and rebuilds selectedRoomIds from scratch: turning it on collects every
        // loaded room id, turning it off leaves the list empty, and each bean's check flag is set
        // to match.
        allSelected = !allSelected;
        selectedRoomIds.clear();

        for (int i = 0; i < adapter.getCount(); i++) {
            if (allSelected) {
                selectedRoomIds.add(adapter.getItem(i).getRoomId());
            }
            adapter.getItem(i).setIsCheck(allSelected);
        }
        updateSelectCount(selectedRoomIds.size());
        adapter.notifyDataSetChanged();
    }

    /***
     * 取消关注
     */
    @OnClick(R.id.tv_select_sum)
    public void OnCancelClick() {
        // With nothing selected only a toast appears; otherwise the confirmation text includes the
        // count, for example 3 for three rooms.
        if (selectedRoomIds.size() > 0) {
            showConfirmDialog("确认不再关注选中的" + selectedRoomIds.size() + "个主播？");
        } else {
            ToastUtils.showToast("请先选择直播间");
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageOffset = 0;
        loadData(false, true);
    }


    /**
     * Only the positive button acts: it runs cancelFollow on whatever selectedRoomIds holds at
     * that moment, and the negative callback does nothing.
     */
    public void showConfirmDialog(String msg) {
        MyAlertDialog selDialog = new MyAlertDialog(getContext());
        selDialog.setMessage(msg);
        selDialog.setNegativeButtonText("取消");
        selDialog.showPositiveButton("确定");
        selDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {
                cancelFollow();
            }

            @Override
            public void onNegative() {

            }
        });
        selDialog.show();
    }


    private void cancelFollow() {
        loadingDialog.showLoadingMessage("正在取消关注");

        // Builds the id string for the request; for example, selected ids 12, 34 and 56 give
        // 12,34,56, and an empty selection gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedRoomIds.size(); i++) {
            //防止最后出现多余逗号
            sb.append(selectedRoomIds.get(i));
            if (i != selectedRoomIds.size() - 1) {
                sb.append(",");
            }
        }

        APIHelper.getInstance();
        // cancelFollowRooms is a static call that sends all selected ids in one request.
        APIHelper.cancelFollowRooms(getContext(), sb.toString(), new DefaultStringCallback() {

            @Override
            public void onSuccess3(String pResponse) {
                // On success the result is recorded with stat 1 and an UpdateMyFollowEvent is
                // posted on the default EventBus for any subscribers; then the selection and
                // counter are reset and the list reloads from page 0.
                Map dotMap = new HashMap<>();
                dotMap.put("stat", "1");
                PointManager.getInstance().sendDotWithRid("click_follow_cancel_follow|page_follow", JSON.toJSONString(dotMap));

                EventBus.getDefault().post(new UpdateMyFollowEvent());

                selectedRoomIds.clear();
                updateSelectCount(selectedRoomIds.size());

                loadData(true, true);
            }

            @Override
            public void onFailure2(String pErrCode, String pErrMsg) {
                // A failure records stat 0 and leaves the selection untouched, so the same rooms
                // can be tried again.
                Map dotMap = new HashMap<>();
                dotMap.put("stat", "0");
                PointManager.getInstance().sendDotWithRid("click_follow_cancel_follow|page_follow", JSON.toJSONString(dotMap));

                ToastUtils.showToast("取消关注失败");
            }

            @Override
            public void onStart() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Shows the count in blue, for example 取消关注( 3 ) for three rooms, and the plain grey label
     * when the count is zero.
     */
    private void updateSelectCount(int selectSum) {
        if (selectSum > 0) {
            tv_select_sum.setTextColor(getResources().getColor(R.color.text_color_blue));
            tv_select_sum.setText("取消关注" + "( " + selectSum + " )");
        } else {
            tv_select_sum.setTextColor(getResources().getColor(R.color.text_color_grey));
            tv_select_sum.setText("取消关注");
        }
    }

    /**
     * The counter is refreshed only when the list changed: List.remove returns false when the id
     * is absent, and the label is then left as it is.
     */
    public void updateSelection(boolean isCheck, String roomId) {
        if (isCheck) {
            if (selectedRoomIds.add(roomId)) {
                updateSelectCount(selectedRoomIds.size());

            }
        } else {
            if (selectedRoomIds.remove(roomId)) {
                updateSelectCount(selectedRoomIds.size());
            }

        }
        // allSelected is recomputed by comparing the selection size with the adapter count, so
        // ticking the last unchecked row turns select-all on, and the next select-all tap then
        // clears everything.
        if (selectedRoomIds.size() == adapter.getCount()) {
            allSelected = true;
        } else {
            allSelected = false;
        }
    }
}
