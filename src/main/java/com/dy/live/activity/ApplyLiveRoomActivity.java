/*
 * Collects a live-room application: the user picks a category in a separate picker screen, types a
 * phone number and keeps the agreement box ticked, then submits it to the server. The picker's
 * reply arrives in onActivityResult and is kept in tagId and categoryId. On submit, commitApply
 * checks the box, and requestApply rejects empty category or phone values before sending the
 * request. On success it stores "has_room" as "1", opens the live home page and closes this
 * screen.
 */
package com.dy.live.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.live.activity.modifycategory.ModifyLiveCategoryActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.widgets.dialog.IDismissListener;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

public class ApplyLiveRoomActivity extends BaseActivity implements CategoryParams {

    /**
     * Request code that lets onActivityResult tell the category picker's reply apart from any
     * other result.
     */
    private static final int REQUEST_CODE_CATEGORY = 0x101;
    private TextView categoryText;
    private CheckBox agreeCheckBox;
    private EditText phoneEdit;
    private TextView commitButton;
    /**
     * Starts empty, so submitting before a category is picked fails the check in requestApply with
     * the "bad category data" toast.
     */
    private String tagId = "";
    /**
     * Defaults to "0" rather than empty, so this value alone never fails the emptiness check in
     * requestApply.
     */
    private String categoryId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_live_room;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText(R.string.title_applyLiveRoom);

        // 手机号码
        phoneEdit = (EditText) findViewById(R.id.edt_phone_num);

        // 是否同意立直播规定的复选框
        agreeCheckBox = (CheckBox) findViewById(R.id.check_box1);
        // Runs before the listener is attached, so the listener is not called here while
        // commitButton is still unassigned.
        agreeCheckBox.setChecked(true);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking disables submit; commitApply still checks the box itself as a second
                // guard.
                commitButton.setEnabled(isChecked);
            }
        });

        // 选择分类
        categoryText = (TextView) findViewById(R.id.set_live_cate);
        categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategoryPicker();
            }
        });

        // 直播规则
        TextView rule = (TextView) findViewById(R.id.readme);
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLiveRules();
            }
        });

        // 提交
        commitButton = (TextView) findViewById(R.id.commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitApply();
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_CATEGORY:
                    if (data != null) {
                        // A missing category extra falls back to "0", so a reply that carries only
                        // a tag id still passes validation.
                        categoryId = data.getStringExtra("apply_3ID");
                        if (categoryId == null) {
                            categoryId = "0";
                        }
                        // This may be null if the picker omits it; requestApply then rejects it
                        // through TextUtils.isEmpty.
                        tagId = data.getStringExtra("apply_tagId");
                        categoryText.setText(data.getStringExtra("apply_tagName"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void openCategoryPicker() {
        Intent intent = new Intent(this, ModifyLiveCategoryActivity.class);
        intent.putExtra("isForApply", true);
        intent.putExtra("isVertical", true);
        String cate_name = categoryText.getText().toString();
        // The current label text goes to the picker so it can show the present choice; before any
        // pick this is the layout's default text.
        intent.putExtra("tmpCate", cate_name);
        startActivityForResult(intent, REQUEST_CODE_CATEGORY);
    }

    private void openLiveRules() {
        H5WebActivity.start(this, WebPageType.LIVE_RULES);
    }

    /**
     * 提交申请
     */
    private void commitApply() {
        // 检查是否同意立直播协议
        if (!agreeCheckBox.isChecked()) {
            showToast2(getString(R.string.text_live_rule_tips));
            return;
        }

        String phoneNum = phoneEdit.getText().toString();

        requestApply(tagId, phoneNum, categoryId);
    }

    /**
     * 请求申请直播
     *
     * @param tagId     分类id/频道id
     * @param phone     手机号
     * @param categoryId 入驻大分类1
     */
    private void requestApply(String tagId, String phone, String categoryId) {
        // Example: with no category picked, tagId is "" and this toast appears, so no request is
        // sent.
        if (TextUtils.isEmpty(tagId) || TextUtils.isEmpty(categoryId)) {
            showToast2("分类数据有误，请重新选择");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast2("手机号不能为空");
            return;
        }
        // The dialog is cancelable, and its dismiss listener closes the whole screen, so backing
        // out of the progress dialog leaves the application screen.
        showProgressDialogWithListener(this, getString(R.string.text_progressing), true, new IDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        DYApiManager.getInstance().applyLiveRoom(this.tagId, phone, categoryId, new HttpCallback() {
            @Override
            public void onSuccess(Object res, String json) {
                showLongToast(getString(R.string.toast_apply_lroom_success));
                dismissDialog();
                //标记已创建直播间
                UserInfoManger.getInstance().setConfigString("has_room", "1");
                SwitchUtil.openLiveHomePage(ApplyLiveRoomActivity.this);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The server's message is shown as it is and the dialog is dismissed.
                showToast2(msg);

                dismissDialog();
            }

        });
    }

}
