/*
 * Shows the user's subscribed video authors in a pull-to-refresh list loaded 20 at a time, and
 * lets the user unsubscribe from one author by long press or from several in an edit mode.
 * onViewInflated builds the shared authorList, the adapter and the listeners, then starts the
 * first load. refreshList checks the network and hands off to requestAuthors, whose callback
 * replaces or appends rows and rolls pageOffset back when a page fails. The title bar's right
 * text, taken from MyFollowActivity, toggles edit mode through onClick and onPageEnd, which also
 * show the bottom cancel bar. Selection is kept both in each bean's check flag and in
 * selectedUids; cancelFollow sends those uids and reloads from the first page on success.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.MySubscribeAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.SubscribeAuthorBean;
import tv.douyu.view.activity.MyFollowActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.helper.PersonalLetterAnim;

public class MySubscribeFragment extends SoraFragment implements View.OnClickListener {
    @InjectView(R.id.follow_list_view)
    PullToRefreshListView follow_list_view;

    /**
     * The adapter holds this same list, so rows appear after it is changed in place and
     * notifyDataSetChanged is called.
     */
    private List<SubscribeAuthorBean> authorList = null;
    private MySubscribeAdapter adapter = null;
    private ListViewPromptMessageWrapper promptWrapper = null;

    private LoadingDialog loadingDialog = null; // 取消关注时显示

    @InjectView(R.id.layout_cancel_follow)
    RelativeLayout layout_cancel_follow;

    private TextView rightTextView; // 显示在标题栏上：编辑/取消[右边的文字]
    private boolean editMode = false;   // 是否为编辑模式，默认非编辑模式
    private int pageOffset; // 分页请求的起始偏移量，每页20条

    @InjectView(R.id.tv_select_sum)
    TextView tv_select_sum;

    private boolean allSelected = false;   // 是否已经选择全部
    private List<String> selectedUids = null;  // 存放取消关注选中的作者uid

    /**
     * Supplies the slide animations for the cancel bar and is also passed to the adapter.
     */
    PersonalLetterAnim letterAnim = null;
    /**
     * Height of the cancel bar in pixels, used as the list's bottom padding in edit mode.
     */
    int cancelLayoutHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createView(inflater, container, null, R.layout.activity_follow);
        //获取标题栏上显示编辑文字的控件引用
        rightTextView = ((MyFollowActivity) getActivity()).mTvRight;
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("编辑");
        return rootView;
    }

    /**
     * Re-fetches the title text view if it is unset, then sets its label from editMode and routes
     * its clicks to onClick. Exceptions are swallowed, so a missing or different activity leaves
     * the title unchanged.
     */
    public void onChangeRequested() {
        if (rightTextView == null) {
            try {
                rightTextView = ((MyFollowActivity) getActivity()).mTvRight;
            } catch (Exception e) {
            }
        }
        try {
            rightTextView.setText(editMode ? "取消" : "编辑");
            rightTextView.setOnClickListener(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // An empty list blocks entering edit mode, but leaving edit mode is always
                // allowed.
                if (adapter.getCount() == 0 && !editMode) {
                    ToastUtils.showToast("暂无关注的作者");
                } else {
                    onPageEnd();
                }
                break;
        }
    }

    /**
     * Toggles edit mode. selectedUids, letterAnim and adapter are created in onViewInflated, so
     * this must not run before it. The selection is cleared first so the counter reads zero in
     * both modes.
     */
    public void onPageEnd() {
        //清空所有选中项并取消“全选”按钮
        selectedUids.clear();
        allSelected = false;
        updateSelectSum(selectedUids.size());
        editMode = !editMode;
        //调整页面布局
        if (editMode) {
            if (rightTextView != null) {
                rightTextView.setText("取消");
            }
            //显示取消布局
            layout_cancel_follow.setAnimation(letterAnim.slideInFromBottom());
            layout_cancel_follow.setVisibility(View.VISIBLE);
            // 禁止下拉刷新
            follow_list_view.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            if (rightTextView != null) {
                rightTextView.setText("编辑");
            }
            //隐藏取消布局
            layout_cancel_follow.setAnimation(letterAnim.slideOutToBottom());
            layout_cancel_follow.setVisibility(View.GONE);
            // 开启下拉刷新
            follow_list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // 清除所有选中
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.getItem(i).setIsCheck(false);
            }
        }
        //通知adapter更改模式(非编辑模式/编辑模式)
        adapter.setCheckMode(editMode);
    }

    @Override
    protected void onViewInflated() {
        // All collaborators are created before the adapter and listeners that use them, and the
        // first load is requested last.
        loadingDialog = new LoadingDialog(getContext());
        letterAnim = new PersonalLetterAnim(getContext());
        pageOffset = 0;
        authorList = new ArrayList<SubscribeAuthorBean>();
        selectedUids = new ArrayList<String>();

        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the prompt view retries a full reload from the first page with the
                // loading state.
                refreshList(true, true);
            }
        }, follow_list_view.getRefreshableView());

        promptWrapper.setEmptyMessage("暂无关注的作者");
        promptWrapper.setEmptyText(R.drawable.history_empty_icon);

        adapter = new MySubscribeAdapter(getContext(), authorList, letterAnim);
        follow_list_view.getRefreshableView().setAdapter(adapter);
        // Pull-to-refresh stays off until the first load's onComplete sets PULL_FROM_START.
        follow_list_view.setMode(PullToRefreshBase.Mode.DISABLED);
        follow_list_view.setOnRefreshListener(this);
        follow_list_view.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network, a tap only shows the disconnect notice and changes no
                // selection.
                if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_follow, null);
                } else {
                    if (adapter.getItem(position - 1) == null) { // position包含ListView的header，需减1
                        ToastUtils.showToast("数据错误");
                        return;
                    }
                    if (editMode) {
                        // 正处于编辑模式，点item时则选择关注
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox_follow);
                        // The row's checkbox is flipped directly, then its new state is copied
                        // into the bean and into selectedUids so all three agree.
                        checkBox.setChecked(!checkBox.isChecked());
                        adapter.getItem(position - 1).setIsCheck(checkBox.isChecked());
                        updateSelection(checkBox.isChecked(), adapter.getItem(position - 1).authorUid);

                        if (isAllChecked()) {
                        }
                    } else {
                        //立即切换当前activity至视频作者中心
                        SubscribeAuthorBean author = adapter.getItem(position - 1);
                        // Outside edit mode a tap opens the author's center page with the author's
                        // uid and name.
                        VideoAuthorCenterActivity.launch(getActivity(), author.getAuthorUid(),author.getAuthorName());
                    }
                }
            }
        });

        follow_list_view.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.getItem(position - 1) == null) { // position包含ListView的header，需减1
                    ToastUtils.showToast("数据错误");
                } else {
                    // A long press in either mode replaces the whole selection with this single
                    // author before asking to confirm.
                    selectedUids.clear();
                    selectedUids.add(adapter.getItem(position - 1).authorUid);
                    showCancelDialog("是否取消关注");
                }
                return true;
            }
        });
        follow_list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!editMode) { //编辑状态下，不加载下一页
                    // Each page holds 20 authors, so the offset advances in steps of 20, e.g. 0,
                    // 20, 40. It moves before the request is sent (and back if the page does not
                    // load), and only outside edit mode, so the selection is not disturbed by new rows.
                    pageOffset += 20;
                    refreshList(false, false);
                }
            }
        });
        // 进行额外的padding，防止列表最后一个item被取关布局遮挡
        layout_cancel_follow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass, so the padding follows the bar's height and the
                // current mode. If the height reads 0 in edit mode, 240 pixels are used instead,
                // so the last row is still not hidden under the bar.
                cancelLayoutHeight = layout_cancel_follow.getHeight();
                MasterLog.c("devlog", "cancelLayoutHeight: " + cancelLayoutHeight);
                if (editMode) {
                    if (cancelLayoutHeight == 0) cancelLayoutHeight = 240;
                    follow_list_view.getRefreshableView().setPadding(0, 0, 0, cancelLayoutHeight);
                } else {
                    follow_list_view.getRefreshableView().setPadding(0, 0, 0, 0);
                }
            }
        });

        refreshList(true, true);
    }

    /**
     * Returns whether edit mode is on.
     */
    public boolean getPageName() {
        return editMode;
    }

    // 列表为空时返回false
    private boolean isAllChecked() {
        // Stays false when authorList is empty, so an empty list never counts as all checked.
        boolean hasItems = false;
        for (SubscribeAuthorBean author : authorList) {
            if (!author.isCheck()) {
                return false;
            }
            hasItems = true;
        }
        return hasItems;
    }

    /**
     * refresh shows the loading state and disables pulling while the request runs; resetPage
     * reloads from offset 0 and replaces the list. Offline, a paged load undoes its earlier step,
     * for example 40 back to 20, so the next scroll asks for the same page again.
     */
    private void refreshList(final boolean refresh, final boolean resetPage) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            try {
                NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_follow, null);
            } catch (Exception e) {
            }
            if (!resetPage) {
                pageOffset -= 20;
            }
            promptWrapper.showEmptyState();
            follow_list_view.onRefreshComplete();
        } else {
            if (refresh) {
                promptWrapper.showLoadingState();
                follow_list_view.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            requestAuthors(resetPage);
        }
    }

    private void requestAuthors(final boolean resetPage) {
        if (resetPage) {
            pageOffset = 0;
        }
        APIHelper.getInstance().getSubscribeAuthorList(pageOffset, 20, new DefaultListCallback<SubscribeAuthorBean>(getHandler()) {
            @Override
            public void onSuccess(List<SubscribeAuthorBean> data) {
                // A short page marks the end, for example 13 rows when 20 were asked for; exactly
                // 20 rows leave more pages possible.
                if (data == null || data.size() < 20) { //已经是最后一页了
                    follow_list_view.setIsLastPage(true);
                } else {
                    follow_list_view.setIsLastPage(false);
                }
                // A reset clears the old rows first, so a reload does not duplicate them; page
                // loads only append.
                if (resetPage) {
                    authorList.clear();
                }
                Util.addAll(data, authorList);
                adapter.notifyDataSetChanged();
                // EmptyLayout maps showNetworkError to its content state and showContent to its
                // empty state, so this shows the list, or the empty view when there are no authors.
                promptWrapper.showNetworkError();
                if (authorList.size() == 0) {
                    promptWrapper.showContent();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Only paged loads move the offset forward, so only they step it back by 20.
                if (!resetPage) {
                    pageOffset -= 20;
                }
                promptWrapper.showEmptyState();
            }

            @Override
            public void onComplete() {
                // Pulling is turned back on and the refresh indicator is stopped after each
                // request.
                follow_list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                follow_list_view.onRefreshComplete();
            }
        });
    }

    @OnClick(R.id.btn_select_all)
    public void OnSelectAllClick() {
        // 切换全选/全不选
        allSelected = !allSelected;
        selectedUids.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (allSelected) {
                selectedUids.add(adapter.getItem(i).authorUid);
            }
            adapter.getItem(i).setIsCheck(allSelected);
        }
        updateSelectSum(selectedUids.size());
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_select_sum)
    public void OnCancelClick() {
        if (selectedUids.size() > 0) {
            // The confirm message is singular for one selected author and plural for two or more.
            showCancelDialog(selectedUids.size() == 1 ? "确认不再关注该视频作者？" : "确认不再关注这些视频作者？");
        } else {
            ToastUtils.showToast("请先选择视频作者");
        }
    }

    public void showCancelDialog(String msg) {
        MyAlertDialog myDialog = new MyAlertDialog(getContext());
        myDialog.setMessage(msg);
        myDialog.setNegativeButtonText("取消");
        myDialog.showPositiveButton("确定");
        myDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {
                // Only the positive button unsubscribes; the negative button leaves selectedUids
                // unchanged.
                cancelFollow();
            }

            @Override
            public void onNegative() {
            }
        });
        myDialog.show();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Passing refresh false skips the loading state and the mode change, and resetPage true
        // replaces the list from the first page.
        pageOffset = 0;
        refreshList(false, true);
    }

    //取消关注
    private void cancelFollow() {
        loadingDialog.showLoadingMessage("正在取消关注");
        StringBuilder uids = new StringBuilder();
        // Joins the uids with commas and no trailing comma, for example a, b, c becomes "a,b,c"
        // and a single uid has no comma. Callers always select at least one uid first.
        for (int i = 0; i < selectedUids.size(); i++) {
            uids.append(selectedUids.get(i));
            if (i != selectedUids.size() - 1) {
                uids.append(",");
            }
        }
        APIHelper.getInstance().unsubscribeAuthors(uids.toString(), new DefaultStringCallback() {
            @Override
            public void onSuccess3(String s) {
                HashMap<String, String> params = new HashMap<>();
                params.put("stat", "1");
                // On success the selection is emptied and the list is reloaded from offset 0, so
                // removed authors disappear.
                selectedUids.clear();
                updateSelectSum(selectedUids.size());
                refreshList(true, true);
            }

            @Override
            public void onFailure2(String code, String msg) {
                HashMap<String, String> params = new HashMap<>();
                params.put("stat", "0");
                // On failure the selection is kept, so the user can confirm again.
                ToastUtils.showToast("取消关注失败");
            }

            @Override
            public void onStart() {
                loadingDialog.dismiss();
            }
        });
    }

    private void updateSelectSum(int num) {
        // A positive count turns the label blue and adds the count, for example 3 gives "取消关注( 3
        // )"; zero shows the grey label with no count.
        if (num > 0) {
            tv_select_sum.setTextColor(getResources().getColor(R.color.text_color_blue));
            tv_select_sum.setText("取消关注( " + num + " )");
        } else {
            tv_select_sum.setTextColor(getResources().getColor(R.color.text_color_grey));
            tv_select_sum.setText("取消关注");
        }
    }

    // 更新单个作者的选中状态
    public void updateSelection(boolean isSelected, String uid) {
        if (isSelected) {
            // ArrayList.add always returns true, so the counter is refreshed on every check.
            // remove returns false for a uid that is not in the list, and then the counter is left
            // alone.
            if (selectedUids.add(uid)) {
                updateSelectSum(selectedUids.size());
            }
        } else {
            if (selectedUids.remove(uid)) {
                updateSelectSum(selectedUids.size());
            }
        }
        // allSelected becomes true only when the number of selected uids equals the number of
        // rows, for example 5 of 5, so select-all's next tap will clear the selection.
        if (selectedUids.size() == adapter.getCount()) {
            allSelected = true;
        } else {
            allSelected = false;
        }
    }
}
