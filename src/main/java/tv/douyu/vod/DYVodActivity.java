package tv.douyu.vod;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.orhanobut.logger.MasterLog;

import butterknife.InjectView;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.danmuku.VodDanmuManager;
import tv.douyu.model.bean.HistoryDanmuRes;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.base.SoraActivity;
import tv.douyu.player.core.layer.DYAbsLayerEvent;
import tv.douyu.player.vod.DYVodPlayerLayerControl;
import tv.douyu.player.vod.DYVodPlayerView;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodActionSendDanmuEvent;
import tv.douyu.vod.event.VodChangeVideoEvent;
import tv.douyu.vod.event.VodDanmuSendResultEvent;
import tv.douyu.vod.event.VodViewScrollEvent;
import tv.douyu.vod.fullscreen.DYFullScreenLayerManage;
import tv.douyu.vod.halfscreen.DYHalfScreenLayerManage;
import tv.douyu.vod.outlayer.DYVodInputLayer;

/**
 * 视频点播页: the player (DYVodPlayerView with its half-screen layers) and the layers around it in
 * activity_dy_vod (author, danmu, buttons, info, comments, input). The player loads the video's
 * details and stream; the page answers what the layers ask of the player (praise, collect,
 * follow, close, send a danmu, another video) and feeds the video's danmu to the danmu layer as
 * playback moves on.
 */
public class DYVodActivity extends SoraActivity {
    private static final String TAG = "DYVodActivity";

    @InjectView(R.id.dy_vod_player_view)
    DYVodPlayerView playerView;

