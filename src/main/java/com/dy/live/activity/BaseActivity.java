/*
 * Abstract base for the live screens: it runs a fixed setup sequence, keeps a single managed
 * dialog, tracks connectivity and offers toast helpers that work from any thread. onCreate
 * registers the activity with DYActivityManager, sets the subclass layout, pads the action bar
 * under a translucent status bar, then calls initData, initViews and initListeners in that order.
 * A connectivity receiver is registered on resume and removed on pause. It updates the app-wide
 * network status and the networkConnected flag and calls the onNetworkConnected hook when the
 * network comes back. Each show*Dialog call first dismisses whatever dialog is already tracked.
 */
package com.dy.live.activity;

import air.tv.douyu.king.R;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evmeto.dot.DotBaseActivity;
import com.dy.live.common.DYActivityManager;
import com.dy.live.common.NetworkStatus;
import com.dy.live.dyinterface.IntentKeys;
import com.dy.live.utils.DialogUtil;
import com.dy.live.utils.UMengAgentUtils;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ILiveDialog;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.orhanobut.logger.MasterLog;
import com.umeng.message.PushAgent;

import live.Constant;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.ticket.SHARE_PREF_KEYS;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;

public abstract class BaseActivity extends DotBaseActivity implements View.OnClickListener,
        IntentKeys, SHARE_PREF_KEYS {
    
    private static final String TAG = "ZC_BaseActivity";
    
    protected boolean networkConnected = true;
    
    private NetworkConnectChangedReceiver networkReceiver;
    
    private boolean receiverRegistered;
    
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity. The
     * toast helpers rely on this to reach the UI thread, and messages are routed to the
     * handleMessage2 hook.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMessage2(msg);
        }
    };
    
    protected FragmentManager fragmentManager;
    
    protected LinearLayout actionLayout;
    
    /**
     * Only one dialog is tracked at a time; showing another replaces this reference after
     * dismissing the old one.
     */
    private ILiveDialog dialog;
    
    @Override
    @TargetApi(19)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DYActivityManager.getInstance().pushActivity(this);
        PushAgent.getInstance(this).onAppStart();
        fragmentManager = getFragmentManager();
        // The layout must be set before initStatusBar and initCloseButton, because both look up
        // views by id and would find nothing earlier.
        setContentView(getLayoutId());
        initStatusBar();
        initCloseButton();
        // Subclasses can count on data being ready before views are built, and on views existing
        // before listeners are attached.
        initData();
        initViews();
        initListeners();
    }

    public void initStatusBar() {
        StatusBarUtil.setTranslucentStatus(this);
        actionLayout = (LinearLayout) findViewById(R.id.action_layout);
        applyStatusBarPadding();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected void initCloseButton() {
        View btnClose = findViewById(R.id.btnClose);
        // Layouts without a close button are allowed; the step is simply skipped.
        if (btnClose == null)
            return;

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideSoftInput(BaseActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means only resumed activities react
        // to connectivity changes. The receiverRegistered flag keeps a second register or
        // unregister from happening.
        registerNetworkReceiver();
        UMengAgentUtils.onResume(this, getClass().getSimpleName());
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        unregisterNetworkReceiver();
        UMengAgentUtils.onPause(this, getClass().getSimpleName());
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending message and runnable, including toasts posted
            // from background threads, so none of them run after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        DYActivityManager.getInstance().removeActivity(this);
    }
    
    @Override
    public void onClick(View v) {
    }

    protected void applyStatusBarPadding() {
        if (actionLayout != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int top = StatusBarUtil.getStatusBarHeight(this);
            actionLayout.setPadding(0, top, 0, 0);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        
        switch (id) {
            case android.R.id.home:
                // The action-bar home/up button behaves like the system back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    public void showToast2(final String notice) {
        // On the main thread the toast is shown at once; from any other thread it is posted to
        // handler so the toast is created on the UI thread.
        if (getMainLooper() == Looper.myLooper()) {
            ToastUtils.show(notice);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(notice);
                }
            });
        }
    }

    public void showToast(final int resId) {
        if (getMainLooper() == Looper.myLooper()) {
            ToastUtils.show(resId);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(resId);
                }
            });
        }
    }

    public void showLongToast(final String notice) {
        if (getMainLooper() == Looper.myLooper()) {
            // Same thread routing as showToast2, but with Toast.LENGTH_LONG.
            ToastUtils.show(notice, Toast.LENGTH_LONG);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(notice, Toast.LENGTH_LONG);
                }
            });
        }
    }

    public void showLongToast(final int resId) {
        if (getMainLooper() == Looper.myLooper()) {
            // The string is resolved before showing because this call takes text plus a duration.
            ToastUtils.show(getResources().getString(resId), Toast.LENGTH_LONG);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(getResources().getString(resId),
                            Toast.LENGTH_LONG);
                }
            });
        }
    }
    
    public void setKeepScreenOn(boolean value) {
        if (value) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    
    public boolean isMobileNetwork() {
        // Reads the app-wide static status, which any resumed activity's receiver may have
        // written, not state owned by this activity.
        return SoraApplication.networkStatus == NetworkStatus.NETWORK_TYPE_MOBILE;
    }
    
    public boolean isNetworkConnected() {
        return networkConnected;
    }
    
    /**
     * Hook called once each time the connection goes from lost to connected; empty by default.
     */
    public void onNetworkConnected() {
    }
    
    public void showNetworkError() {
        showLongToast(getString(R.string.toast_network_error));
    }
    
    /**
     * Hook for messages sent to handler; empty by default.
     */
    public void handleMessage2(Message msg) {
        
    }
    
    /**
     * 回退
     */
    public void goBack() {
        this.finish();
    }
    
    public void goBack(View view) {
        goBack();
    }
    
    /**
     * 得到资源字符串
     */
    public String getResourceString(int id) {
        return getResources().getString(id);
    }
    
    /**
     * 得到资源颜色
     */
    public int getResourceColor(int id) {
        return getResources().getColor(id);
    }
    
    /**
     * 注册网络监听器
     */
    protected void registerNetworkReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            
            networkReceiver = new NetworkConnectChangedReceiver();
            // The receiver is registered on the application context, so it must be removed through
            // the same context, as unregisterNetworkReceiver does.
            getApplicationContext().registerReceiver(networkReceiver, filter);
            
            receiverRegistered = true;
        }
    }
    
    /**
     * 解除注册网络监听器
     */
    public void unregisterNetworkReceiver() {
        if (networkReceiver != null && receiverRegistered) {
            getApplicationContext().unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }
    
    /**
     * 网络监听器
     */
    
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            
            // getSystemService here belongs to the enclosing activity.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // 连接状态改变
                ConnectivityManager conn = (ConnectivityManager) getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = conn.getActiveNetworkInfo();
                
                if (info != null && info.isConnected()) {
                    // 网络是联通的
                    String netInfo = info.getTypeName();
                    
                    MasterLog.f(TAG, "[onReceive] type:" + netInfo);
                    
                    // Network type names other than WIFI or MOBILE leave networkStatus and the
                    // Constant fields as they were and only refresh the connection flag.
                    if (netInfo.equalsIgnoreCase("WIFI")) {
                        SoraApplication.networkStatus = NetworkStatus.NETWORK_TYPE_WIFI;
                        
                        Constant.networkType = "WIFI";
                        Constant.userId = "";
                    } else
                        if (netInfo.equalsIgnoreCase("MOBILE")) {
                            SoraApplication.networkStatus = NetworkStatus.NETWORK_TYPE_MOBILE;
                            
                            Constant.networkType = "MOBILE";
                            // Example: a mobile connection with subtype name "LTE" and subtype 13
                            // stores "LTE 13".
                            Constant.userId = info.getSubtypeName() + " " + info.getSubtype();
                        }
                    
                    MasterLog.f(TAG, "[onReceive] connect "
                            + Constant.networkType + " " + Constant.userId);
                    // onNetworkConnected fires only on a change from disconnected to connected,
                    // not on every connected broadcast. Since networkConnected starts true, the
                    // first connected broadcast does not call it.
                    if (!networkConnected) {
                        networkConnected = true;
                        
                        MasterLog.f(TAG, "[onReceive] network connect");
                        onNetworkConnected();
                    }
                    
                } else {
                    // 网络被断开
                    MasterLog.f(TAG, "[onReceive] network disconnect");
                    
                    SoraApplication.networkStatus = NetworkStatus.NETWORK_TYPE_NONE;
                    
                    // Every disconnect broadcast shows the network error toast again; there is no
                    // check for a flag that is already false.
                    networkConnected = false;
                    showNetworkError();
                }
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    public void showMessageDialog(Activity context, String content) {
        // Dialogs are not shown on a finishing activity. The check uses the context passed in,
        // while the dialog is always attached to this activity's fragment manager.
        if (!context.isFinishing()) {
            dismissDialog();
            dialog = DialogUtil.showMessageDialog(getFragmentManager(), content);
        }
    }
    
    public void showProgressDialog(Activity context, String content, boolean cancelable) {
        if (!context.isFinishing()) {
            dismissDialog();
            dialog = DialogUtil.showProgressDialog(getFragmentManager(), content, cancelable);
        }
    }
    
    public void showProgressDialogWithListener(Activity context, String content,
                                               boolean cancelable, IDismissListener dismissListener) {
        if (!context.isFinishing()) {
            dismissDialog();
            dialog = DialogUtil.showProgressDialog(getFragmentManager(), content, cancelable);
            // The listener is attached after the dialog is created; when it is called depends on
            // DialogUtil's dialog.
            dialog.setDismissListener(dismissListener);
        }
    }
    
    public void showSingleButtonDialog(Activity context, String title, String buttonText,
                                       ISingleButtonListener listener) {
        if (!context.isFinishing()) {
            if (!context.isFinishing()) {
                dismissDialog();
                dialog = DialogUtil.showSingleButtonDialog(getFragmentManager(), title, buttonText, listener);
            }
        }
    }
    
    public void showTwoButtonDialog(Activity context, String title, String content,
                                    String okButton, String cancelButton, ITwoButtonListener listener) {
        if (!context.isFinishing()) {
            dismissDialog();
            dialog = DialogUtil.showTwoButtonDialog(getFragmentManager(), title, content, okButton, cancelButton, listener);
        }
    }
    
    public void dismissDialog() {
        // The dialog is only dismissed while it is showing and while this activity is not
        // finishing.
        if (dialog != null && dialog.isShowingDialog() && !isFinishing()) {
            dialog.dismissOnUiThread();
        }
    }
    
    protected void hideFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        
        ft.hide(fragment);
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved,
        // but the hide can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }
    
    protected void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        
        ft.show(fragment);
        
        // Same state-loss trade-off as hideFragment.
        ft.commitAllowingStateLoss();
    }
    
    protected void setFullScreen() {
        // Setting the flag with itself as the mask turns fullscreen on; there is no matching
        // helper here to turn it off.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
