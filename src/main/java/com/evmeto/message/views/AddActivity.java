/*
 * Builds the add-friend screen through BaseActivity's setup order: the extra is read, the layout
 * set, three text buttons found and given this activity as click listener. Each click passes a
 * repeat-click guard, then goes back, opens the user search, or opens the QR code screen for the
 * logged-in user's base62 uid.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.module.LoginModule;

/**
 * The add-friend screen: search a user to add, or show the own QR code for others to scan.
 * "from" tells where it was opened from (e.g. im_from_select_friend).
 */
public class AddActivity extends BaseActivity {

    private String mFrom;
    private TextView mBack;
    private TextView mSearch;
    private TextView mQRCode;

    @Override
    protected void initLocalData() {
        mFrom = getIntent().getStringExtra("from");
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_add);
        // Both half-height themes keep the normal status bar; any other theme, including a missing
        // one, draws under a transparent bar.
        if (!"im_theme_half_show".equals(mTheme) && !"im_theme_half_show_anchor".equals(mTheme)) {
            setStatusBarImmerse(this);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mBack = (TextView) findViewById(R.id.tv_add_back);
        mSearch = (TextView) findViewById(R.id.tv_add_search);
        mQRCode = (TextView) findViewById(R.id.tv_add_qrcode);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mQRCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click within 800 ms of the last accepted one is dropped, so a double tap opens only
        // one screen.
        if (isRepeatClick()) {
            return;
        }
        if (v == mBack) {
            onBackPressed();
        } else if (v == mSearch) {
            SearchActivity.start(this);
        } else if (v == mQRCode) {
            QRCodeActivity.start(this, LoginModule.getInstance().getBase62Uid());
        }
    }

    public static void start(Context context) {
        start(context, "");
    }

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, AddActivity.class);
        intent.putExtra("from", from);
        // A non-activity context has no task to join, so the launch needs FLAG_ACTIVITY_NEW_TASK;
        // setFlags replaces any flags already on the intent.
        if (!(context instanceof android.app.Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
