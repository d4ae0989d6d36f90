/*
 * Shows the signed-in user's private-letter inbox as a pull-to-refresh swipe list, with an edit
 * mode for batch read and delete and a swipe action for single delete. Pages come from APIHelper,
 * and PersonalLetterCallBack feeds them into the adapter. It then posts to messageHandler, which
 * ends the refresh or load-more animation and disables paging on the last page. Selection state
 * lives on each PersonalLetterModel's check flag, so updateButtons, deleteChecked and
 * markCheckedAsRead all rescan the adapter's models. A confirmation dialog runs the delete chosen
 * by pendingAction, and the delete callback then reloads the list through onRefresh. Loading,
 * empty and error overlays are switched by helpers that first hide all three.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.refreshlistview.RefreshListView;
import com.evmeto.refreshlistview.UpdateTimeID;
import com.evmeto.swipemenurefreshlistview.SwipeMenu;
import com.evmeto.swipemenurefreshlistview.SwipeMenuCreator;
import com.evmeto.swipemenurefreshlistview.SwipeMenuItem;
import com.evmeto.swipemenurefreshlistview.SwipeMenuListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.PersonalLetterAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.PersonalLetterCallBack;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.PersonalLetterModel;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.PersonalLetterAnim;

/**
 * 私信收件箱
 *
 */
public class PersonalLetterActivity extends BaseBackActivity implements RefreshListView.IXListViewListener {

    /**
     * The handler's case labels use the literal values 101 and 102, so these values and those
     * labels have to change together.
     */
    private static int MSG_REFRESH_DONE = 101;
    private static int MSG_LOAD_MORE_DONE = 102;
    /**
     * Static, so it is shared across instances; initViews and the error retry reset it to 1, and
     * loadPage overwrites it from the list view's own page counter before each request.
     */
    private static int pageIndex = 1;

    /**
     * These eight views are filled by ButterKnife.inject in onCreate and drive the loading, empty
     * and error overlays below.
     */
    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;

