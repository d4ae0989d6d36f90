/*
 * Shows a report screen for one post and sends the reason the user picks to the server. start()
 * launches it only for a logged-in user and passes avatar, name, title, source and id as extras;
 * otherwise it asks for login. onCreate reads those extras first, then binds and fills the views,
 * then attaches click handling, in that order because each step uses the previous step's fields.
 * Five radio buttons share a single selection held in mCheckPosition, and submit reads that value
 * to build a POST request. The screen closes once the request either succeeds or fails.
 */
package com.evmeto.yuba.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.util.SystemUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.utils.ContextUtil;
import com.evtaria.content.widget.SpannableTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 帖子举报页面
 */
public class DynamicReportActivity extends Activity implements View.OnClickListener {

    /**
     * View fields stay null until initView binds them from activity_dynamic_report, so nothing may
     * touch them before that call.
     */
    private SimpleDraweeView mIvAvatar;
    private TextView mTvUserName;
    private SpannableTextView mTvTitle;
    private RadioButton mRadioBtn1;
    private RadioButton mRadioBtn2;
    private RadioButton mRadioBtn3;
    private RadioButton mRadioBtn4;
    private RadioButton mRadioBtn5;
    private ImageView mBack;
    private TextView mSubmit;

    //头像，用户名，文章共同的id
    private String mAvatar = "";
    /**
     * These "" defaults are replaced in initDate by getStringExtra, which yields null for any
     * extra the caller did not put.
     */
    private String mName = "";
    private String mTitle = "";
    /**
     * Holds "1" to "5" for the chosen reason, or "" when none is chosen; it is sent unchanged as
     * the "type" parameter.
     */
    private String mCheckPosition = "";
    /**
     * Sent as "relateId" in the report request.
     */
    private String mId = "";
    /**
     * Read with a default of 0 when the "source" extra is absent, and sent as a decimal string.
     */
    private int mSource;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen; the extra keys here
     * must match the ones read in initDate.
     */
    public static void start(Context context, int source, String avatar, String name, String title, String id) {
        if (LoginUser.isLogin(context)) {
            Intent intent = new Intent(context, DynamicReportActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("user_avatar", avatar);
            intent.putExtra("user_name", name);
            intent.putExtra("user_title", title);
            intent.putExtra("source", source);
            intent.putExtra("id", id);
            context.startActivity(intent);
        } else {
            Yuba.requestLogin(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_report);
        initDate();
        initView();
        initListener();
    }

    private void initDate() {
        Intent intent = getIntent();
        mAvatar = intent.getStringExtra("user_avatar");
        mName = intent.getStringExtra("user_name");
        mTitle = intent.getStringExtra("user_title");
        mId = intent.getStringExtra("id");
        mSource = intent.getIntExtra("source", 0);

    }

    private void initView() {
        mIvAvatar = (SimpleDraweeView) findViewById(R.id.report_user_icon);
        mTvUserName = (TextView) findViewById(R.id.report_user_name);
        mTvTitle = (SpannableTextView) findViewById(R.id.report_text_tittle);
        mRadioBtn1 = (RadioButton) findViewById(R.id.report_btn_1);
        mRadioBtn2 = (RadioButton) findViewById(R.id.report_btn_2);
        mRadioBtn3 = (RadioButton) findViewById(R.id.report_btn_3);
        mRadioBtn4 = (RadioButton) findViewById(R.id.report_btn_4);
        mRadioBtn5 = (RadioButton) findViewById(R.id.report_btn_5);
        mBack = (ImageView) findViewById(R.id.report_icon_back);
        mSubmit = (TextView) findViewById(R.id.report_submit);

        //显示数据到相应UI
        mIvAvatar.setImageURI(Uri.parse(mAvatar));
        mTvUserName.setText(mName);
        mTvTitle.setContent(mTitle);
        // The title shows at most five lines, however long mTitle is.
        mTvTitle.setMaxLines(5);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        mRadioBtn1.setOnClickListener(this);
        mRadioBtn2.setOnClickListener(this);
        mRadioBtn3.setOnClickListener(this);
        mRadioBtn4.setOnClickListener(this);
        mRadioBtn5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each reason button works as a toggle. Tapping the one already chosen unchecks it, sets
        // the yb_bg_corners_999 submit background and clears the choice. Tapping another unchecks
        // the other four, sets yb_bg_corners_f70 and records the new choice. For example, with "2"
        // chosen, tapping button 4 gives "4"; tapping button 4 again gives "".
        int id = v.getId();
        if (id == R.id.report_btn_1) {
            if (mCheckPosition.equals("1")) {
                mRadioBtn1.setChecked(false);
                mSubmit.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_999));
                setCheckPosition(6);
            } else {
                mRadioBtn2.setChecked(false);
                mRadioBtn3.setChecked(false);
                mRadioBtn4.setChecked(false);
                mRadioBtn5.setChecked(false);
                mSubmit.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_f70));
                setCheckPosition(1);
            }
        } else if (id == R.id.report_btn_2) {
            if (mCheckPosition.equals("2")) {
                mRadioBtn2.setChecked(false);
                mSubmit.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_999));
                setCheckPosition(6);
            } else {
                mRadioBtn1.setChecked(false);
                mRadioBtn3.setChecked(false);
                mRadioBtn4.setChecked(false);
                mRadioBtn5.setChecked(false);
                mSubmit.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_f70));
                setCheckPosition(2);
            }
        } else if (id == R.id.report_btn_3) {
            if (mCheckPosition.equals("3")) {
                mRadioBtn3.setChecked(false);
                mSubmit.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_999));
                setCheckPosition(6);
            } else {
                mRadioBtn1.setChecked(false);
                mRadioBtn2.setChecked(false);
                mRadioBtn4.setChecked(false);
                mRadioBtn5.setChecked(false);
                mSubmit.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_f70));
                setCheckPosition(3);
            }
        } else if (id == R.id.report_btn_4) {
            if (mCheckPosition.equals("4")) {
                mRadioBtn4.setChecked(false);
                mSubmit.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_999));
                setCheckPosition(6);
            } else {
                mRadioBtn1.setChecked(false);
                mRadioBtn2.setChecked(false);
                mRadioBtn3.setChecked(false);
                mRadioBtn5.setChecked(false);
                mSubmit.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_f70));
                setCheckPosition(4);
            }
        } else if (id == R.id.report_btn_5) {
            if (mCheckPosition.equals("5")) {
                mRadioBtn5.setChecked(false);
                mSubmit.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_999));
                setCheckPosition(6);
            } else {
                mRadioBtn1.setChecked(false);
                mRadioBtn2.setChecked(false);
                mRadioBtn3.setChecked(false);
                mRadioBtn4.setChecked(false);
                mSubmit.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_f70));
                setCheckPosition(5);
            }
        } else if (id == R.id.report_icon_back) {
            finish();
        } else if (id == R.id.report_submit) {      //提交举报
            // Length 1 means one of "1" to "5" is chosen; an empty value shows the "请选择" prompt
            // instead.
            if (mCheckPosition.length() == 1) {
                // Without a network connection it only shows a toast and keeps the screen open, so
                // the user can try again.
                if (SystemUtil.isNetworkConnected(DynamicReportActivity.this)) {
                    report(mCheckPosition);
                } else {
                    Toast.makeText(DynamicReportActivity.this, R.string.yuba_no_connect_retry_after, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(DynamicReportActivity.this, "请选择", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Builds the body from source, the chosen type and the post id. The header helper takes the
     * same path, parameter map and method as the request.
     */
    private void report(String checkPosition) {
        Map<String, String> params = new HashMap<>();
        params.put("source", mSource + "");
        params.put("type", checkPosition);
        params.put("relateId", mId);
        Map<String, String> header = new HeaderHelper().getHeaderMap(ContextUtil.getContext(), "wb/v3/report", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .report(header, params).enqueue(new DefaultCallback<String>(ContextUtil.getContext()) {
            @Override
            public void onResponse(String response) {
                Toast.makeText(DynamicReportActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure() {
                finish();
            }
        });

    }

    /**
     * Values 1 to 5 become the matching string and 6 clears the choice; any other number leaves
     * mCheckPosition as it was.
     */
    private void setCheckPosition(int position) {
        switch (position) {
            case 1:
                mCheckPosition = "1";
                break;
            case 2:
                mCheckPosition = "2";
                break;
            case 3:
                mCheckPosition = "3";
                break;
            case 4:
                mCheckPosition = "4";
                break;
            case 5:
                mCheckPosition = "5";
                break;
            case 6:
                mCheckPosition = "";
                break;
        }
    }
}
