/*
 * Shows a paged, pull-to-refresh list of rooms fetched with getInvisibilityList and lets the user
 * pick rooms whose ids are sent to cancelInvisibility. initView wires the list, adapter and
 * listeners, then starts the first load. loadRooms checks connectivity and hands off to
 * requestRooms, which pages by offset in steps of 20 into the shared rooms list the adapter
 * displays. Checked state lives in the adapter, and in edit mode a bottom bar appears whose
 * buttons updateButtons keeps in step with the checked count. A long press outside edit mode, or
 * the remove button, opens showRemoveConfirm; confirming runs removeSelected and removeRooms,
 * which reloads from the start on success.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.evmeto.yuba.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.RankingInvisibilityAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.RoomBean2;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class RankingInvisibilityActivity extends BaseBackActivity {
    /**
     * Fixed type value passed to both the list request and the cancel request, so both calls refer
     * to the same ranking.
     */
    private static final int rankingType = 2;

    @InjectView(air.tv.douyu.king.R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(air.tv.douyu.king.R.id.txt_title)
    TextView mTitleTv;
    @InjectView(air.tv.douyu.king.R.id.action_edit)
    TextView mEditAction;
    @InjectView(air.tv.douyu.king.R.id.tv_count)
    TextView mCountTv;
    @InjectView(air.tv.douyu.king.R.id.list_view)
    PullToRefreshListView mListView;
    @InjectView(R.id.bottom_bar)
    View mBottomBar;
    @InjectView(air.tv.douyu.king.R.id.btn_select_all)
    TextView mSelectAllBtn;
    @InjectView(air.tv.douyu.king.R.id.btn_remove)
    TextView mRemoveBtn;

    /**
     * Switches the list area between loading, empty, network-error and content states; its retry
     * click reloads from the first page with the loading state.
     */
    private ListViewPromptMessageWrapper promptWrapper;

    private RankingInvisibilityAdapter adapter;

    /**
     * Backing list shared by reference with the adapter; requestRooms clears and appends to it in
     * place, and the adapter shows the change after notifyDataSetChanged.
     */
    private List<RoomBean2> rooms = new ArrayList<>();

    /**
     * Paging cursor equal to the number of rooms already held, sent as the start of the next
     * request; a reset sets it to 0 first.
     */
    private int offset;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(air.tv.douyu.king.R.layout.activity_ranking_invisibility);
        initView();
    }

    /**
     * loadRooms runs last because it uses promptWrapper, the adapter and the list, all of which
     * are set up above it.
     */
    private void initView() {
        setToolbarPadding();
        mTitleTv.setText(getString(air.tv.douyu.king.R.string.ranking_invisibility));
        loadingDialog = new LoadingDialog(getContext());
        // The count shows 0 until the first response supplies the server's total; the formatted
        // string resource is rendered as HTML.
        mCountTv.setText(Html.fromHtml(getString(air.tv.douyu.king.R.string.ranking_invisibility_count, 0)));
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRooms(true, true);
            }
        }, mListView.getRefreshableView());
        promptWrapper.setEmptyImage(air.tv.douyu.king.R.layout.view_noble_empty_ranking_invisibility);

        // Reaching the last item loads the next page without a reset, but only when automatic list
        // loading is enabled in Config.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (Config.getInstance(getActivity()).isAutoListLoading()) {
                    requestRooms(false);
                }
            }
        });
        // Pull-to-refresh stays off until a request starts; the onStart callback in requestRooms
        // switches it to pull from start.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new RankingInvisibilityAdapter(this, rooms);
        mListView.getRefreshableView().setAdapter(adapter);
        mListView.setOnRefreshListener(this);

        //点击页面进入房间
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row id, not the position, is used to fetch the adapter item.
                RoomBean2 item = adapter.getItem((int) id);
                // In edit mode a tap toggles both the row's checkbox and the item's checked flag,
                // then refreshes the bottom bar buttons. Outside edit mode the room opens in the
                // vertical player or the standard player, chosen by the item's isVertical flag.
                if (adapter.isEditMode()) {
                    CheckBox box = (CheckBox) view.findViewById(air.tv.douyu.king.R.id.check_box);
                    box.setChecked(!box.isChecked());
                    item.setChecked(!item.isChecked());
                    updateButtons();
                    PointManager.getInstance().sendDot("click_follow_item|page_follow");
                } else {
                    // A missing connection only shows a notification; the room is opened either
                    // way.
                    if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                        NiftyNotification.getInstance().show(getActivity(), getString(air.tv.douyu.king.R.string.network_disconnect), air.tv.douyu.king.R.id.notify_follow, null);
                    }
                    if (item.isVertical()) {
                        MobilePlayerActivity.show(RankingInvisibilityActivity.this, item.getRoomId(), item.getVerticalSrc());
                    } else {
                        PlayerActivity.show(RankingInvisibilityActivity.this, item.getRoomId());
                    }
                }
            }
        });

        mListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Outside edit mode a long press toggles that item's checked flag and keeps its
                // row highlighted through selectedView, so a confirmed removal picks it up via
                // getCheckedList. Returning true consumes the long press. In edit mode it returns
                // false and the press is left to normal handling.
                if (!adapter.isEditMode()) {
                    RoomBean2 item = adapter.getItem((int) id);
                    item.setChecked(!item.isChecked());
                    showRemoveConfirm();
                    view.setSelected(true);
                    selectedView = view;
                    return true;
                }
                return false;
            }
        });


        loadRooms(true, true);
    }

    public void setToolbarPadding() {
        // Only from KitKat on is the toolbar padded by the status bar height, so its contents sit
        // below the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mToolbar.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    /**
     * Row highlighted by the long-press path; while it is non-null, the dismiss listener undoes
     * the highlight and clears the adapter's checks.
     */
    private View selectedView;

    /**
     * Shared by the long-press path and the remove button. Confirming runs removeSelected on
     * whatever the adapter reports as checked at that moment; cancelling does nothing beyond the
     * dismiss handling.
     */
    public void showRemoveConfirm() {
        MyAlertDialog dialog = new MyAlertDialog(getContext());
        dialog.setMessage("确定不在这些主播贡献榜中隐身");
        dialog.setNegativeButtonText(getString(air.tv.douyu.king.R.string.dialog_cancel));
        dialog.showPositiveButton(getString(air.tv.douyu.king.R.string.dialog_ok));
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {
                removeSelected();
            }

            @Override
            public void onNegative() {

            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only the long-press path sets selectedView, so only then does dismissal clear
                // the highlight and all checked items. A selection made in edit mode survives the
                // dismissal.
                if (selectedView != null) {
                    selectedView.setSelected(false);
                    selectedView = null;
                    adapter.clearChecked();
                }
            }
        });
        dialog.show();
    }


    /**
     * Left empty; the toolbar comes from this activity's layout and is configured in initView.
     */
    @Override
    public void addToolBar(int color) {

    }

    @Override
    protected void setToolBarInfo() {

    }

    private void removeRooms(String roomIds) {
        // The rooms to restore are sent as one comma-joined id string built by removeSelected.
        // The loading message shows while the request runs and is dismissed in onComplete.
        loadingDialog.showLoadingMessage("正在操作");
        APIHelper.getInstance().cancelInvisibility(rankingType, roomIds, new DefaultStringCallback() {
            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess3(String result) {
                // On success the list reloads from offset 0 without the full loading state, and
                // edit mode is left, which also clears checks and resets the buttons.
                ToastUtils.showToast("操作成功");
                loadRooms(false, true);
                if (adapter.isEditMode()) {
                    setEditMode(false);
                }
            }

            @Override
            public void onFailure2(String errorCode, String message) {
                // Error code -12343 gets a generic failure toast; any other code shows the message
                // returned with the failure.
                if (TextUtils.equals("-12343", errorCode)) {
                    ToastUtils.showToast("操作失败");
                } else {
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    /**
     * showLoading decides whether the list switches to its loading state with pull-to-refresh
     * disabled meanwhile; reset is passed on to requestRooms. When offline no request is sent: the
     * empty state is shown and any running refresh is ended.
     */
    private void loadRooms(boolean showLoading, final boolean reset) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), getString(air.tv.douyu.king.R.string.network_disconnect), air.tv.douyu.king.R.id.notify_follow, null);
            promptWrapper.showEmptyState();
            mListView.onRefreshComplete();
        } else {
            if (showLoading) {
                promptWrapper.showLoadingState();
                mListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            requestRooms(reset);
        }
    }

    private void requestRooms(final boolean reset) {
        if (reset) {
            offset = 0;
        }
        // Requests a page of 20 rooms starting at offset.
        APIHelper.getInstance().getInvisibilityList(rankingType, offset, 20, new DefaultStringCallback() {
            @Override
            public void onSuccess3(String result) {
                JSONObject json = JSON.parseObject(result);
                int total = json.getInteger("total");
                List<RoomBean2> roomList = JSON.parseArray(json.getString("room_list"), RoomBean2.class);
                // A missing or short page marks the last page. For example, with 20 rooms held and
                // 7 returned, the list becomes the last page and offset becomes 27.
                if (roomList == null || roomList.size() < 20) {
                    mListView.setIsLastPage(true);
                } else {
                    mListView.setIsLastPage(false);
                }
                // A reset clears the old rooms only when the response arrives, so the previous
                // list stays visible while the request runs.
                if (reset) {
                    rooms.clear();
                }
                Util.addAll(roomList, rooms);
                adapter.notifyDataSetChanged();
                // The label shows the server's total, which can exceed the number of rooms loaded
                // so far.
                mCountTv.setText(Html.fromHtml(getString(air.tv.douyu.king.R.string.ranking_invisibility_count, total)));

                if (rooms.size() == 0) {
                    promptWrapper.showContent();
                }
                // Keeping offset equal to the loaded size makes the next non-reset request start
                // right after the last room held.
                offset = rooms.size();
                // New rows change whether all items are checked, so the button labels are
                // recomputed.
                updateButtons();
            }

            @Override
            public void onFailure2(String errorCode, String message) {
                // Code -12343 is shown as an empty list; any other code shows the network-error
                // state plus the failure message.
                if (TextUtils.equals("-12343", errorCode)) {
                    promptWrapper.showEmptyState();
                } else {
                    promptWrapper.showNetworkError();
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onStart() {
                // When a request starts, pull from start is enabled and any refresh in progress is
                // ended.
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mListView.onRefreshComplete();
            }
        });
    }

    @OnClick(com.evmeto.bridge.R.id.btn_back)
    public void clickBackBtn(View view) {
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts from the first page without the full loading state.
        offset = 0;
        loadRooms(false, true);
    }

    @OnClick(air.tv.douyu.king.R.id.action_edit)
    public void doEditAction() {
        // Edit mode is entered only when the adapter has at least one row; a second tap leaves it.
        if (adapter.isEditMode()) {
            setEditMode(false);
        } else {
            if (adapter.getCount() > 0) {
                setEditMode(true);
            }
        }
    }

    @OnClick(air.tv.douyu.king.R.id.btn_select_all)
    public void doSelectAllAction() {
        // Toggles between clearing every check and checking every item, relabeling the button to
        // match; updateButtons then refreshes the remove button's count.
        if (adapter.isAllChecked()) {
            adapter.clearChecked();
            mSelectAllBtn.setText(getString(air.tv.douyu.king.R.string.select_all));
        } else {
            adapter.checkAll();
            mSelectAllBtn.setText(getString(com.evmeto.bridge.R.string.cancel));
        }
        updateButtons();
    }

    @OnClick(air.tv.douyu.king.R.id.btn_remove)
    public void clickRemoveBtn() {
        // Removal needs at least one checked room; otherwise a toast asks the user to pick one.
        if (adapter.getCheckedList().size() <= 0) {
            ToastUtils.showToast("请至少选择一项");
        } else {
            showRemoveConfirm();
        }
    }

    private void removeSelected() {
        // Joins the checked room ids with commas and no trailing separator: ids 12, 34 and 56 give
        // "12,34,56", and a single id 12 gives "12".
        List<RoomBean2> selected = adapter.getCheckedList();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < selected.size(); i++) {
            RoomBean2 room = selected.get(i);
            ids.append(room.getRoomId());
            if (i < selected.size() - 1) {
                ids.append(",");
            }
        }
        removeRooms(ids.toString());
    }

    private void updateButtons() {
        // The select-all button reads cancel only while every item is checked.
        if (adapter.isAllChecked()) {
            mSelectAllBtn.setText(getString(com.evmeto.bridge.R.string.cancel));
        } else {
            mSelectAllBtn.setText(getString(air.tv.douyu.king.R.string.select_all));
        }
        // With checked items the remove button is enabled and labeled with the count, e.g. 3
        // checked formats remove_with_params with 3; with none it is disabled and shows the plain
        // label.
        if (adapter.getCheckedCount() > 0) {
            mRemoveBtn.setEnabled(true);
            mRemoveBtn.setText(getString(air.tv.douyu.king.R.string.remove_with_params, adapter.getCheckedCount()));
        } else {
            mRemoveBtn.setEnabled(false);
            mRemoveBtn.setText(getString(air.tv.douyu.king.R.string.remove));
        }
    }

    private void setEditMode(boolean isEdit) {
        adapter.setEditMode(isEdit);
        if (adapter.isEditMode()) {
            mEditAction.setText(air.tv.douyu.king.R.string.finish);
            // The bottom bar slides from its own height to 0 over 300 ms. The list gets 44dp of
            // bottom padding so its last rows are not hidden behind the bar.
            TranslateAnimation ta = new TranslateAnimation(0f, 0f, mBottomBar.getHeight(), 0f);
            ta.setDuration(300);
            mBottomBar.setAnimation(ta);
            mBottomBar.setVisibility(View.VISIBLE);
            mListView.getRefreshableView().setPadding(0, 0, 0, DisPlayUtil.dip2px((Context) this, 44.0f));
        } else {
            // Leaving edit mode clears all checks before the bar slides down and the padding is
            // removed.
            adapter.clearChecked();
            mEditAction.setText(air.tv.douyu.king.R.string.text_edit);
            TranslateAnimation ta = new TranslateAnimation(0f, 0f, 0f, mBottomBar.getHeight());
            ta.setDuration(300);
            mBottomBar.setAnimation(ta);
            mBottomBar.setVisibility(View.GONE);
            mListView.getRefreshableView().setPadding(0, 0, 0, 0);
        }
        updateButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first; only a press outside edit mode closes the screen.
        if (adapter.isEditMode()) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens this screen with a plain intent that carries no extras.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, RankingInvisibilityActivity.class);
        activity.startActivity(intent);
    }

    public static void start(Fragment fragment, Bundle bundle) {
        Intent intent = new Intent(fragment.getActivity(), RankingInvisibilityActivity.class);
        fragment.startActivity(intent);
    }
}
