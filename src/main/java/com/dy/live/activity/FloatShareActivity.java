/*
 * Full-screen host that shows the share window for the current user's room as soon as it resumes,
 * and finishes once that window is dismissed. Activity results are forwarded to UMShareAPI so the
 * share SDK receives results from flows it started.
 */
package com.dy.live.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.os.Bundle;

import com.dy.live.bean.RoomBean;
import com.dy.live.common.UserRoomInfoManager;
import com.umeng.socialize.UMShareAPI;

import tv.douyu.misc.share.ShareWindow;
import tv.douyu.view.dialog.ShareLiveWindow;

public class FloatShareActivity extends BaseActivity {

    protected ShareLiveWindow shareLiveWindow;
    /**
     * Stops repeated onResume calls from opening the window again; it is reset only when the
     * window is dismissed.
     */
    private boolean shareWindowShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // Full screen is applied when the base class asks for the layout id.
        setFullScreen();
        return R.layout.activity_float_share2;
    }

    /**
     * Empty overrides skip the base class's status-bar setup and padding.
     */
    @Override
    public void initStatusBar() {
    }

    @Override
    protected void applyStatusBarPadding() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        showShareWindow();
    }

    private void showShareWindow(){
        if(!shareWindowShown){
            shareWindowShown = true;
            // Posted to the root view so it runs from the UI queue after onResume returns.
            findViewById(R.id.activity_float_share2).post(new Runnable() {
                @Override
                public void run() {
                    RoomBean bean = UserRoomInfoManager.getInstance().getRoomBean();
                    // Without a room bean, nothing is shown; the flag stays set, so later resumes
                    // don't retry.
                    if (bean == null) {
                        return;
                    }
                    // The window is created once and reused, but its dismiss listener is set again
                    // each time.
                    if(shareLiveWindow == null) {
                        shareLiveWindow = new ShareLiveWindow(FloatShareActivity.this, ShareWindow.Mode.LIVETOOL_FLOAT, bean);
                    }
                    shareLiveWindow.setOnWindowDismissListener(new ShareLiveWindow.OnWindowDismissListener() {
                        @Override
                        public void onWindowDismissed() {
                            shareWindowShown = false;
                            finish();
                        }
                    });
                    shareLiveWindow.showWindow();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
