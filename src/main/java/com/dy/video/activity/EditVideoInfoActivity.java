/*
 * Provides the shared screen where a recorded video gets a cover, category, title and description
 * before it is published; subclasses supply onChooseCate and onPublish. initData injects the views
 * and builds the AvatarWindow over mMainLayout, and initViews and onClick both rely on those
 * fields, so initData must run first. Taps reach onClick through the injector's debounced
 * listeners. A cover chosen in the AvatarWindow returns through onActivityResult and is handed
 * back to that window. A TextWatcher keeps a remaining-characters counter for the description up
 * to date.
 */
package com.dy.video.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.AvatarWindow;
import com.zhy.http.okhttp.OkHttpUtils;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.view.view.CustomImageView;

public abstract class EditVideoInfoActivity extends BaseVideoActivity {

    private static final String TAG = "V_EditVideoInfoActivity";


    protected static final int MAX_TITLE_LENGTH = 30;
    /**
     * The description limit drives the remaining-count shown in txtContentWatcher; the other two
     * limits are not read in this class.
     */
    protected static final int MAX_DESCRIPTION_LENGTH = 140;
    protected static final int MAX_INPUT_LENGTH = 256;

    /**
     * This field is bound to R.id.textview_config, not to R.id.btnClose; initViews hides the
     * layout's R.id.btnClose and uses this view as the close control.
     */
    @InjectView(R.id.textview_config)
    protected TextView btnClose;

    @InjectView(R.id.actionbar_title)
    protected TextView actionbarTitle;

    @InjectView(R.id.action_bar_right)
    protected TextView actionBarRight;

    @InjectView(R.id.v_img_cover)
    protected CustomImageView vImgCover;

    @InjectView(R.id.v_change_cover)
    protected TextView vChangeCover;

    @InjectView(R.id.v_choose_cate)
    protected TextView vChooseCate;

    @InjectView(R.id.v_edit_title)
    protected EditText vEditTitle;

    @InjectView(R.id.v_edit_description)
    protected EditText vEditDescription;

    @InjectView(R.id.activity_edit_video_info)
    protected FrameLayout mMainLayout;

    @InjectView(R.id.txtContentWatcher)
    protected TextView txtContentWatcher;

    protected Intent intent;

    /**
     * Built in initData once mMainLayout is injected; onClick shows it for cover changes, and
     * onActivityResult feeds the chosen image back to it.
     */
    protected AvatarWindow avatarWindow;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_video_info;
    }

    @Override
    protected void initData() {
        // Must come before the AvatarWindow is created, because mMainLayout is null until
        // injection.
        ButterKnife.inject(this);
        avatarWindow = new AvatarWindow(EditVideoInfoActivity.this, mMainLayout);
    }

    @Override
    protected void initViews() {

        // A touch on the background hides the soft keyboard; returning false leaves the touch to
        // normal handling.
        mMainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DeviceUtils.hideSoftInput(EditVideoInfoActivity.this);
                return false;
            }
        });

        // Found by id from the com.evmeto.yuba R class rather than injected, and kept final so the
        // two field listeners below can scroll it.
        final ScrollView scrollView = (ScrollView) findViewById(com.evmeto.yuba.R.id.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DeviceUtils.hideSoftInput(EditVideoInfoActivity.this);
                return false;
            }
        });

        // Hides the layout's own close view and shows the injected one, whose click goes to the
        // give-up branch of onClick.
        findViewById(R.id.btnClose).setVisibility(View.GONE);
        btnClose.setVisibility(View.VISIBLE);

        actionbarTitle.setText("视频编辑");

        actionBarRight.setVisibility(View.VISIBLE);
        actionBarRight.setText("发布");

        // Touching the title scrolls the form to its bottom; returning false still lets the
        // EditText take focus.
        vEditTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                return false;
            }
        });

        vEditDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                return false;
            }
        });

        vEditDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // Example: a 100-character description gives 140 - 100 = 40, shown in grey; at
                    // 140 characters or more the result is 0 or less and the counter goes blank.
                    int contentLength = MAX_DESCRIPTION_LENGTH - s.toString().length();
                    //有剩余字数，显示提示为剩余字数
                    if (contentLength > 0) {
                        txtContentWatcher.setTextColor(Color.parseColor("#cccccc"));
                        txtContentWatcher.setText(String.valueOf(contentLength));
                    } else {
                        txtContentWatcher.setText("");
                    }
                } else {
                    // A null sequence is treated like a full one and clears the counter.
                    txtContentWatcher.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initListeners() {
    }

    /**
     * These four ids are the ones the injector wires to onClick, so the annotation and the switch
     * below must stay in step.
     */
    @OnClick({R.id.textview_config, R.id.action_bar_right, R.id.v_change_cover, R.id.v_choose_cate})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_config:
                // Closing sends the same give-up dot as the back key in onBackPressed.
                PointManager.getInstance().sendDot("click_record_edit_giveup|page_vrecord");
                finish();
                break;
            case R.id.action_bar_right:
                // On top of the debounced listener, a fast repeat tap skips both the publish dot
                // and onPublish.
                if (!UIUtils.isFastDoubleClick()) {
                    PointManager.getInstance().sendDot("click_record_edit_publish|page_vrecord");
                    onPublish();
                }
                break;
            case R.id.v_change_cover:
                PointManager.getInstance().sendDot("click_record_edit_cover|page_vrecord");
                // Opens the cover picker; the picked image comes back through onActivityResult.
                avatarWindow.show();
                break;
            case R.id.v_choose_cate:
                onChooseCate();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 loads the file the AvatarWindow camera wrote to; code 0 loads the Uri
        // returned in data and does nothing when data is null.
        switch (requestCode) {
            case 1:
                avatarWindow.setImageFromUri(Uri.fromFile(avatarWindow.getCameraFile()));
                break;
            case 0:
                if (data != null) {
                    avatarWindow.setImageFromUri(data.getData());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkHttp requests tagged with this activity once it is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onBackPressed() {
        // A back press logs the same give-up dot as the close button.
        super.onBackPressed();
        PointManager.getInstance().sendDot("click_record_edit_giveup|page_vrecord");
    }

    protected abstract void onChooseCate();

    /**
     * Called from onClick only after the fast double-click check passes.
     */
    protected abstract void onPublish();
}
