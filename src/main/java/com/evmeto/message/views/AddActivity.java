package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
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
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mBack = createRow("<  " + getString(R.string.im_add_friend));
        mSearch = createRow(getString(R.string.im_search));
        mQRCode = createRow(getString(R.string.im_my_qrcode));
        root.addView(mBack);
        root.addView(mSearch);
        root.addView(mQRCode);
        setContentView(root);
        if (!"im_theme_half_show".equals(mTheme) && !"im_theme_half_show_anchor".equals(mTheme)) {
            setStatusBarImmerse(this);
        }
    }

    private TextView createRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(Color.BLACK);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        row.setPadding(padding, 0, padding, 0);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return row;
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mQRCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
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
        if (!(context instanceof android.app.Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
