/*
 * Runs a camera QR scanner and sends each decoded string to a matching screen. initCamera opens
 * the camera once the preview surface exists, either from onResume or from surfaceCreated, and its
 * CaptureActivityHandler delivers results to onDecode. onDecode gives feedback, checks the
 * network, then matches substrings to pick TV login, a bridge query, an audio room, a speech
 * invite, a video room or a web page. A TV login code that needs sign-in first waits in
 * pendingScanCode until onResume. onPause stops the handler and closes the camera, and an event
 * with code 13 or a bad QR restarts the preview.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Vector;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.BaseEvent;

import zxing.camera.CameraManager;
import zxing.decoding.CaptureActivityHandler;
import zxing.decoding.InactivityTimer;
import zxing.view.ViewfinderView;

/**
 * 扫描二维码界面
 *
 */
public class ScannerActivity extends SoraActivity implements SurfaceHolder.Callback {
    /**
     * Query parameter and intent extra that hold a TV login code. A decoded string containing it
     * is checked before any other route.
     */
    public static final String SCAN_CODE_KEY = "scan_code";
    private static final long VIBRATE_DURATION_MS = 200L;
    private static final float BEEP_VOLUME = 0.1f;

    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;

    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    private boolean playBeep; //是否播放声音
    private boolean vibrate; //是否震动
    private MediaPlayer mediaPlayer; //播放声音

    /**
     * Marks audio room links. It also contains DOUYU_FLAG, so onDecode must test it before the
     * video room branch.
     */
    public static final String API_URL = "http://room.example/api/douyu";
    /**
     * Marks speech invite links. It is tested before DOUYU_FLAG so that invite links which also
     * contain that flag open the invite room.
     */
    public static final String SPEECH_INVITE_PATH = "room/speech/invite";
    /**
     * Runs the delayed preview restart posted by showQrCodeError. onDestroy drops its pending
     * callbacks.
     */
    private Handler mainHandler = new Handler();  //主线程Handler


    private SweetAlertDialog alertDialog;

    /**
     * Substring that marks a video room link; onDecode tests it last.
     */
    public static String DOUYU_FLAG = "douyu";
    /**
     * Marks add-friend links, which onDecode passes to DYSDKBridgeUtil.queryBridge.
     */
    private static String ADD_FRIEND_JUMP = "addFriendJump";

