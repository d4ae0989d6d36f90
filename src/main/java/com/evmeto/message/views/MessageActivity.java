/*
 * Entry screen of the messaging module. It hosts HomeFragment in a container and reads the type
 * extra of each incoming intent to open the search, chat, friend apply or stranger screen on top.
 * The shared-preference flag im_message_activity_start is set true in onCreate and false in
 * onDestroy. Launches come through the static start and startHalf methods, and the two half themes
 * change status-bar immersion and the values passed to the enter and exit calls.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.message.R;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.fragment.HomeFragment;
import com.evmeto.message.utils.Util;

/**
 * IM入口Activity
 */
public class MessageActivity extends BaseActivity {
    private String mFid;
    private HomeFragment mHomeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标记im入口MessageActivity启动状态
        DataManager.getSharePrefreshHelper().setBoolean("im_message_activity_start", true);
        // Both half themes pass 1 to setActivityIn; any other theme passes 0.
        boolean isHalfIn = "im_theme_half_show".equals(mTheme) || "im_theme_half_show_anchor".equals(mTheme);
        setActivityIn(isHalfIn ? 1 : 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 当前activity处于显示状态，点击通知消息，消息回调会加载当前HomeFragment
        if(mHomeFragment != null)
            mHomeFragment.mTopTabView.setSelectTab(0);
        startOtherActivity(intent);
    }

    @Override
    protected void initContentView() {
        // 添加一个FrameLayout容器用于切换Fragment
        setContentView(R.layout.im_activity_container);
        if (!"im_theme_half_show".equals(mTheme) && !"im_theme_half_show_anchor".equals(mTheme)) {
            setStatusBarImmerse(this);
        }
    }

    @Override
    protected void initLocalData() {
        // A first launch routes through the same method that onNewIntent uses.
        startOtherActivity(getIntent());
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void addFragment() {
        mHomeFragment = new HomeFragment();
        Bundle args = new Bundle();
        // mFid comes from startOtherActivity, and a null or empty value is passed as an empty
        // string.
        args.putString("fid", TextUtils.isEmpty(mFid) ? "" : mFid);
        args.putString("theme", mTheme);
        mHomeFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.im_fl_container, mHomeFragment).commitAllowingStateLoss();
    }

    /**
     * 启动其他界面
     */
    private void startOtherActivity(Intent intent) {
        // Each intent overwrites mFid, so a later intent without fid clears it.
        mFid = intent.getStringExtra("fid");
        String startType = intent.getStringExtra("type");
        if (!TextUtils.isEmpty(startType)) {
            // Unknown types and im_notification_message open nothing, and chat opens only with a
            // non-empty fid.
            switch (startType) {
                case "im_search_activity":
                    SearchActivity.start(this);
                    break;
                case "im_chat_activity":
                    if (!TextUtils.isEmpty(mFid)) {
                        ChatActivity.start(this, mFid);
                    }
                    break;
                case "im_notification_friendApply":
                    FriendApplyActivity.start(this);
                    break;
                case "im_notification_stranger":
                    StrangerActivity.start(this);
                    break;
                case "im_notification_message":
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (isRepeatClick()) {
            return;
        }
        if (id == R.id.iv_main_back) {
            onBackPressed();

        } else if (id == R.id.iv_main_add) {
            AddActivity.start(this);
        }
    }

    /**
     * 开启MessageActivity
     *
     * @param context
     */
    public static void start(Context context, String startType) {
        // Delegates with an empty fid.
        start(context, startType, "");
    }

    /**
     * 开启MessageActivity，包含ChatActivity和SearchActivity
     *
     * @param context
     * @param startType
     * @param fid
     */
    public static void start(Context context, String startType, String fid) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("type", startType);
        intent.putExtra("fid", fid);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity Context such as an
        // application or service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 开启MessageActivity，包含ChatActivity和SearchActivity
     *
     * @param context
     * @param startType
     * @param fid
     */
    public static void start(Context context, String startType, String fid, String fromBanner) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("type", startType);
        intent.putExtra("fid", fid);
        intent.putExtra("from", fromBanner);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 开启MessageActivity半栈
     *
     * @param context
     * @param theme   主题
     * @param fid
     */
    public static void startHalf(Context context, String startType, String theme, String fid) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("type", startType);
        intent.putExtra("theme", theme);
        intent.putExtra("fid", fid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Only im_theme_half_show gives flag 1; the anchor half theme and the full theme give -1.
        int flag = -1;
        if ("im_theme_half_show".equals(mTheme)) {
            flag = 1;
        }
        // Evaluated before super.onBackPressed finishes the activity; when true, the main screen
        // is opened after leaving.
        boolean type = Util.msgMainIsBase(MessageActivity.this);
        super.onBackPressed();
        setActivityOut(flag);
        if(type) {
            Util.gotoDouyuMain(MessageActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 标记IM入口MessageActivity销毁
        DataManager.getSharePrefreshHelper().setBoolean("im_message_activity_start", false);
        super.onDestroy();
    }
}