    public LoadingDialog loadingDialog;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(R.id.empty_layout)
    RelativeLayout empty_layout;
    @InjectView(R.id.empty_icon)
    ImageView empty_icon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonError)
    TextView buttonError;


    private MyAlertDialog alertDialog;
    private Button deleteButton;
    private Button readButton;
    private CheckBox selectAllCheckBox;
    private SwipeMenuListView listView;
    private PersonalLetterAdapter letterAdapter;
    private PersonalLetterAnim animHelper;
    private UserInfoManger userInfoManager;
    private RelativeLayout bottomLayout;

    private List<PersonalLetterModel> letters = new ArrayList<PersonalLetterModel>();
    /**
     * Filled by deleteChecked or markCheckedAsRead with the letters sent in the last batch
     * request, so the read and delete callbacks can update exactly those models.
     */
    private List<PersonalLetterModel> selectedLetters = new ArrayList<PersonalLetterModel>();
    /**
     * Comma-terminated id list built alongside selectedLetters and sent as the request body's id
     * parameter.
     */
    private String selectedIds = "";
    private String pendingDeleteId = "";
    /**
     * Set just before the confirmation dialog is shown, so that onPositive knows whether to run
     * the batch delete or the single delete of pendingDeleteId.
     */
    private int pendingAction = 0;
    private MyAlertDialog.EventCallBack alertCallback = new MyAlertDialog.EventCallBack() {
        @Override
        public void onPositive() {
            switch (pendingAction) {
                case 100: {// 批量删除
                    deleteChecked();
                    break;
                }
                case 101: {// 单个删除
                    deleteLetters(pendingDeleteId);
                    break;
                }
            }
        }

        @Override
        public void onNegative() {
            // NO-OP
        }
    };

    /**
     * The model last chosen through the swipe menu; only its id is passed on, through
     * pendingDeleteId.
     */
    PersonalLetterModel selectedLetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_letter);
        // Must run after setContentView, because it looks up the overlay views in the layout just
        // set.
        ButterKnife.inject(this);
        initViews();
    }

    @Override
    protected void setToolBarInfo(){
        super.setToolBarInfo();
        checkBox_right.setText("编辑");
        checkBox_right.setVisibility(View.VISIBLE);
        checkBox_right.setOnCheckedChangeListener(checkChangedListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.startPageTracking(this, "站内私信");
    }

    /**
     * Builds the dialogs, bottom bar and swipe list, then starts the first load; paging by pull-up
     * starts disabled. Without a connection it goes straight to the error overlay and sends no
     * request.
     */
    private void initViews() {
        alertDialog = new MyAlertDialog(this);
        alertDialog.showButtons();
        alertDialog.setEventCallBack(alertCallback);
        loadingDialog = new LoadingDialog(this);
        userInfoManager = UserInfoManger.getInstance();
        animHelper = new PersonalLetterAnim(this);
        deleteButton = (Button) findViewById(R.id.button_delete_personal_letter);
        deleteButton.setOnClickListener(clickListener);
        readButton = (Button) findViewById(R.id.button_read_personal_letter);
        readButton.setOnClickListener(clickListener);
        selectAllCheckBox = (CheckBox) findViewById(R.id.checkbox_all_personal_letter);
        selectAllCheckBox.setOnCheckedChangeListener(checkChangedListener);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_personal_letter);
        letterAdapter = new PersonalLetterAdapter(this, animHelper);
        listView = (SwipeMenuListView) findViewById(R.id.listview_personal_letter);
        listView.setUpdateTimeId(UpdateTimeID.PERSONAL_LETTER);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setMenuCreator(menuCreator);
        listView.setAdapter(letterAdapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnMenuItemClickListener(menuItemClickListener);
        // Resets the shared static page counter before the first refresh, since a previous
        // instance may have left it higher.
        pageIndex = 1;
        if (SoraApplication.getInstance().isNetworkConnected()) {
            showLoading("加载中");
            onRefresh();
        } else {
            showError();
        }
    }

    /**
     * The page number sent is taken from the list view, so the list view decides which page a
     * refresh or load-more fetches; exceptIds does not reach the request.
     */
    private void loadPage(String exceptIds) {
        pageIndex = listView.getPageIndex();
        APIHelper.getInstance().getPersonalLetters(SoraApplication.getInstance(), "" + pageIndex, createListCallback());
    }

    /**
     * Sends the ids collected by markCheckedAsRead; building the callback shows the loading dialog
     * before the request starts.
     */
    private void markSelectedAsRead() {
        APIHelper.getInstance().readPersonalLetters(SoraApplication.getInstance(), selectedIds, createReadCallback());
    }

    /**
     * Used both for the batch id string and for a single id from the swipe menu.
     */
    private void deleteLetters(String Ids) {
        APIHelper.getInstance().deletePersonalLetters(SoraApplication.getInstance(), Ids, createDeleteCallback());
    }

    /**
     * While edit mode is on and the list has rows, back leaves edit mode by unchecking the toggle,
     * which runs checkChangedListener; otherwise it finishes as usual.
     */
    @Override
    public void onBackPressed() {
        if (checkBox_right.isChecked() && letterAdapter.getCount() != 0) {
            checkBox_right.setChecked(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The refresh flag set here is read back in the list callback to choose between replacing the
     * models and appending them.
     */
    @Override
    public void onRefresh() {
        listView.setRefresh(true);
        loadPage("");
    }

    /**
     * Clears the refresh flag so the result is appended and finished through the load-more
     * message.
     */
    @Override
    public void onLoadMore() {
        listView.setRefresh(false);
        loadPage("");
    }

    /**
     * Passes the list view's flag straight to the adapter, which uses it to decide whether row
     * check boxes animate.
     */
    @Override
    public void onScrollIdleChanged(boolean isByBtn) {
        letterAdapter.setAnimateCheckBox(isByBtn);
    }


    /**
     * Shared by the select-all box and the toolbar edit toggle; both paths end by refreshing the
     * button state and redrawing the list.
     */
    private CheckBox.OnCheckedChangeListener checkChangedListener = new CheckBox.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // With no rows it only shows a toast and returns before changing labels, selections or
            // the bottom bar.
            if (letterAdapter.getCount() == 0) {
                ToastUtils.showToast("暂时不能操作");
                return;
            }
            // Select-all sets every model's check flag, then updateButtons recounts them, so the
            // delete count matches the list.
            if (buttonView == selectAllCheckBox) {
                if (isChecked) {
                    PointManager.getInstance().sendDot("click_prmsg_selall|page_my");
                    buttonView.setText("取消");
                    setAllChecked(true);
                } else {
                    buttonView.setText("全选");
                    setAllChecked(false);
                }
                updateButtons();
                letterAdapter.notifyDataSetChanged();
            } else {
                if (isChecked) {
                    PointManager.getInstance().sendDot("click_prmsg_edit |page_my");
                    buttonView.setText("取消");
                    bottomLayout.setAnimation(animHelper.slideInFromBottom());
                    bottomLayout.setVisibility(View.VISIBLE);
                    letterAdapter.setEditMode(true);
                } else {
                    PointManager.getInstance().sendDot("click_prmsg_cancel|page_my");
                    buttonView.setText("编辑");
                    bottomLayout.setAnimation(animHelper.slideOutToBottom());
                    bottomLayout.setVisibility(View.GONE);
                    letterAdapter.setEditMode(false);
                    // Unchecking select-all here re-enters this listener through its branch when
                    // it was checked, which resets its label; setAllChecked then clears every flag
                    // either way.
                    selectAllCheckBox.setChecked(false);
                    setAllChecked(false);
                }
                updateButtons();
                letterAdapter.setAnimateCheckBox(true);
                letterAdapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Delete only shows the confirmation, leaving the work to alertCallback; mark-as-read needs no
     * confirmation and starts at once.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_delete_personal_letter: {
                    PointManager.getInstance().sendDot("click_prmsg_delete|page_my");
                    // 100 makes alertCallback run deleteChecked once the user confirms.
                    pendingAction = 100;
                    alertDialog.setMessage("确定要删除选中私信？");
                    alertDialog.show();
                    break;
                }
                case R.id.button_read_personal_letter: {
                    PointManager.getInstance().sendDot("click_prmsg_read|page_my");
                    markCheckedAsRead();
                    break;
                }
            }
        }
    };


    /**
     * Counts checked models and enables both bottom buttons only when at least one is checked; for
     * example, three checked letters give the delete label 删除(3).
     */
    private void updateButtons() {
        if (getCheckedCount() == 0) {
            readButton.setTextColor(Color.parseColor("#999999"));
            deleteButton.setTextColor(Color.parseColor("#999999"));
            readButton.setClickable(false);
            deleteButton.setClickable(false);
            deleteButton.setText("删除(0)");
        } else {
            readButton.setTextColor(Color.parseColor("#333333"));
            deleteButton.setTextColor(Color.parseColor("#333333"));
            readButton.setClickable(true);
            deleteButton.setClickable(true);
            deleteButton.setText("删除(" + getCheckedCount() + ")");
        }
    }


    /**
     * Walks all adapter models each call, so the count is always recomputed from the models rather
     * than cached.
     */
    private int getCheckedCount() {
        int checkedCount = 0;
        for (PersonalLetterModel letter : letterAdapter.getModels()) {
            checkedCount = letter.isCheck() ? checkedCount + 1 : checkedCount;
        }
        return checkedCount;
    }


    /**
     * Collects every checked letter regardless of read state; with checked ids 5 and 9 the request
     * string is "5,9,". Nothing is sent when none is checked.
     */
    private void deleteChecked() {
        selectedLetters.clear();
        selectedIds = "";
        for (PersonalLetterModel letter : letterAdapter.getModels()) {
            if (letter.isCheck()) {
                selectedLetters.add(letter);
                selectedIds += letter.id + ",";
            }
        }
        if (selectedLetters.size() != 0) {
            deleteLetters(selectedIds);
        }
    }


    /**
     * Only letters that are checked and not yet read are sent; if every checked letter is already
     * read, a toast is shown and no request is made.
     */
    private void markCheckedAsRead() {
        selectedLetters.clear();
        selectedIds = "";
        for (PersonalLetterModel letter : letterAdapter.getModels()) {
            if (letter.isCheck() && !letter.isRead()) {
                selectedLetters.add(letter);
                selectedIds += letter.id + ",";
            }
        }
        if (selectedLetters.size() == 0) {
            ToastUtils.showToast("选中的私信已经是已读了");
        } else {
            markSelectedAsRead();
        }
    }


    /**
     * Changes only the model flags; callers redraw the list afterwards.
     */
    private void setAllChecked(boolean isChecked) {
        for (PersonalLetterModel letter : letterAdapter.getModels()) {
            letter.setCheck(isChecked);
        }
    }


    /**
     * Adds a single item to each row's swipe menu, so the click listener only needs to handle
     * index 0.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteTheRoom = new SwipeMenuItem(getApplicationContext());
            deleteTheRoom.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,0x25)));
            // The item width is 90 dp converted to pixels for the current screen density.
            int i = DisPlayUtil.dip2px(getApplicationContext(),90.0F);
            deleteTheRoom.setWidth(i);
            deleteTheRoom.setTitle("删除");
            deleteTheRoom.setTitleSize(14);
            deleteTheRoom.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteTheRoom);
        }
    };
    /**
     * Records the swiped row's id and sets pendingAction to 101, so the delete happens only after
     * the dialog's positive button.
     */
    private SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            switch (index) {
                case 0: {// 删除
                    selectedLetter = letterAdapter.getModel(position);
                    pendingDeleteId = selectedLetter.id;
                    pendingAction = 101;
                    alertDialog.setMessage("确定要删除该私信？");
                    alertDialog.show();
                    break;
                }
            }
            return false;
        }
    };

    /**
     * Position 0 is skipped, and position n maps to adapter model n - 1.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position - 1 >= 0) {
                PointManager.getInstance().sendDot("click_prmsg_item|page_my");
                PersonalLetterModel letter = letterAdapter.getModel(position - 1);
                // In edit mode a tap toggles the model's check flag and updates that row's check
                // box and background directly, then recounts the buttons, without a full list
                // redraw.
                if (letterAdapter.getEditMode()) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_edit_personal_letter);
                    RelativeLayout item_layout = (RelativeLayout) view.findViewById(R.id.linearlayout_item);
                    if (letter.isCheck()) {
                        letter.setCheck(false);
                        item_layout.setBackgroundColor(Color.WHITE);
                        checkBox.setChecked(false);
                    } else {
                        letter.setCheck(true);
                        item_layout.setBackgroundColor(Color.parseColor("#220000ff"));
                        checkBox.setChecked(true);
                    }
                    updateButtons();
                } else {
                    // Outside edit mode the letter is marked read only locally, by setting status
                    // to "1" as the read callback does, before its detail screen opens with the
                    // letter id.
                    letter.status = "1";
                    letterAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(PersonalLetterActivity.this, PersonalLetterInfoActivity.class);
                    intent.putExtra("id", letter.id);
                    startActivity(intent);
                }
            }
        }
    };


    /**
     * Runs the end-of-load steps on the main thread; case 101 matches MSG_REFRESH_DONE and case
     * 102 matches MSG_LOAD_MORE_DONE.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The superclass dispatch runs first, and the switch on msg.what then runs for every
            // message.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 101: {//MSG_REFRESH_DONE
                    // Pull-up paging is switched off once the page count carried by the first
                    // model is at most the current page; for example, pages 3 at pageIndex 3
                    // disables it, while pageIndex 2 leaves it as it was.
                    if (letterAdapter.getCount() > 0 && letterAdapter.getModel(0).pages <= pageIndex) {
                        listView.setPullLoadEnable(false);
                    }
                    listView.setSelection(0);
                    updateButtons();
                    // msg.obj is true from a successful refresh and false from a failed one, and
                    // is parsed back into the flag passed to stopRefresh.
                    listView.stopRefresh(Boolean.parseBoolean(msg.obj.toString()));
                    listView.refreshHeaderTime();
                    break;
                }
                case 102: {//MSG_LOAD_MORE_DONE
                    if (letterAdapter.getCount() > 0 && letterAdapter.getModel(0).pages <= pageIndex) {
                        listView.setPullLoadEnable(false);
                    }
                    listView.stopLoadMore();
                    break;
                }
            }
        }
    };

    /**
     * Handles both refresh and load-more results, and tells them apart by the list view's refresh
     * flag set in onRefresh or onLoadMore.
     */
    private PersonalLetterCallBack createListCallback() {
        return new PersonalLetterCallBack(getBaseHandler()) {

            @Override
            public void onComplete() {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                }
            }

            @Override
            public void onSuccess(List<PersonalLetterModel> lettersList) {
                hideStates();
                loadingDialog.hide();
                // A refresh replaces all models and resets select-all first, so the old selection
                // label does not outlive the old rows; an empty result shows the empty overlay.
                if (listView.getRefresh()) {
                    selectAllCheckBox.setChecked(false);
                    letterAdapter.clearModels();
                    letterAdapter.addModels(lettersList);
                    if (letterAdapter.getCount() <= 0) {
                        showEmpty("数据为空");
                    }
                    Message msg = new Message();
                    msg.what = MSG_REFRESH_DONE;
                    msg.obj = true;
                    // The refresh-done message is posted 1000 ms later with true, so the refresh
                    // header is closed after that delay.
                    messageHandler.sendMessageDelayed(msg, 1000);
                } else {
                    MasterLog.g("page", lettersList.get(0).pages + "__" + pageIndex);
                    // Load-more appends the page to the models already shown, and the done message
                    // is sent at once.
                    letterAdapter.addModels(lettersList);
                    messageHandler.sendEmptyMessage(MSG_LOAD_MORE_DONE);
                }
            }

            @Override
            public void onFailure2(String errorCode, String errorMessage) {
                // Steps the shared page counter back by one, then shows the error overlay and
                // closes the refresh with false or ends load-more.
                --pageIndex;
                loadingDialog.hide();
                ToastUtils.showToast("数据刷新失败");
                showError();
                if (listView.getRefresh()) {
                    if (letterAdapter.getCount() <= 0) {
                    }
                    Message msg = new Message();
                    msg.what = MSG_REFRESH_DONE;
                    msg.obj = false;
                    messageHandler.sendMessage(msg);
                } else {
                    messageHandler.sendEmptyMessage(MSG_LOAD_MORE_DONE);
                }
            }
        };
    }


    /**
     * Shows the loading dialog as soon as the callback is built, which happens while the read
     * request is being set up.
     */
    private DefaultStringCallback createReadCallback() {
        loadingDialog.showLoadingMessage("请稍后...");
        return new DefaultStringCallback() {

            @Override
            public void onComplete() {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                }
            }

            @Override
            public void onSuccess3(String response) {
                loadingDialog.dismiss();
                checkBox_right.setChecked(false);
                ToastUtils.showToast("私信状态设置成功");
                // On success every letter sent is marked read locally with status "1", after
                // unchecking the edit toggle, which leaves edit mode and clears all checks.
                for (PersonalLetterModel letter : selectedLetters) {
                    letter.status = "1";
                }
                updateButtons();
                letterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure2(String errorCode, String errorMessage) {
                ToastUtils.showToast("私信状态设置失败，服务器异常");
                loadingDialog.dismiss();
            }
        };
    }


    /**
     * Like the read callback, building it shows the loading dialog before the delete request is
     * sent.
     */
    private DefaultStringCallback createDeleteCallback() {
        loadingDialog.showLoadingMessage("请稍后...");
        return new DefaultStringCallback() {

            @Override
            public void onComplete() {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                }
            }

            @Override
            public void onSuccess3(String strResult) {
                // Unchecking the toggle leaves edit mode through checkChangedListener before the
                // list reloads.
                checkBox_right.setChecked(false);
                ToastUtils.showToast("私信删除成功");
                loadingDialog.showLoadingMessage("正在刷新私信");
                // The reload is a full refresh, whose success path hides the loading dialog and
                // rebuilds the list without the deleted letters.
                onRefresh();
            }

            @Override
            public void onFailure2(String errorCode, String errorMessage) {
                ToastUtils.showToast("私信删除失败，服务器异常");
                loadingDialog.dismiss();
                // When edit mode is off, the check flags of the letters from the last batch
                // collection are cleared.
                if (!letterAdapter.getEditMode()) {
                    for (PersonalLetterModel letter : selectedLetters) {
                        letter.setCheck(false);
                    }
                }
            }
        };
    }

    //------------------------------------------------------------------------------------------------

    protected void showLoading(String tip) {
        // Hiding all overlays first keeps only one of loading, empty or error visible at a time.
        hideStates();
        load_layout.setBackgroundColor(Color.parseColor("#eeeeee"));
        load_layout.setVisibility(View.VISIBLE);
        // The cast on the next line requires load_anim to be an animation drawable, which is then
        // started.
        imageViewLoading.setImageResource(R.drawable.load_anim);
        ((AnimationDrawable) imageViewLoading.getDrawable()).start();
        textViewMessage.setText(tip);
    }

    protected void showEmpty(String tip) {
        hideStates();
        empty_layout.setBackgroundColor(Color.parseColor("#eeeeee"));
        buttonEmpty.setVisibility(View.GONE);//默认隐藏按键
        empty_layout.setVisibility(View.VISIBLE);
        textViewMessage.setText(tip);
    }

    /**
     * The retry listener is set again on each call; a retry resets the page to 1 and either
     * reloads or, with no connection, shows this overlay again.
     */
    protected void showError() {
        hideStates();
        error_layout.setBackgroundColor(Color.parseColor("#eeeeee"));
        error_layout.setVisibility(View.VISIBLE);
        buttonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                if (SoraApplication.getInstance().isNetworkConnected()) {
                    showLoading("加载中");
                    onRefresh();
                } else {
                    showError();
                }
            }
        });
    }

    /**
     * Used by every show helper and by a successful list load, which clears whatever overlay was
     * visible.
     */
    protected void hideStates() {
        load_layout.setVisibility(View.GONE);
        empty_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
    }
}//end of PersonalLetterActivity