    /**
     * 提示音播放完后回到开头
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new
            MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Rewinds so the next start plays the beep from the beginning.
                    mediaPlayer.seekTo(0);
                }
            };

    /**
     * Holds a scan code while the user is sent to log in. onResume forwards it to TVLoginActivity
     * once the user has a nickname.
     */
    private String pendingScanCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so onEventMainThread receives BaseEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_scanner);

        // CameraManager.init must run before initCamera calls CameraManager.get().
        CameraManager.init(getApplication());
        viewfinderView = ((ViewfinderView) findViewById(R.id.viewfinder_view));

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        startTime = System.currentTimeMillis();
    }

    public void onEventMainThread(BaseEvent event){
        switch (event.getCode()) {
            // Event code 13 restarts the camera preview and decoding.
            case 13:
                restartPreview();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface that already exists is used at once. Otherwise the callback is added and
        // surfaceCreated opens the camera later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // No beep in silent or vibrate ringer modes; vibration stays on in every mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

        // Handles the return from the login flow: once the user has a nickname, a waiting scan
        // code goes straight to TVLoginActivity and this screen closes.
        if(!TextUtils.isEmpty(pendingScanCode) && UserInfoManger.getInstance().hasNickname()){
            Intent intent = new Intent(this, TVLoginActivity.class);
            intent.putExtra(SCAN_CODE_KEY, pendingScanCode);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            // Stopping and dropping the handler makes initCamera build a new one on the next
            // resume. The camera is closed only after the handler has stopped.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        // 关闭摄像头
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer and clears any restart posted by showQrCodeError, so that
        // restart cannot run after destruction.
        inactivityTimer.shutdown();
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reopens the camera on the preview surface and, if a handler exists, tells it to resume
     * preview and decoding. initCamera creates a handler only when none exists.
     */
    private void restartPreview() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        initCamera(surfaceHolder);

        if (captureHandler != null) {
            captureHandler.restartPreviewAndDecode();
        }
    }

    private void showNetworkDisconnectedDialog() {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage((CharSequence) "网络连接已断开");
        dialog.setPositiveText("确定");
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onNegative() {

            }

            @Override
            public void onPositive() {
                restartPreview();
            }
        });
        dialog.show();
    }

    private long startTime;

    public void onDecode(Result result, Bitmap bitmap) {
        // Feedback comes before any check, so the user hears or feels the scan even when it is
        // then rejected.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = result.getText();

        // An offline device or an empty result closes the scanner with a toast.
        if (!((SoraApplication) getApplication()).isNetworkConnected()) {
            ToastUtils.showToast("网络已断开，请打开网络后再扫描");
            finish();
            return;
        }

        if (TextUtils.isEmpty(resultString)) {
            ToastUtils.showToast("Scan failed!");
            finish();
            return;
        }

        MasterLog.g("tag", "resultString:" + resultString);
        MasterLog.g("tag", "DOUYU_FLAG:" + DOUYU_FLAG);

        // Order matters because every test is a substring match: API_URL contains DOUYU_FLAG, so
        // the audio room check must come before the video room check. A branch that leaves handled
        // false falls through to the web page or not-found handling below.
        boolean handled = false;
        if (resultString.contains(SCAN_CODE_KEY)) {
            // Always counted as handled, so on a bad code the scanner stays open and
            // showQrCodeError restarts it.
            handleScanCode(resultString);
            handled = true;
        } else if (resultString.contains(ADD_FRIEND_JUMP)) {
            DYSDKBridgeUtil.queryBridge(ScannerActivity.this, resultString);
            finish();
            handled = true;
        } else if (resultString.contains(API_URL)) {
            handled = jumpToAudioRoomFromUrl(resultString);
        } else if (resultString.contains(SPEECH_INVITE_PATH)) {
            handled = jumpToSpeechInvite(resultString);
        } else if (resultString.contains(DOUYU_FLAG)) {
            handled = jumpToPlayerFromUrl(resultString);
        }

        // Unhandled strings that start with http open in a web view, and other strings show a
        // not-found toast. The scanner closes in both cases.
        if (!handled) {
            if (resultString.startsWith("http")) {
                MasterLog.g("gamedown", "open webview url :" + resultString);
                AdWebActivity.start(this, resultString, true);
            } else {
                ToastUtils.showToast("未找到该房间");
            }
            finish();
        }
    }


    /**
     * 跳转到视频页
     */
    private boolean jumpToPlayerFromUrl(String resultString) {
        // Takes the last two path segments: a string ending in /vertical/123 gives vertical =
        // vertical and room_id = 123. With no slash at all the substring call throws, both values
        // stay empty, and the method returns false.
        String vertical = "";
        String room_id = "";

        try {
            int last_index = resultString.lastIndexOf("/");
            int index = resultString.lastIndexOf("/", last_index - 1);
            MasterLog.g("tag", "last_index:" + last_index + ",index:" + index);
            vertical = resultString.substring(index + 1, last_index);
            room_id = resultString.substring(last_index + 1);
        } catch (Exception ex) {

        }

        MasterLog.g("tag", "vertical:" + vertical + ",room_id:" + room_id);
        boolean handled = false;

        // Rejects an empty id, an id NumberUtils.toInt turns into 0, and the words jump and
        // client. A vertical segment opens the portrait player; any other value opens the standard
        // player.
        if (TextUtils.isEmpty(room_id) || NumberUtils.toInt(room_id) == 0|| "jump".equals(room_id) || "client".equals(room_id)) {
        } else {
            if (TextUtils.equals("vertical", vertical)) {
                MobilePlayerActivity.start(ScannerActivity.this, room_id);
            } else {
                PlayerActivity.start(ScannerActivity.this, room_id);
            }

            handled = true;
            finish();
        }

        return handled;
    }


    /**
     * 跳转到语音房间
     */
    private boolean jumpToAudioRoomFromUrl(String resultString) {
        boolean handled = false;
        // Takes everything after the last '=', so a link ending in room_id=42 yields 42. An empty
        // id returns false, and onDecode then applies its http and not-found handling.
        String room_id = resultString.substring(resultString.lastIndexOf("=") + 1);
        if (TextUtils.isEmpty(room_id)) {
            ToastUtils.showToast("未找到该房间");
            handled = false;
        } else {

            Bundle bundle = new Bundle();
            bundle.putString("room_id", room_id);
            AudioRoomActivity.start(this, bundle);

            handled = true;
            finish();
        }
        return handled;
    }

    /**
     * 跳转到连麦邀请房间
     */
    private boolean jumpToSpeechInvite(String resultString) {
        // The id is the text between the last '/' and the last '?', or the end of the string when
        // there is no '?'. A link ending in /invite/42?from=qr yields 42.
        int queryIndex = resultString.lastIndexOf("?");
        String room_id = resultString.substring(resultString.lastIndexOf("/") + 1,
                queryIndex < 0 ? resultString.length() : queryIndex);
        boolean handled = false;
        if (TextUtils.isEmpty(room_id)) {
            ToastUtils.showToast("未找到该房间");
            handled = false;
        } else {

            Bundle bundle = new Bundle();
            bundle.putString("room_id", room_id);
            AudioRoomActivity.start(this, bundle);

            handled = true;
            finish();
        }
        return handled;
    }


    private void handleScanCode(String resultString){
        // Goes straight to TV login only when the user has both a nickname and a long token.
        // Otherwise it stores the code in pendingScanCode and opens the login dialog.
        String login_token = UserInfoManger.getInstance().getLongToken();
        Uri uri = Uri.parse(resultString);
        if (uri != null && uri.isHierarchical()) {
            String uidNumber = uri.getQueryParameter("scan_code");
            String uidAuth = uri.getHost();
            String path = uri.getPath();
            uri.getScheme();

            if (!TextUtils.isEmpty(uidNumber) && !TextUtils.isEmpty(uidAuth) && !TextUtils
                    .isEmpty(path)) {
                pendingScanCode = uidNumber;
                if (UserInfoManger.getInstance().hasNickname() && !TextUtils.isEmpty(login_token)) {
                    Intent intent = new Intent(this, TVLoginActivity.class);
                    intent.putExtra(SCAN_CODE_KEY, uidNumber);
                    startActivity(intent);
                    finish();
                } else {
                    LoginDialogManager.getInstance().startLogin(this, ScannerActivity
                                    .class
                                    .getName(),
                            "click_androidtv_qrcode");
                }
            } else {
                showQrCodeError();
            }
        } else {
            showQrCodeError();
        }
    }

    private void showQrCodeError() {
        ToastUtils.showToast("二维码信息有误，请重试");
        // Restarts scanning 1500 ms after the toast.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartPreview();
            }
        }, 1500);
    }

    /**
     * If the camera will not open, for example without camera permission, the dialog is built
     * once, reused, and closes the screen when confirmed. After a successful open, a handler is
     * created only if none exists, and its decode callback feeds onDecode.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {

        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (Exception e) {
            if (alertDialog == null) {
                alertDialog = new SweetAlertDialog(this);
                alertDialog.setTitleText("提示")
                        .setContentText("摄像头异常,请检查本应用是否有访问摄像头的权限,或重启设备后重试。")
                        .setCustomImage(null)
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finish();
                            }
                        });
            }
            alertDialog.show();
            return;
        }

        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet,
                    viewfinderView, new CaptureActivityHandler.DecodeCallBack() {
                @Override
                public void onDecoded(Result result, Bitmap bitmap) {
                    onDecode(result, bitmap);
                }
            });
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The flag stops a repeated surfaceCreated from opening the camera twice, and it tells
        // onResume that the surface is ready.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(surfaceHolder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so the next onResume registers this callback again instead of opening the camera
        // on a surface that no longer exists.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Null before initCamera has succeeded and after onPause.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    @Deprecated
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // Builds the player once while beeping is on. If loading the raw beep fails, the player is
        // dropped and later scans stay silent.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file
                        .getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Vibrates for 200 ms on every decode. The beep plays only when playBeep is on and the player
     * loaded.
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
