/*
 * Hosts web pages in a ProgressWebView under a toolbar and connects them to native features:
 * sharing, file and image picking, external app links and game APK downloads. onCreate sets the
 * layout, then initComponents registers for EventBus, creates the download managers, binds views
 * and configures the WebView with a JavaScript bridge named "Command" and the client classes
 * below. Page scripts push data in through the bridge (share info, game info) and poll download
 * state back through getStatus and getProgress, whose fields the download listener keeps current.
 * onDestroy tears down the WebView before releaseResources detaches the listener, resumes paused
 * downloads and unregisters from EventBus.
 */
package tv.douyu.view.activity.webview;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.webviewclient.basicwebviewclient.BasicWebViewClient;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.HttpUtils;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Iterator;
import java.util.Map;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.DownloadGameManager;
import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.task.GameDownloadTask;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ImageUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.model.bean.DownloadBean;
import tv.douyu.model.bean.ShareActivityBean;
import tv.douyu.view.activity.InstallActivity;
import tv.douyu.view.dialog.AvatarWindow;
import tv.douyu.view.dialog.ShareWebWindow;
import tv.douyu.view.eventbus.BindMobileDialogEvent;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.view.ProgressWebView;

/**
 * getWebViewTag is the only abstract method; every other protected hook has a default that
 * subclasses may override. Several fields are written both by UI-thread code and by bridge methods
 * that the WebView calls on its own thread, which is why bridge methods post view changes with
 * runOnUiThread.
 */
