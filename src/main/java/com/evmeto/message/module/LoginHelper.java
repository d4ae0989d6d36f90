/*
 * Shows an offline dialog and a loading dialog over the hosting screen, driven by login-state
 * changes that the LoginEvent singleton broadcasts. The constructor registers this helper as an
 * observer and builds both dialogs with their listeners. Then update reads each notification and,
 * by current login state, opens or closes the offline dialog, refreshes conversations or hides the
 * loading dialog. Owners should call destroy when the screen goes away so notifications stop
 * reaching this helper.
 */
package com.evmeto.message.module;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.evmeto.message.R;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.utils.SystemUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.views.AddActivity;
import com.evmeto.message.views.BaseActivity;
import com.evmeto.message.views.ChatSettingActivity;
import com.evmeto.message.views.FriendAddedActivity;
import com.evmeto.message.views.MessageActivity;
import com.evmeto.message.views.NotifySettingActivity;
import com.evmeto.message.views.SelectFriendActivity;
import com.evmeto.message.views.SettingActivity;
import com.evmeto.message.views.ShieldUserActivity;
import com.evmeto.message.widget.dialog.LoadingDialog;
import com.evmeto.message.widget.dialog.LoginDialog;

import java.util.Observable;
import java.util.Observer;

public class LoginHelper implements Observer {

    private LoadingDialog mLoadingDialog;
    private Context mContext;
    private LoginDialog mDialog;
    private boolean mLoading;
    /**
     * Time carried by the last offline notification; zero means none has arrived yet.
     */
    private long offLineTime;

    public LoginHelper(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        LoginEvent.getInstance().addObserver(this);
        mDialog = new LoginDialog(mContext, R.style.im_lian_mai_dialog);
        mLoadingDialog = new LoadingDialog(mContext, R.style.im_loading_dialog);
        mDialog.setOnLoginDialogListener(new LoginDialog.OnLoginDialogListener() {
            @Override
            public void onReLogin() {
                // Re-login is requested only while the network is connected; otherwise a toast is
                // shown instead.
                if (SystemUtil.isNetworkConnected(mContext)) {
                    LoginEvent.getInstance().reLoginIM();
                } else {
                    ToastUtil.showMessage("网络连接异常");
                }
            }

            @Override
            public void onBack() {
                // Only acts on BaseActivity hosts: message and select-friend screens just close
                // the dialog, the shield-user screen goes back, and any other screen navigates to
                // main; in each of these cases the offline disconnect is notified afterwards.
                if (mContext instanceof BaseActivity) {
                    if (mContext instanceof MessageActivity) {    // 聊天页面和会话页面，关闭弹窗即可
                        mDialog.dismiss();
                    } else if (mContext instanceof SelectFriendActivity) {
                        mDialog.dismiss();
                    } else if (mContext instanceof ShieldUserActivity) {
                        ((ShieldUserActivity) mContext).onBackPressed();
                    } else {
                        MessageHelper.gotoMain(mContext);
                    }
                    LoginEvent.getInstance().notifyOffLineDisConnect();
                }
            }
        });

        mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Only the first back press, not key repeats, is consumed while loading is
                // visible, and it is forwarded to the activity so back leaves the screen rather
                // than only closing the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0
                        && mLoadingDialog.isShowing()) {
                    flag = true;
                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).onBackPressed();
                    }
                }
                return flag;
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // Every notification argument is cast to RxBus, so any other type throws
        // ClassCastException here.
        RxBus bus = (RxBus) arg;
        // Reacts only to login-state events that have not asked to hide the offline dialog.
        if (bus.type.equals("im_login_state") && !bus.hideOffLine) {  //登录状态切换需要显示
            // Guards the switch below, since switching on a null enum throws NullPointerException.
            if (LoginEvent.getInstance().getLoginState() == null) return;
            switch (LoginEvent.getInstance().getLoginState()) {
                case OFFLINE:
                    ConversationEvent.getInstance().hideSoftInput();//隐藏键盘
                    // Kept so the delayed or public showOFFLine() can show the same offline time
                    // later.
                    offLineTime = bus.offLineTime;
                    showOFFLine(bus);
                    break;
                case LOADING:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    break;
                case SUCCESS:
                    ConversationEvent.getInstance().refreshConversation();
                    break;
                case FAIL:
                    hideLoading();
                    break;
            }
        }
    }

    private void showOFFLine(RxBus bus) {
        if (mDialog != null) {
            // On add and chat-setting screens the dialog is posted to the main thread 400 ms later
            // and shown only if the screen still has focus, using the stored offline time.
            if (mContext instanceof AddActivity
                    || mContext instanceof ChatSettingActivity) {  //加好友页面需要延时
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity) mContext).hasWindowFocus()) {
                            showOFFLine();
                        }
                    }
                }, 400);
            } else if (mContext instanceof BaseActivity) {
                // Other BaseActivity screens show it at once, but only when focused and not one of
                // the three settings-style screens.
                if (((BaseActivity) mContext).hasWindowFocus()) {
                    if (!(mContext instanceof NotifySettingActivity)
                            && !(mContext instanceof FriendAddedActivity)
                            && !(mContext instanceof SettingActivity)) {
                        mDialog.showDialog(bus.offLineTime);
                    }
                }
            }
        }
    }

    public void showOFFLine() {
        if (mDialog != null && mContext instanceof BaseActivity) {
            if (!(mContext instanceof NotifySettingActivity)
                    && !(mContext instanceof SettingActivity)
                    && !(mContext instanceof FriendAddedActivity)) {
                // Falls back to the current time when no offline time was stored, e.g. offLineTime
                // 0 gives System.currentTimeMillis().
                mDialog.showDialog(offLineTime == 0 ? System.currentTimeMillis() : offLineTime);
            }
        }
    }


    public void showLoading() {
        if (mLoadingDialog != null) {
            mLoading = true;
            mLoadingDialog.show();
        }
    }

    public void hideLoading() {
        // Dismiss runs only when the dialog is showing; any exception is printed rather than
        // thrown to the caller.
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoading = false;
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNoConnect() {
        ConversationEvent.getInstance().refreshDisConnectView(true);
    }

    private void hideNoConnect() {
        ConversationEvent.getInstance().refreshDisConnectView(false);
    }

    /**
     * Unregisters from LoginEvent; the dialogs themselves are not dismissed here.
     */
    public void destroy() {
        LoginEvent.getInstance().deleteObserver(this);
    }
}