    private String vid;
    /** A vertical video: the player fills the page with its full-screen layers. */
    private boolean vertical;
    private VodStateManager stateManager;
    private VodDanmuManager danmuManager;
    /** The player's height on the portrait page (the layout's). */
    private int portraitPlayerHeight;
    private final Handler progressHandler = new Handler();
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            danmuManager.onProgress(playerView.getCurrentPos());
            progressHandler.postDelayed(this, 1000);
        }
    };

    public static void startVod(Context context, String vid) {
        context.startActivity(createIntent(context, vid, null, false));
    }

    public static void startVod(Context context, String vid, boolean isVertical) {
        context.startActivity(createIntent(context, vid, null, isVertical));
    }

    public static void startVod(Context context, String vid, String cover, boolean isVertical) {
        context.startActivity(createIntent(context, vid, cover, isVertical));
    }

    public static void startVodByHashId(Activity activity, String hashId) {
        startVod(activity, hashId);
    }

    public static void start(Context context, String vid) {
        startVod(context, vid);
    }

    public static void start(Context context, String vid, boolean isVertical) {
        startVod(context, vid, isVertical);
    }

    public static void startWithSource(Context context, String vid, String cover, boolean isVertical) {
        startVod(context, vid, cover, isVertical);
    }

    public static void show(Context context, String vid, boolean isVertical) {
        startVod(context, vid, isVertical);
    }

    private static Intent createIntent(Context context, String vid, String cover, boolean isVertical) {
        Intent intent = new Intent(context, DYVodActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("cover", cover);
        intent.putExtra("isVertical", isVertical);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public String getVid() {
        return vid;
    }

    /** Called by the free-data and flow dialogs when playing may go on. */
    public void resumePlayer() {
        playerView.start5();
    }

    public void pausePlayback() {
        playerView.pause2();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dy_vod);
        portraitPlayerHeight = playerView.getLayoutParams().height;
        joinVerticalScroll();
        stateManager = new VodStateManager(playerView);
        danmuManager = VodDanmuManager.create();
        danmuManager.setPlayerView(playerView);
        danmuManager.setStateManager(stateManager);
        playerView.setVodPlayerListener(new VodPlayerListener());
        // the layers around the player join it when it is attached to the window: the video starts
        // after that, so they hear of its details
        playerView.post(new Runnable() {
            @Override
            public void run() {
                loadVideo(getIntent());
            }
        });
    }

    /**
     * The player's full-screen button turns the page (the manifest keeps the activity): in landscape
     * the player takes the whole screen with its landscape layers, the page's other layers wait and
     * an open danmu input bar closes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        params.height = landscape || vertical ? ViewGroup.LayoutParams.MATCH_PARENT : portraitPlayerHeight;
        playerView.setLayoutParams(params);
        for (int id : new int[]{R.id.vod_actor_info_layer, R.id.vod_buttons_layer, R.id.vod_content}) {
            findViewById(id).setVisibility(landscape ? View.GONE : View.VISIBLE);
        }
        if (landscape) {
            ((DYVodInputLayer) findViewById(R.id.vod_input_layer)).onHide();
        }
        scrollToPicture();
    }

    /** In landscape the back key turns the player back to portrait, as the landscape layer's 返回 does. */
    @Override
    public void onBackPressed() {
        if (DYVodPlayerView.SCREEN_LANDSCAPE.equals(playerView.getScreenType())) {
            new DYVodPlayerLayerControl(playerView).switchToPortrait();
            return;
        }
        super.onBackPressed();
    }

    /** The page has its own header (the author layer): no title-bar colour. */
    @Override
    public void setStatusBar() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadVideo(intent);
    }

    private void loadVideo(Intent intent) {
        String id = intent.getStringExtra("vid");
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }
        playVideo(id, intent.getStringExtra("cover"), intent.getBooleanExtra("isVertical", false));
    }

    private void playVideo(String id, String cover, boolean isVertical) {
        MasterLog.g(TAG, "play video " + id);
        if (!TextUtils.isEmpty(vid)) {
            danmuManager.disconnect(vid);
        }
        vid = id;
        // the new video's author counts as not followed until its member info says otherwise
        stateManager.postSubscribeState(false);
        danmuManager.connectRoom(id);
        if (!TextUtils.isEmpty(cover)) {
            playerView.showCover(cover, false);
        }
        showVertical(isVertical);
        playerView.firstStartPlayer2(id, isVertical);
    }

    /**
     * A vertical video fills the page in the player's full-screen layers, the author's row and the
     * buttons over it (the layers' flag); any other plays in the half-screen player above its details.
     */
    private void showVertical(boolean isVertical) {
        vertical = isVertical;
        playerView.switchLayerManage(isVertical ? DYFullScreenLayerManage.class : DYHalfScreenLayerManage.class);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        params.height = isVertical ? ViewGroup.LayoutParams.MATCH_PARENT : portraitPlayerHeight;
        params.addRule(RelativeLayout.BELOW, isVertical ? 0 : R.id.vod_actor_info_layer);
        playerView.setLayoutParams(params);
        View content = findViewById(R.id.vod_content);
        ((RelativeLayout.LayoutParams) content.getLayoutParams()).addRule(RelativeLayout.BELOW, isVertical ? 0 : R.id.vod_buttons_layer);
        findViewById(R.id.vod_vertical_picture).setVisibility(isVertical ? View.VISIBLE : View.GONE);
        scrollToPicture();
        if (isVertical) {
            findViewById(R.id.vod_buttons_layer).bringToFront();
        }
        findViewById(R.id.vod_actor_info_layer).bringToFront();
    }

    /**
     * A vertical video's page scrolls from its full-page picture down to the details and comments:
     * the details' scroller starts with a picture-high space that hands taps to the player, the
     * player and the layers over it move up with the scroll and the layers hear the offset.
     */
    private void joinVerticalScroll() {
        final View picture = findViewById(R.id.vod_vertical_picture);
        picture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return playerView.dispatchTouchEvent(event);
            }
        });
        playerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (vertical && picture.getLayoutParams().height != b - t) {
                    picture.getLayoutParams().height = b - t;
                    picture.requestLayout();
                }
            }
        });
        ((NestedScrollView) findViewById(R.id.vod_content)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {
                if (vertical) {
                    movePicture(y);
                    playerView.sendEvent(new VodViewScrollEvent(y));
                }
            }
        });
    }

    private void movePicture(int offset) {
        for (int id : new int[]{R.id.dy_vod_player_view, R.id.vod_danmu_layer, R.id.vod_buttons_layer}) {
            findViewById(id).setTranslationY(-offset);
        }
    }

    private void scrollToPicture() {
        findViewById(R.id.vod_content).scrollTo(0, 0);
        movePicture(0);
    }

    /** The danmu the server holds for the video, played at their time lines. */
    private void loadHistoryDanmu(final String id) {
        APIHelper.getInstance().getDanmuRequest(id, new DefaultCallback<HistoryDanmuRes>() {
            @Override
            public void onSuccess2(HistoryDanmuRes res) {
                super.onSuccess2(res);
                if (res != null && res.getResult() != null && TextUtils.equals(id, vid)) {
                    danmuManager.loadHistory(res.getResult());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.onActivityResume();
        progressHandler.removeCallbacks(progressTask);
        progressHandler.post(progressTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        progressHandler.removeCallbacks(progressTask);
        playerView.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        playerView.onActivityStop2();
    }

    @Override
    protected void onDestroy() {
        progressHandler.removeCallbacks(progressTask);
        playerView.destroy2();
        if (!TextUtils.isEmpty(vid)) {
            danmuManager.disconnect(vid);
        }
        super.onDestroy();
    }

    /** What the player needs from the page: its views and the layers' requests. */
    private class VodPlayerListener extends DYVodDefaultPlayerListener {

        @Override
        public void onVodDetail(VodDetailBean vodDetail) {
            // a card that did not say (the home list's) learns it from the details
            if (TextUtils.equals("1", vodDetail.getIsVideoVertical()) != vertical) {
                showVertical(!vertical);
                playerView.propagateFlag(vertical);
            }
            stateManager.setDetail(vodDetail);
            playerView.showCover(vodDetail.getVideoCover(), false);
            loadHistoryDanmu(vodDetail.getHashId());
        }

        @Override
        public void onPlayerReset() {
            finish();
        }

        @Override
        public void onPlayerEvent(DYAbsLayerEvent event) {
            if (event instanceof VodActionEvent) {
                switch (((VodActionEvent) event).getAction()) {
                    case 0:
                        stateManager.onPraiseClick();
                        break;
                    case 1:
                        stateManager.onCollectClick();
                        break;
                    case 2:
                        stateManager.onFollowClick();
                        break;
                    case 3:
                        finish();
                        break;
                    default:
                        MasterLog.g(TAG, "action " + ((VodActionEvent) event).getAction());
                        break;
                }
            } else if (event instanceof VodActionSendDanmuEvent) {
                int result = danmuManager.sendDanmu(((VodActionSendDanmuEvent) event).getDanmuText(),
                        playerView.getCurrentPos());
                playerView.sendEventToLayer(DYVodInputLayer.class, new VodDanmuSendResultEvent(result == 0));
            } else if (event instanceof VodChangeVideoEvent) {
                VodChangeVideoEvent change = (VodChangeVideoEvent) event;
                // the info layer's recommended video: its cover and whether it is vertical
                playVideo(change.getVideoId(), change.getTitle(), change.isAutoPlay());
            }
        }
    }
}
