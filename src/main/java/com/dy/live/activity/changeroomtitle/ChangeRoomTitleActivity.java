/*
 * Edits the live room title as the view half of a presenter pair. initData attaches this activity
 * to the presenter, initListeners asks it to load the current name, and the commit button hands
 * the typed text to presenter.commitTitle. The presenter answers through the IChangeRoomTitleView
 * methods: it fills or resets the field, shows the review status, shows toasts, toggles a loading
 * dialog, and on success finishes with RESULT_OK carrying the "newRoomTitle" extra. Analytics dots
 * are sent when the page opens, when the field is clicked and when the title is submitted, and the
 * presenter is detached in onDestroy.
 */
package com.dy.live.activity.changeroomtitle;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.BaseActivity;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.widgets.dialog.IDismissListener;
import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.util.DeviceUtils;

/**
 * 修改直播间标题Activity
 * <p>
 */

public class ChangeRoomTitleActivity extends BaseActivity implements IChangeRoomTitleView {
    private static final String TAG = "ZC_ChangeRoomTitleActivity";

    /**
     * Review status codes sent as strings, compared in showRoomName against bean.getStatus().
     */
    private static final String STATUS_CHECKING = "1";
    private static final String STATUS_FAILED = "2";

    private EditText roomNameEdit;
    private TextView checkingTipView;
    private TextView lengthLimitView;

    private InputMethodManager inputMethodManager;
    /**
     * Created together with the activity, so its Handler binds to the thread that builds the
     * activity.
     */
    private ChangeRoomTitlePresenter presenter = new ChangeRoomTitlePresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PointManager.getInstance().sendDot("show_live_title|page_pliveset");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_room_title;
    }

    @Override
    protected void initData() {
        // initViews uses inputMethodManager, so it depends on initData having run first.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        presenter.attachView(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews() {
        TextView actionbarTitle = (TextView) findViewById(R.id.actionbar_title);
        actionbarTitle.setText("标题");
        checkingTipView = (TextView) findViewById(R.id.txt_is_checking);
        lengthLimitView = (TextView) findViewById(R.id.tv_textLengthLimit);

        roomNameEdit = (EditText) findViewById(R.id.edt_roomName);
        roomNameEdit.requestFocus();
        // Opens the keyboard at once so the user can start typing without tapping the field.
        inputMethodManager.showSoftInput(roomNameEdit, InputMethodManager.SHOW_FORCED);
        roomNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PointManager.getInstance().sendDot("click_live_title_modify|page_pliveset");
            }
        });
        TextView commitView = (TextView) findViewById(R.id.commit);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().sendDot("click_live_title_modify_submit|page_pliveset");
                // The raw text is sent untrimmed, so spaces count toward the presenter's 5 to 20
                // length check: "  abc " has 6 characters and passes.
                DeviceUtils.hideKeyboardFromActivity(ChangeRoomTitleActivity.this);
                String newTitle = roomNameEdit.getText().toString();
                presenter.commitTitle(newTitle);
            }
        });
    }

    @Override
    protected void initListeners() {
        presenter.loadRoomName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with presenter.attachView in initData.
        presenter.detachView();
    }

    private void finishWithAnimation() {
        finish();
        // Applied right after finish so the closing uses the 200 fade animations instead of the
        // default transition.
        overridePendingTransition(R.anim.fade_in_200, R.anim.fade_out_200);
    }

    /**
     * 更新直播间标题 UI
     */
    @Override
    public void showRoomName(RoomNameStatusBean bean) {
        // A null bean leaves the field and the tip exactly as they were.
        if (bean != null) {
            MasterLog.g(TAG, bean.toString());
            String oldName = bean.getOldName();
            String newName = bean.getNewName();
            String status = bean.getStatus();

            // Prefers the server's current name and also writes it into the shared room bean;
            // otherwise falls back to the name cached in that bean, if there is one.
            if (!TextUtils.isEmpty(oldName)) {
                roomNameEdit.setText(oldName);
                if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
                    UserRoomInfoManager.getInstance().getRoomBean().setName(oldName);
                }
            } else if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
                roomNameEdit.setText(UserRoomInfoManager.getInstance().getRoomBean().getName());
            }

            // Places the cursor after the last character of whatever text was just set.
            roomNameEdit.setSelection(roomNameEdit.getText().length());
            roomNameEdit.requestFocus();
            inputMethodManager.showSoftInput(roomNameEdit, InputMethodManager.SHOW_FORCED);

            // The counter shows the length of the text at this moment, e.g. a 12-character name
            // formats the resource string with 12.
            lengthLimitView.setText(String.format(getResourceString(R.string.text_title_length_count),
                    roomNameEdit.getText().length()));

            // The review tip changes only when review is on (on == 1) and a pending name exists;
            // otherwise its visibility is left untouched.
            boolean isChecking = bean.getOn() == 1;
            if (isChecking && !TextUtils.isEmpty(newName)) {
                switch (status){
                    case STATUS_CHECKING://正在审核
                        checkingTipView.setVisibility(View.VISIBLE);
                        checkingTipView.setText(String.format(getResourceString(R.string.text_name_is_checking), newName));
                        break;
                    case STATUS_FAILED://审核失败
                        checkingTipView.setVisibility(View.VISIBLE);
                        checkingTipView.setText(String.format(getResourceString(R.string.text_name_check_fail), newName));
                        break;
                    default:
                        checkingTipView.setVisibility(View.INVISIBLE);
                        break;
                }

            }
        }
    }

    @Override
    public void resetRoomName() {
        if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
            // Restores the cached room name; if no room bean exists, the field keeps its current
            // text.
            roomNameEdit.setText(UserRoomInfoManager.getInstance().getRoomBean().getName());
        }
        roomNameEdit.setSelection(roomNameEdit.getText().length());
        checkingTipView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showToast(String msg) {
        showToast2(msg);
    }

    @Override
    public void showLoading() {
        // The dismiss listener closes the whole screen, so any dismissal it reports also ends the
        // title edit.
        showProgressDialogWithListener(this, getResourceString(R.string.dialog_loading), true, new IDismissListener() {
            @Override
            public void onDismiss() {
                finishWithAnimation();
            }
        });
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void finishWithTitle(String newRoomTitle) {
        // Hands the submitted title back to the caller with RESULT_OK.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("newRoomTitle", newRoomTitle);
        setResult(RESULT_OK, resultIntent);
        finishWithAnimation();
    }
}