public abstract class AbstractDYWebActivity extends BaseBackActivity implements
        View.OnClickListener {

    private static final String logTag = "AbstractWebActivity";
    /**
     * Checked with CommonUtils.isPackageInstalled before qielive links are opened externally and
     * before apk links containing qietv are swallowed.
     */
    private final static String qiePackageName = "com.tencent.tv.qie";

    protected RelativeLayout mainLayout;
    protected ProgressWebView webView;
    protected View refreshView;
    private View errorLayout;
    private Button errorButton;
    private TextView btnRight;
    private View btnClose;
    private View imageMore;
    private View grayLayout;
    private PlayerDialogManager playerDialogManager;
    /**
     * initManagers pauses all downloads through this manager, and releaseResources resumes them;
     * downLoadApk also uses it to parse bean JSON.
     */
    protected DownloadGameManager gameDownloadManager;
    // web layer param
    private ShareActivityBean shareInfo;
    private BasicWebViewClient webViewClient;
    /**
     * Starts as the intent's title extra; handleDownloadBean replaces it with the game name, and
     * startDownload passes it as the download's title.
     */
    private String title;

    private ShareWebWindow shareWebWindow;
    /**
     * Request code 1 pairs with uploadMessage, the single-Uri callback from the older
     * openFileChooser overloads; onActivityResult answers it and then nulls it.
     */
    private final static int requestCodeFileChooser = 1;
    public ValueCallback<Uri> uploadMessage;
    /**
     * Request code 2 pairs with uploadMessageAboveL from onShowFileChooser, which returned true,
     * so the callback must be answered once, with an empty array when nothing was picked.
     */
    private final static int requestCodeFileChooserAboveL = 2;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Created lazily by openAvatarWindow; if it is still null when a capture or pick result
     * arrives, a retry toast is shown instead.
     */
    public AvatarWindow avatarWindow;
    /**
     * True from a load error until the next onPageStarted.
     */
    protected boolean errorOccurred;
    /**
     * URL of the page last started or finished; the bridge returns it as its permission tag, so
     * bridge permission checks apply to the page currently loaded.
     */
    private String currentUrl;

    /**
     * Built with the activity on the main thread, so handleMessage runs there and may call
     * loadUrl. It receives the Base64 image from encodeImageAndNotify and calls the page's
     * getImageResult, with no argument when the string is empty, so the page can tell failure from
     * data.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String base64 = (String) msg.obj;
            if (TextUtils.isEmpty(base64)) {
                webView.loadUrl("javascript:getImageResult()");
            } else {
                webView.loadUrl("javascript:getImageResult('" + base64 + "')");
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initComponents, which looks up its views.
        setContentView(R.layout.activity_web);
        initComponents();
    }

    @Override
    protected void onDestroy() {
        // Views are removed from mainLayout before destroy so the WebView is detached from the
        // window when it is torn down; any exception is only printed so super.onDestroy still
        // runs.
        try {
            if (mainLayout != null) {
                mainLayout.removeAllViews();
            }

            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // Runs after super.onDestroy to undo what initComponents set up.
        releaseResources();
    }

    @Override
    protected void setToolBarInfo() {
        super.setToolBarInfo();
        btnRight = (TextView) findViewById(R.id.btn_right);
        refreshView = findViewById(R.id.image_refresh);
        btnClose = findViewById(R.id.btn_close);
        imageMore = findViewById(R.id.image_more);
        grayLayout = findViewById(R.id.gray_layout);

        btnRight.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        imageMore.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Dispatches by request code. Both chooser branches answer the page even on cancel or
        // missing data, with null or an empty array, so the file input is released; the camera and
        // pick branches act only on RESULT_OK.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == requestCodeFileChooser && null != uploadMessage) {
            if (null != uploadMessage) {
                // The older callback takes one Uri; null signals that nothing was chosen.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (requestCode == requestCodeFileChooserAboveL) {
            if (null != uploadMessageAboveL) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (result != null) {
                    // Only intent.getData is read, so the page always gets zero or one Uri.
                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                } else {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{});
                }
                uploadMessageAboveL = null;
            }
        } else if (requestCode == AvatarWindow.REQUEST_CAPTURE_IMAGE && resultCode == RESULT_OK) {
            if (avatarWindow == null) {
                ToastUtils.showToast("获取图片失败，请重试");
            } else {
                // Camera result: the photo is read from the file AvatarWindow supplied as its
                // capture file, not from the returned intent.
                Bitmap bitmap = avatarWindow
                        .loadBitmap(Uri.fromFile(avatarWindow
                                .getCaptureFile()));
                encodeImageAndNotify(bitmap);
            }
        } else if (requestCode == AvatarWindow.REQUEST_PICK_IMAGE
                && resultCode == RESULT_OK) {
            if (avatarWindow == null) {
                ToastUtils.showToast("获取图片失败，请重试");
            } else {
                Bitmap bitmap = avatarWindow.loadBitmap(intent.getData());
                encodeImageAndNotify(bitmap);
            }
        }

    }

    /**
     * onSignSuccess binds webView, so it must run before initWebView; managers are created before
     * any page can reach the bridge.
     */
    private void initComponents() {
        // Paired with unregister in releaseResources.
        EventBus.getDefault().register(this);
        initManagers();
        onSignSuccess();
        initWebView();
    }

    /**
     * Passed to WebUtils.setupWebView as the last WebView configuration step.
     */
    protected abstract String getWebViewTag();

    protected void initManagers() {
        playerDialogManager = new PlayerDialogManager(this);
        gameDownloadManager = new DownloadGameManager(this);
        // Downloads stay paused while this screen is open; releaseResources resumes them.
        gameDownloadManager.pauseAll();
    }

    /**
     * Binds the content views and chooses which toolbar button shows. It reads btnRight,
     * refreshView and imageMore, so setToolBarInfo must already have bound them. With the default
     * hooks, all false, only the refresh icon shows; the more menu replaces it only when both the
     * more and refresh hooks return true, since that menu holds refresh and share.
     */
    private void onSignSuccess() {
        title = getIntentTitle();
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        webView = (ProgressWebView) findViewById(com.evmeto.yuba.R.id.webView);
        errorLayout = findViewById(R.id.error_layout);
        errorButton = (Button) findViewById(R.id.buttonError);
        errorButton.setOnClickListener(this);

        // Falls back to the activity label when the intent carries no title extra.
        setTxt_title(TextUtils.isEmpty(title) ? getTitle().toString() : title);

        if (isRightButtonEnabled()) {
            btnRight.setVisibility(View.VISIBLE);
        } else {
            if (isShowMoreButton() && isShowRefreshButton()) {
                imageMore.setVisibility(View.VISIBLE);
            } else {
                refreshView.setVisibility(View.VISIBLE);
            }
        }

        if (!isProgressBarEnabled()) {
            // With the bar hidden here, onProgressChanged never shows it again because it checks
            // the same hook.
            webView.getProgressbar().setVisibility(View.GONE);
        }
    }

    private void initWebView() {
        WebUtils.initSettings(webView);
        webView.setDownloadListener(createDownloadListener());
        // Page script reaches JavaScriptInterface methods as window.Command followed by the method
        // name.
        webView.addJavascriptInterface(createJavaScriptInterface(), "Command");
        webViewClient = createWebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(createWebChromeClient());
        // setAcceptThirdPartyCookies exists only from API 21, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Applied after the clients and bridge are set.
        WebUtils.setupWebView(webView, getWebViewTag());
    }


    private void releaseResources() {
        // Removes only the listener this screen registered under key 2, then resumes downloads
        // paused in initManagers.
        removeDownloadListener();
        if (gameDownloadManager != null) {
            gameDownloadManager.resumeAll();
        }
        LoginDialogManager.getInstance().dismissDialog(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                onRightClick();
                break;
            case R.id.btn_close:
                // When an exit ad is available it is shown instead of calling finish here.
                if (AdvertiseManager.getInstance(this).hasExitAd()) {
                    AdvertiseManager.getInstance(this).showExitAd(this);
                } else {
                    finish();
                }
                break;
            case R.id.buttonError:
                reload();
                break;
            case R.id.share:
                share3();
                break;
            case R.id.image_refresh:
                refresh();
                break;
            case R.id.image_more:
                showMoreMenu(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through web history only when the subclass enables it; otherwise back leaves
        // the screen, through the exit ad when one exists.
        if (webView.canGoBack() && isWebBackEnabled()) {
            webView.goBack();
        } else if (AdvertiseManager.getInstance(this).hasExitAd()) {
            AdvertiseManager.getInstance(this).showExitAd(this);
        } else {
            finish();
        }
    }

    private void showMoreMenu(View anchor) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_h5_show_more, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background is what lets the popup be dismissed by outside touches on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Measuring with spec 0 (UNSPECIFIED) gives each view its natural size before layout,
        // needed for the offset below.
        view.measure(0, 0);
        anchor.measure(0, 0);
        // Right-aligns the popup with the anchor: an anchor 48 px wide and a popup 120 px wide
        // give an x offset of -72, and the y offset lifts it by 6 dp.
        popupWindow.showAsDropDown(anchor, anchor.getMeasuredWidth() - view.getMeasuredWidth(), -DisPlayUtil.dip2px(this, 6.0F));
        // The gray overlay stays until onDismiss, which runs for item taps and outside touches
        // alike.
        grayLayout.setVisibility(View.VISIBLE);

        view.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share3();
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                grayLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    protected void reload() {
        webView.reload();
    }

    /**
     * Shows exactly one of webView and errorLayout; the null checks keep it from failing if either
     * view is absent.
     */
    private void setErrorVisible(boolean visible) {
        if (webView != null) {
            webView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores the callback for onActivityResult and opens a system chooser for any openable file
     * type.
     */
    private void startFileChooser(ValueCallback<Uri> callback) {
        uploadMessage = callback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), requestCodeFileChooser);
    }

    /**
     * Same as startFileChooser but builds the ACTION_CHOOSER intent by hand and uses request code
     * 2 with the array callback.
     */
    private void startFileChooserAboveL(ValueCallback<Uri[]> callback) {
        uploadMessageAboveL = callback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        startActivityForResult(chooser, requestCodeFileChooserAboveL);
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a color name; an unparsable
     * string throws and is only logged, leaving colors unchanged. Nothing is tinted when
     * action_layout is null.
     */
    protected void setTitleBgColor(String colorString) {
        try {
            int color = Color.parseColor(colorString);

            if (action_layout != null) {
                StatusBarUtil.setColor(this, color);
                action_layout.setBackgroundColor(color);
            }
        } catch (Exception e) {
            MasterLog.f("dylog-", "setTitleBgColor parseColor error : " + e.getMessage());
        }
    }

    protected void setTitleBgColor(int color) {
        try {
            if (action_layout != null) {
                StatusBarUtil.setColor(this, color);
                action_layout.setBackgroundColor(color);
            }
        } catch (Exception e) {
            MasterLog.f("dylog-", "setTitleBgColor parseColor error : " + e.getMessage());
        }
    }

    /**
     * Clears back history 2000 ms later, after the reload issued by the login and binding events,
     * so web back navigation no longer returns to pages loaded before it.
     */
    protected void clearHistoryDelayed() {
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
            }
        }, 2000L);
    }

    //*************************************protected methods for overwriting****************************************

    protected DYJavaScriptInterface createJavaScriptInterface() {
        // These four factories are called once in initWebView, so overrides take effect only for
        // the WebView set up at creation.
        return new JavaScriptInterface(this);
    }

    protected DownloadListener createDownloadListener() {
        return new DYWebViewDownLoadListener();
    }

    protected DYWebViewClient createWebViewClient() {
        return new DYWebViewClient();
    }

    protected DYWebChromeClient createWebChromeClient() {
        return new DYWebChromeClient();
    }

    /**
     * Together with isShowRefreshButton, decides in onSignSuccess whether the more menu replaces
     * the refresh icon.
     */
    protected boolean isShowMoreButton() {
        return false;
    }

    protected boolean isShowRefreshButton() {
        return false;
    }

    /**
     * When true, DYWebChromeClient copies each received page title into the toolbar.
     */
    protected boolean shouldUpdateTitle() {
        return false;
    }

    /**
     * When true, back walks web history and onPageFinished shows the close button only while
     * history exists.
     */
    protected boolean isWebBackEnabled() {
        return false;
    }

    protected boolean isProgressBarEnabled() {
        return true;
    }

    /**
     * Gates both the initial display and setRightButtonVisible; taps go to onRightClick.
     */
    protected boolean isRightButtonEnabled() {
        return false;
    }

    protected void setRightButtonVisible(boolean visible) {
        if (isRightButtonEnabled()) {
            btnRight.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * May return null; onSignSuccess then falls back to the activity label.
     */
    protected String getIntentTitle() {
        return getIntent().getStringExtra("title");
    }

    /**
     * Used by share3 only when the share info has no image URL.
     */
    protected Bitmap getDefaultShareBitmap() {
        return null;
    }

    protected void setRightButtonText(String txt) {
        if (this.btnRight != null) {
            this.btnRight.setText(txt);
        }
    }

    protected void refresh() {
        reload();
    }

    protected void setRightButtonTextAndColor(String txt, int color) {
        if (this.btnRight != null) {
            this.btnRight.setText(txt);
            this.btnRight.setTextColor(color);
        }
    }

    /**
     * Uses share info set by the page bridge or, when none, the subclass's getShareInfo; with
     * neither it logs and returns. shareInfo is cleared on every page start and load error, so one
     * page's info is not reused for the next. The link is always replaced by the WebView's current
     * URL. Platform 0 opens the full share window; any other code preselects a share type through
     * toPlatformType and calls initView instead of show.
     */
    protected void share3() {
        if (shareInfo == null) {
            if (getShareInfo() != null) {
                shareInfo = getShareInfo();
            } else {
                MasterLog.f(logTag, "start share but shareinfo is null");
                return;
            }
        }

        shareInfo.setLink_url(webView.getUrl());
        final ShareWebWindow shareWindow = getShareWindow();
        shareWindow.setContent(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImg_url(), shareInfo.getLink_url());
        if (TextUtils.isEmpty(shareInfo.getImg_url())) {
            shareWindow.setImage(getDefaultShareBitmap());
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shareInfo.getPlatform() != 0) {
                    shareWindow.setShareType(toPlatformType(shareInfo.getPlatform()));
                    shareWindow.initView();
                } else {
                    shareWindow.show();
                }
            }
        });
    }


    /**
     * Codes 1 to 5 each select one UMShareHandler type; any other code returns null.
     */
    private UMShareHandler.Type toPlatformType(int platform) {
        switch (platform) {
            case 1:
                return UMShareHandler.Type.WECHAT;
            case 2:
                return UMShareHandler.Type.WECHAT_CIRCLE;
            case 3:
                return UMShareHandler.Type.QZONE;
            case 4:
                return UMShareHandler.Type.SINA;
            case 5:
                return UMShareHandler.Type.QQ;
            default:
                return null;
        }
    }

    /**
     * Created once and reused; setContent in share3 overwrites the previous share's content.
     */
    private ShareWebWindow getShareWindow() {
        if (shareWebWindow == null) {
            shareWebWindow = new ShareWebWindow(this);
        }

        return shareWebWindow;
    }

    protected void onRightClick() {

    }

    protected void updateTitle(String title) {
        setTxt_title(title);
    }

    /**
     * Fallback for share3 when the page has supplied no share info.
     */
    protected ShareActivityBean getShareInfo() {
        return null;
    }

    /*******************************************java script interface***************************************/
    public class JavaScriptInterface extends DYJavaScriptInterface {

        protected JavaScriptInterface(Activity activity) {
            super(activity);
        }

        @Override
        protected String getPermissionTag() {
            // The permission tag is the current page URL, so WebUtils.hasPermission judges the
            // page actually loaded.
            return currentUrl;
        }

        @JavascriptInterface
        public void initGameInfo(String text) {
            // Malformed JSON yields a null bean, which handleDownloadBean ignores.
            MasterLog.f("gamedown", "game apk url: " + text);
            DownloadBean bean = parseDownloadBean(text);
            handleDownloadBean(bean);
        }

        @JavascriptInterface
        public int getStatus() {
            // Returns the code described at the download fields below, as last set by
            // updateDownloadStatus or downloadListener.
            return downloadStatus;
        }

        @JavascriptInterface
        public void startDownload() {
            MasterLog.f("gamedown", "startDownload");
            // The no-permission toast is posted to the UI thread because this method runs on the
            // bridge thread.
            if (!WebUtils.hasPermission(getPermissionTag())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getString(R.string.no_permission));
                    }
                });
                return;
            }

            MasterLog.f("gamedown", "startDownload exec");
            // Tags the download as [GameH5] followed by a key-value JSON whose game_id is taskKey.
            String downloadType = "[GameH5]" + DotUtil.buildKeyValueJson(new String[]{"game_id", taskKey});
            GameDownloadManager.getInstance().startDownload(AbstractDYWebActivity.this, taskKey, downloadUrl, apkPackage, title, iconUrl, true, downloadType);
            // Announces on EventBus that the task with this key has started.
            EventBus.getDefault().post(new DownloadGameRefreashEvent(true, taskKey));
        }

        @JavascriptInterface
        public void pauseDownload() {
            GameDownloadManager.getInstance().pauseDownload(AbstractDYWebActivity.this, taskKey);
        }

        @JavascriptInterface
        public void reStartDownload() {
            // Same permission gate and task as startDownload, but without the download-type tag
            // and without the EventBus event.
            if (!WebUtils.hasPermission(getPermissionTag())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getString(R.string.no_permission));
                    }
                });
                return;
            }

            GameDownloadManager.getInstance().startDownload(AbstractDYWebActivity.this, taskKey, downloadUrl, apkPackage, title, iconUrl, true);
        }

        @JavascriptInterface
        public void installGameApp() {
            if (!WebUtils.hasPermission(getPermissionTag())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getString(R.string.no_permission));
                    }
                });
                return;
            }

            Intent intent = new Intent(AbstractDYWebActivity.this, InstallActivity.class);
            // fileName comes from the download URL via updateDownloadStatus; an empty package name
            // is sent as "".
            intent.putExtra("arg_file_path", DownloadManager.getInstance().getTargetFolder() + File.separator + fileName);
            intent.putExtra("arg_package_name", TextUtils.isEmpty(apkPackage) ? "" : apkPackage);
            intent.putExtra("arg_task_key", taskKey);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openGameApp() {
            PackageManager packageManager = getPackageManager();
            Intent intent = new Intent();
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launcher activity, which leads to the toast below.
            intent = packageManager.getLaunchIntentForPackage(apkPackage);
            if (intent != null) {
                startActivity(intent);
            } else {
                ToastUtils.showToast("未找到应用");
            }
        }

        @JavascriptInterface
        public float getProgress() {
            return downloadProgress;
        }

        @JavascriptInterface
        public void setWebViewTitle(final String title) {
            // Posted to the UI thread because the toolbar can only be changed there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTxt_title(title);
                }
            });
        }

        @JavascriptInterface
        public void exitWebView() {
            // Same exit path as the close button.
            if (AdvertiseManager.getInstance(activity).hasExitAd()) {
                AdvertiseManager.getInstance(activity).showExitAd(activity);
            } else {
                activity.finish();
            }
        }

        @JavascriptInterface
        public void setStatusBarColor(String color) {
            // Goes through the string overload, so a bad color is only logged.
            setTitleBgColor(color);
        }

        @JavascriptInterface
        public void downLoadApk(final String text) {
            // Unlike the initGameInfo flow, this takes the title and package name from the
            // activity's intent extras and only id, url and name from the JSON. A version code
            // other than -999 counts as installed, and the app is opened; otherwise the download
            // starts keyed by the bean id with no icon and a click event is recorded.
            if (!WebUtils.hasPermission(getPermissionTag())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getString(R.string.no_permission));
                    }
                });

                return;
            }
            DownloadBean bean = gameDownloadManager.parseBean(text);
            final String key = bean.id;
            String title = getIntent().getStringExtra("title");
            String apkpackage = getIntent().getStringExtra("apkPackage");

            if (DeviceUtils.getVersionCode(AbstractDYWebActivity.this, apkpackage) != -999) {
                // 如果已安装，直接打开
                Intent intent = getPackageManager().getLaunchIntentForPackage(apkpackage);
                if (intent != null) {
                    startActivity(intent);
                }
            } else {//未安装
                GameDownloadManager.getInstance().startDownload(AbstractDYWebActivity.this, key, bean.url,
                        apkpackage, title, "", false);
                PointManager.getInstance().sendDotWithRid("click_task_mgame_todl|page_my", DotUtil.buildNameJson(bean.name));
            }
        }

        @JavascriptInterface
        public void share(String text) {
            MasterLog.g("tag", "share1:" + text);
            // Empty text is ignored; a parse failure leaves the previous shareInfo and shows
            // nothing.
            if (!TextUtils.isEmpty(text)) {
                try {
                    shareInfo = JSON.parseObject(text, ShareActivityBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            share3();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void setShareContent(String text) {
            MasterLog.g("tag", "share2:" + text);
            try {
                shareInfo = JSON.parseObject(text, ShareActivityBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getImage() {
            MasterLog.c("WebActivity", "getImage");
            openAvatarWindow();
        }

    }

    /**
     * The window is reused once created; show is posted to the UI thread because getImage calls
     * this from the bridge thread.
     */
    public void openAvatarWindow() {
        if (avatarWindow == null) {
            avatarWindow = new AvatarWindow(this, mainLayout);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                avatarWindow.show();

            }
        });
    }

    /**
     * Compression and Base64 run on a new thread, and the result returns to the main thread
     * through imageHandler. NO_WRAP keeps the output on one line, which matters because it is
     * inlined into a single-quoted JavaScript string literal that a line break would end. The
     * bitmap is recycled after encoding, so callers must not use it afterwards.
     */
    private void encodeImageAndNotify(final Bitmap bitmap) {
        ToastUtils.showToast("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream outPutStream = ImageUtils.compressBitmap(bitmap);
                String results = Base64.encodeToString(outPutStream.toByteArray(), Base64.NO_WRAP);
                try {
                    outPutStream.close();
                    bitmap.recycle();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Message msg = new Message();
                msg.obj = results;
                imageHandler.sendMessage(msg);
                MasterLog.c("WebActivity", "fileData: " + results);
            }
        }).start();
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread. The event is acted on only when
     * its className equals this activity's concrete class name, so other open web screens ignore
     * it; this one reloads, clears history, closes the login dialog and shows the mobile-binding
     * dialog.
     */
    public void onEventMainThread(BindMobileDialogEvent event) {
        if (TextUtils.equals(event.className, getClass().getName())) {
            reload();
            clearHistoryDelayed();
            LoginDialogManager.getInstance().dismissDialog(this);
            playerDialogManager.showMobileBindDialog(true, null, null);
        }
    }

    /**
     * Unlike the binding event, any login success reloads every registered web screen and clears
     * its history.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        reload();
        clearHistoryDelayed();
    }

    public class DYWebChromeClient extends WebChromeClient {

        protected DYWebChromeClient() {
        }

        /**
         * The three openFileChooser overloads are not overrides: older WebView versions find them
         * by signature to open a file picker. All ignore the accept type and capture hint and use
         * a chooser for every file type.
         */
        public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
            startFileChooser(callback);
        }

        public void openFileChooser(ValueCallback<Uri> callback) {
            startFileChooser(callback);
        }

        public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
            startFileChooser(callback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            startFileChooserAboveL(filePathCallback);
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (isProgressBarEnabled()) { // 是否需要进度条
                final ProgressBar progressBar = webView.getProgressbar();
                if (newProgress == 100) {
                    progressBar.setProgress(newProgress);
                    progressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String titleText) {
            super.onReceivedTitle(view, titleText);
            if (shouldUpdateTitle()) {
                updateTitle(titleText);
            }
        }
    }

    public class DYWebViewClient extends BasicWebViewClient {

        protected DYWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = true;
            MasterLog.f("tag", "url:" + url);
            // Starting ACTION_VIEW for a scheme no installed app handles throws, which is caught
            // here and reported with a toast.
            if (url.startsWith("alipays://platformapi/startApp?")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast("未安装支付宝或版本不支持");
                }
            } else if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    AbstractDYWebActivity.this.getContext()
                            .startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast("未安装微信或版本不支持");
                }
            } else if (url
                    .startsWith("qielive") && CommonUtils.isPackageInstalled(qiePackageName)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.contains("qietv") && url.endsWith("apk") && CommonUtils.isPackageInstalled(qiePackageName)) {
            } else if (url.startsWith("openapp.jdmobile://") | url.startsWith("openApp.jdMobile://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("douyuapp://yuba?")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    AbstractDYWebActivity.this.getContext()
                            .startActivity(intent);
                } catch (Exception e) {
                }
            } else if (url.startsWith("douyutvaudio://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    AbstractDYWebActivity.this.getContext()
                            .startActivity(intent);
                    // After handing off this scheme the web screen closes; if the launch throws it
                    // stays open.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.toLowerCase().startsWith("xiaowoordercheckcallback") || url.toLowerCase().startsWith("xiaowoeventcallback")
                    || url.toLowerCase().startsWith("wspxordercheckcallback") || url.toLowerCase().startsWith("wspxnetordercallback")
                    || url.toLowerCase().startsWith("wspxsmsordercallback") || url.toLowerCase().startsWith("wspxeventcallback")) {
                // These callback prefixes are matched case-insensitively and passed to
                // Proxy.setWspxCallbackUrl instead of being loaded.
                Proxy.setWspxCallbackUrl(AbstractDYWebActivity.this, url);
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error layout's retry button calls reload, and the resulting onPageStarted
            // restores the WebView.
            setErrorVisible(true);
            errorOccurred = true;
            shareInfo = null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Records the new page as the bridge's permission tag and drops the previous page's
            // error state and share info.
            currentUrl = url;
            setErrorVisible(false);
            errorOccurred = false;
            shareInfo = null;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Invalid certificates are rejected
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Updated again here because the finished URL can differ from the one that started,
            // for example after a redirect.
            currentUrl = url;
            // With web back enabled, back alone would not leave while history exists, so the close
            // button appears only then.
            if (isWebBackEnabled()) {
                if (view.canGoBack()) {
                    btnClose.setVisibility(View.VISIBLE);
                } else {
                    btnClose.setVisibility(View.GONE);
                }
            }
        }
    }

    protected class DYWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    // ***************************game download
    // handler****************************************

    public String downloadUrl = "";
    /**
     * Package checked for an installed version and used to open or install the game; stays ""
     * until handleDownloadBean sets it.
     */
    public String apkPackage = "";
    public String gameId = "";
    // 1 need download, 2 downloading, 3 paused, 4 downloaded not installed, 5 waiting, 7 installed
    private int downloadStatus = 1;
    /**
     * Read from the stored DownloadInfo when status is first computed, then from onDownloading;
     * reset to 0 when status falls back to 1.
     */
    private float downloadProgress = 0;
    /**
     * Set equal to gameId by updateDownloadStatus; it keys the task in both download managers and
     * guards removeDownloadListener.
     */
    private String taskKey = "";
    /**
     * Last path segment of downloadUrl, joined with the download folder to find the APK on disk.
     */
    private String fileName = "";
    private String iconUrl = "";

    /**
     * Only the first bean with a URL is accepted: once downloadUrl is non-empty, later beans are
     * ignored. A bean with an empty url still overwrites the fields, but status is not computed
     * and a later bean can replace it. The title change is posted to the UI thread because this
     * runs from the bridge.
     */
    private void handleDownloadBean(DownloadBean bean) {
        if (bean != null) {
            if (TextUtils.isEmpty(downloadUrl)) { //url只获取一次，不可以修改
                gameId = bean.id;
                downloadUrl = bean.url;
                apkPackage = bean.apkPackage;
                title = bean.name;
                iconUrl = bean.icon_small;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTxt_title(title);
                    }
                });
                updateDownloadStatus();
            }
        }
    }

    /**
     * Returns null for text that fastjson cannot parse into a DownloadBean.
     */
    public DownloadBean parseDownloadBean(String text) {
        DownloadBean bean = null;
        try {
            bean = JSON.parseObject(text, DownloadBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Checks run in order, so an installed package reports 7 even when a download record exists. A
     * download state of 2 gives 2; 3 or 5 with the file present gives 3; 1 gives 5; 4 gives 4 only
     * if the file exists and its length equals the recorded total. Anything else resets to 1 with
     * progress 0: for example, state 4 with a 10 MB file against a 20 MB total.
     */
    private void updateDownloadStatus() {
        if (!TextUtils.isEmpty(downloadUrl)) {
            taskKey = gameId;
            fileName = HttpUtils.getUrlFileName(downloadUrl);
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(taskKey);
            GameDownloadTask task = GameDownloadManager.getInstance().obtainTaskByTag(taskKey);
            if (info != null) {
                // Attaching the task as the record's listener lets progress flow on to
                // downloadListener.
                info.setListener(task);
                downloadProgress = info.getProgress();
            }
            // Registered under key 2, the same key removeDownloadListener deletes.
            task.addGameDownloadListener(downloadListener, 2);

            String filePath = DownloadManager.getInstance().getTargetFolder() + File.separator + fileName;
            File file = new File(filePath);
            if (DeviceUtils.getVersionCode(AbstractDYWebActivity.this, apkPackage)
                    != -999) {
                downloadStatus = 7;
            } else if (info != null && info.getState() == 2) {
                downloadStatus = 2;
            } else if (info != null && (info.getState() == 3 || info.getState() == 5) && file.exists()) {
                downloadStatus = 3;
            } else if (info != null && info.getState() == 1) {
                downloadStatus = 5;
            } else if (info != null && info.getState() == 4 && file.exists() && file.length() == info.getTotalLength()) {
                downloadStatus = 4;
            } else {
                downloadProgress = 0;
                downloadStatus = 1;
            }
        }
    }


    /**
     * Translates task callbacks into the page-visible codes; a download error maps to 3, the same
     * code as paused. onDownloading stores progress only while status is 2, so progress arriving
     * after a pause or error does not change the value.
     */
    private GameDownloadTask.GameDownloadListener downloadListener = new GameDownloadTask.GameDownloadListener() {

        @Override
        public void onStartDownload(String fileUrl) {
            downloadStatus = 2;
        }

        @Override
        public void onConnecting(String fileUrl) {
            downloadStatus = 2;
        }

        @Override
        public void onDownloading(String fileUrl, float progress) {
            if (downloadStatus == 2) {
                downloadProgress = progress;
            }
        }

        @Override
        public void onPause(String fileUrl) {
            downloadStatus = 3;
        }

        @Override
        public void onContiue(String fileUrl) {
            downloadStatus = 2;
        }

        @Override
        public void onWait(String fileUrl) {
            downloadStatus = 5;
        }

        @Override
        public void onFinishedDownload(String fileUrl) {
            downloadStatus = 4;
        }

        @Override
        public void onFinishedDownUninstalled(String fileUrl) {
            downloadStatus = 4;
        }

        @Override
        public void onDownloadError(String fileUrl) {
            downloadStatus = 3;
        }

        @Override
        public void onFinishedInstalled(String fileUrl) {
            downloadStatus = 7;
        }

        @Override
        public void onFinishedUninstalled(String fileUrl) {
            downloadStatus = 1;
        }
    };

    /**
     * Does nothing until updateDownloadStatus has set a task key. Removal goes through the
     * iterator because removing from the map while iterating it directly would throw
     * ConcurrentModificationException; only key-2 entries are dropped.
     */
    public void removeDownloadListener() {
        if (!TextUtils.isEmpty(taskKey)) {
            GameDownloadTask task = GameDownloadManager.getInstance().obtainTaskByTag(taskKey);
            if (task != null) {
                for (Iterator<Map.Entry<Integer, GameDownloadTask.GameDownloadListener>> it = task.getGameDownloadListenerList().entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Integer, GameDownloadTask.GameDownloadListener> item = it.next();
                    if (item.getKey() == 2) {
                        it.remove();
                    }
                }
            }
        }
    }

    public View getCloseButton() {
        return this.btnClose;
    }

    /**
     * Replaces the bridge's permission tag until the next page start or finish sets it again.
     */
    public void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }
}
