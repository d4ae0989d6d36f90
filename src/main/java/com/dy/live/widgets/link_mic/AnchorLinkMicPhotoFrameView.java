/*
 * Drives a small overlay window for a co-streaming (link mic) session. It has two panels. The
 * normal link panel shows an avatar, nickname, noble badge and blurred backdrop. The PK panel
 * shows the remote video and the other streamer's name. Child views are looked up once in
 * onFinishInflate, so the view must be inflated from XML before any other method is used. Callers
 * push user data in with bindUserInfo and move the window between states with setStatus, which
 * rewrites visibility across both panels and records the state read by isLinkPkActive. Taps on the
 * exit, bottom, video and invite buttons all go to a single PhotoFrameListener.
 */
package com.dy.live.widgets.link_mic;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBaseBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBean;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.utils.CommonUtils;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import live.multilive.RemoteVideoView;

import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.view.WaveDiffuseAnimView;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.FastBlurUtil;

/**
 * 主播连麦小窗口
 */
public class AnchorLinkMicPhotoFrameView extends RelativeLayout {

    private ImageView exitButton;
    private CustomImageView avatarView;
    private TextView statusText;
    private TextView nicknameText;
    private RelativeLayout bodyLayout;
    private LinearLayout avatarLayout;
    private RelativeLayout linkPkLayout;
    /**
     * Starts as STATUS_NONE, so isLinkPkActive returns false until setStatus is first called.
     */
    private Status status = Status.STATUS_NONE;
    private FrameLayout invitePkLayout;
    private ImageView signalImage;
    private WaveDiffuseAnimView waveView;
    private ImageView nobleIcon;
    /**
     * Receives every button tap. It may be null; each click handler checks it first, so taps are
     * then ignored.
     */
    private PhotoFrameListener listener;
    private RemoteVideoView remoteVideoView;
    private FrameLayout remoteVideoContainer;
    private ImageView blurAvatar;
    /**
     * Last non-null bean passed to bindUserInfo. updateOtherAnchorName reads it later.
     */
    private LinkMicUserInfoBaseBean userInfo;
    //pk
    private WaveDiffuseAnimView linkPkWaveView;
    private ImageView linkPkSignalImage;
    private ImageView exitLinkPkButton;
    private TextView linkPkStatusText;
    private ImageView linkPkStateSign;
    private TextView otherAnchorNameText;
    /**
     * Kept so setStatus can ask a RecorderCameraPortraitActivity host whether its PK bar is
     * showing. With any other kind of context, the invite button is simply shown.
     */
    private Context context;
    private ImageView nobleLeaveView;
    private ImageView  anchorLeaveView;

    /**
     * The first five values drive the normal link panel (bodyLayout), and STATUS_NONE hides the
     * whole window. The three LINKPK values drive the PK panel (linkPkLayout).
     */
    public static enum Status {STATUS_STARTING, STATUS_LINKING_VIDEO, STATUS_LINKING_AUDIO,STATUS_FAIL, STATUS_NONE,STATUS_LINKPK_STARTING,STATUS_LINKPK_ING,STATUS_LINKPK_FAIL}

    public AnchorLinkMicPhotoFrameView(Context context) {
        this(context,null);
        this.context=context;
    }

    public AnchorLinkMicPhotoFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context=context;
    }

    public AnchorLinkMicPhotoFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }

    /**
     * Child views are bound only here, after inflation has added them. A view built from code with
     * the plain constructors never reaches this point, and every later method would then hit null
     * fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        exitButton = findViewById(R.id.btn_exit_link);
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExitLink();
                }
            }
        });
        avatarView = findViewById(R.id.img_link_avatar);
        statusText = findViewById(R.id.txt_link_status);
        nicknameText = findViewById(R.id.nickname_txt);
        //底部铺满view响应
        findViewById(R.id.bottom1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onBottomClick();
                }
            }
        });
        bodyLayout = findViewById(R.id.bodyLayout);
        linkPkLayout = findViewById(R.id.rly_linkpk);
        signalImage = findViewById(R.id.imgv_signal);
        // Stays hidden until a linking state shows it.
        signalImage.setVisibility(GONE);
        waveView = findViewById(R.id.wave);
        nobleIcon = findViewById(R.id.img_noble_icon);
        blurAvatar = findViewById(R.id.blur_avatar);
        avatarLayout = findViewById(R.id.avatar_layout);
        nobleLeaveView=findViewById(R.id.iv_noble_leave);
        // An empty listener still makes the mask clickable. Taps on it are therefore consumed here
        // and do not reach the views underneath; the same holds for anchorLeaveView below.
        nobleLeaveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        remoteVideoView = findViewById(R.id.remoteViewView);
        remoteVideoView.setRemoteRole(1);
        remoteVideoView.setZOrderMediaOverlay(true);
        remoteVideoContainer = findViewById(R.id.lick_video_container);
        // Taps are caught on the container around the remote video, not on the video view itself,
        // and are reported as onVideoClick.
        remoteVideoContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick();
                }
            }
        });
        invitePkLayout = findViewById(R.id.fly_invite_pk);
        invitePkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInvitePkClick();
                }
            }
        });
        exitLinkPkButton = findViewById(R.id.btn_exit_linkpk);
        // The PK panel's exit button reports the same onExitLink as the normal one. The listener
        // can tell them apart only by checking isLinkPkActive.
        exitLinkPkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExitLink();
                }
            }
        });
        linkPkSignalImage = findViewById(R.id.imgv_linkpk_signal);
        linkPkWaveView = findViewById(R.id.wave_linkpk);
        linkPkStateSign = findViewById(R.id.imgv_linkpk_state_sign);
        linkPkStatusText = findViewById(R.id.tv_linkpk_status);
        otherAnchorNameText = findViewById(R.id.tv_other_anchor_name);
        anchorLeaveView=findViewById(R.id.iv_anchor_leave);
        anchorLeaveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setListener(PhotoFrameListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定连麦用户信息
     */
    public void bindUserInfo(LinkMicUserInfoBaseBean info) {
        // A null bean is ignored, and the previously bound user and texts stay in place.
        if (info != null) {
            userInfo = info;
            // A full LinkMicUserInfoBean fills the normal panel. Any other bean type only sets the
            // other streamer's name in the PK panel.
            if (info instanceof LinkMicUserInfoBean) {
                nicknameText.setText(info.getNn());
                // The same resolved URL feeds both the sharp avatar and the blurred backdrop.
                String middUrl = AvatarUrlManager.getInstance().getAvatarUrl(info.getIcon(), info.getUid());
                ImageLoader.getInstance().display(avatarView, middUrl);
                loadBlurAvatar(middUrl);
                // The badge is looked up by the user's level; if there is no match, the icon is
                // hidden.
                NobleSymbolBean nobleInfo = NobleManager.getInstance().getNobleSymbol(info.getLv());
                if (nobleInfo != null) {
                    MasterLog.f("xxxicon","连麦小窗勋章图片地址="+nobleInfo.getSymbolPic2());
                    // The icon is shown before its image loads and hidden again only if loading
                    // fails, so a slow load leaves an empty slot visible meanwhile.
                    nobleIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayCallback(nobleIcon, nobleInfo.getSymbolPic2(), new ImageLoader.CallBack() {
                        @Override
                        public void onSuccess(Object obj) {

                        }

                        @Override
                        public void onError(Exception e) {
                            nobleIcon.setVisibility(View.GONE);
                        }
                    });

                }else{
                    nobleIcon.setVisibility(View.GONE);
                }
            }else{
                otherAnchorNameText.setText(info.getNn());
            }

        }
    }

    /**
     * Each case sets visibility explicitly for its own panel's views, because states can follow
     * one another in any order. Views a case does not mention keep whatever an earlier state left;
     * for example, STATUS_STARTING and STATUS_FAIL leave remoteVideoView as it was. Every case
     * except STATUS_NONE also makes the window itself visible.
     */
    public void setStatus(Status newStatus) {
        status = newStatus;
        switch (status) {
            case STATUS_STARTING: {
                bodyLayout.setVisibility(VISIBLE);
                exitButton.setVisibility(VISIBLE);
                linkPkLayout.setVisibility(GONE);
                signalImage.setVisibility(GONE);
                avatarLayout.setVisibility(VISIBLE);
                statusText.setVisibility(VISIBLE);
                statusText.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
                statusText.setText("连线中...");
                waveView.setVisibility(GONE);
                // The wave is stopped as well as hidden, so its animation does not keep running
                // while invisible. Only STATUS_LINKING_AUDIO and two PK states start a wave.
                waveView.stop();
                blurAvatar.setVisibility(VISIBLE);
                bodyLayout.setBackground(CommonUtils.getDrawableById(R.color.black_transparent_80));
                setVisibility(VISIBLE);
                break;
            }
            case STATUS_FAIL: {
                bodyLayout.setVisibility(VISIBLE);
                exitButton.setVisibility(VISIBLE);
                linkPkLayout.setVisibility(GONE);
                signalImage.setVisibility(GONE);
                avatarLayout.setVisibility(VISIBLE);
                statusText.setVisibility(VISIBLE);
                statusText.setTextColor(CommonUtils.getColorById(R.color.red));
                statusText.setText("连麦失败");
                waveView.setVisibility(GONE);
                waveView.stop();
                blurAvatar.setVisibility(VISIBLE);
                bodyLayout.setBackground(CommonUtils.getDrawableById(R.color.black_transparent_80));
                setVisibility(VISIBLE);
                break;
            }
            case STATUS_LINKING_VIDEO: {
                bodyLayout.setVisibility(VISIBLE);
                exitButton.setVisibility(VISIBLE);
                linkPkLayout.setVisibility(GONE);
                signalImage.setVisibility(VISIBLE);
                avatarLayout.setVisibility(GONE);
                statusText.setVisibility(GONE);
                statusText.setText("");
                waveView.setVisibility(GONE);
                waveView.stop();
                blurAvatar.setVisibility(GONE);
                // Resource id 0 removes the dark background, so the video beneath shows without a
                // tint.
                bodyLayout.setBackgroundResource(0);
                remoteVideoView.setVisibility(VISIBLE);

                setVisibility(VISIBLE);
                break;
            }
            case STATUS_LINKING_AUDIO: {
                bodyLayout.setVisibility(VISIBLE);
                exitButton.setVisibility(VISIBLE);
                linkPkLayout.setVisibility(GONE);
                avatarLayout.setVisibility(VISIBLE);
                statusText.setVisibility(GONE);
                waveView.setVisibility(VISIBLE);
                waveView.start();
                signalImage.setVisibility(VISIBLE);
                blurAvatar.setVisibility(VISIBLE);
                bodyLayout.setBackground(CommonUtils.getDrawableById(R.color.black_transparent_80));
                remoteVideoView.setVisibility(GONE);

                setVisibility(VISIBLE);
                break;
            }
            // Only stops both wave animations and hides the remote video and the window. Child
            // visibility is left as it is, so the next state must set it again.
            case STATUS_NONE: {
                waveView.stop();
                linkPkWaveView.stop();
                remoteVideoView.setVisibility(GONE);
                setVisibility(GONE);
                break;
            }
            case STATUS_LINKPK_STARTING:{
                remoteVideoView.setVisibility(VISIBLE);
                bodyLayout.setVisibility(GONE);
                exitButton.setVisibility(GONE);
                linkPkLayout.setVisibility(VISIBLE);
                linkPkLayout.setBackgroundResource(R.color.black_363636_90);
                invitePkLayout.setVisibility(GONE);
                linkPkSignalImage.setVisibility(GONE);
                linkPkWaveView.setVisibility(VISIBLE);
                linkPkWaveView.start();
                linkPkStateSign.setVisibility(VISIBLE);
                linkPkStateSign.setImageResource(R.drawable.ic_linkpk_ing_sign);
                linkPkStatusText.setVisibility(VISIBLE);
                linkPkStatusText.setText("正在连麦");
                setVisibility(VISIBLE);
                break;
            }
            // Same as STATUS_LINKPK_STARTING except for the failure icon and text; the wave keeps
            // running here as well.
            case STATUS_LINKPK_FAIL:{
                remoteVideoView.setVisibility(VISIBLE);
                bodyLayout.setVisibility(GONE);
                exitButton.setVisibility(GONE);
                linkPkLayout.setVisibility(VISIBLE);
                linkPkLayout.setBackgroundResource(R.color.black_363636_90);
                invitePkLayout.setVisibility(GONE);
                linkPkSignalImage.setVisibility(GONE);
                linkPkWaveView.setVisibility(VISIBLE);
                linkPkWaveView.start();
                linkPkStateSign.setVisibility(VISIBLE);
                linkPkStateSign.setImageResource(R.drawable.ic_linkpk_fail_sign);
                linkPkStatusText.setVisibility(VISIBLE);
                linkPkStatusText.setText("连麦失败");
                setVisibility(VISIBLE);
                break;
            }
            case STATUS_LINKPK_ING:{
                remoteVideoView.setZOrderMediaOverlay(true);
                remoteVideoView.setVisibility(VISIBLE);
                bodyLayout.setVisibility(GONE);
                exitButton.setVisibility(GONE);
                linkPkLayout.setVisibility(VISIBLE);
                linkPkLayout.setBackgroundResource(0);
                // The invite button is hidden while the host activity shows its own PK bar, and
                // shown otherwise.
                if(context instanceof RecorderCameraPortraitActivity){
                    boolean isBarVisible=((RecorderCameraPortraitActivity)context).isLinkPkBarVisible();
                    if(isBarVisible){
                        invitePkLayout.setVisibility(GONE);
                    }else{
                        invitePkLayout.setVisibility(VISIBLE);
                    }

                }else{
                    invitePkLayout.setVisibility(VISIBLE);
                }

                linkPkSignalImage.setVisibility(VISIBLE);
                linkPkWaveView.setVisibility(GONE);
                linkPkWaveView.stop();
                linkPkStateSign.setVisibility(GONE);
                linkPkStatusText.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;
            }
        }
    }


    private boolean isReady = false;

    private int pendingMode = 0;

    private int retryCount = 0;


    /**
     * 小窗口布局显示在左上角
     */
    private void layoutTopLeft() {
        // The cast assumes the parent is a FrameLayout. Margins are given in dp and converted to
        // pixels: 180 dp from the top and 10 dp from the left edge.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.topMargin = DisPlayUtil.dip2px(getContext(), 180);
        lp.bottomMargin = 0;
        lp.leftMargin = DisPlayUtil.dip2px(getContext(), 10);
        lp.rightMargin = 0;
        lp.gravity = Gravity.LEFT;
        setLayoutParams(lp);
    }

    private void layoutBottomRight() {
        // Pins the window to the bottom-right corner, 56 dp above the bottom and 12 dp from the
        // right edge. Top and left margins are zeroed so values set by layoutTopLeft do not carry
        // over.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.topMargin = 0;
        lp.bottomMargin = DisPlayUtil.dip2px(getContext(), 56);
        lp.leftMargin = 0;
        lp.rightMargin = DisPlayUtil.dip2px(getContext(), 12);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        setLayoutParams(lp);
    }

    /**
     * 设置底部按钮是否可见
     */
    public void setBottomButtonVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the button's space, so the surrounding layout does not
        // shift.
        findViewById(R.id.bottom1).setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }
    /**
     * 离开贵宾遮罩层显示与隐藏
     */
    public void setNobleLeaveVisible(boolean isVisible) {
        nobleLeaveView.setVisibility(isVisible ? VISIBLE : GONE);
    }
    /**
     * 离开主播遮罩层显示与隐藏
     */
    public void setAnchorLeaveVisible(boolean isVisible) {
        anchorLeaveView.setVisibility(isVisible ? VISIBLE : GONE);
    }
    /**
     * Integer form of setNobleLeaveVisible: only the value 1 shows the mask, and any other value
     * hides it.
     */
    public void setNobleLeaveMaskView(int isShown){
        if(isShown ==1){
            nobleLeaveView.setVisibility(VISIBLE);
        }else{
            nobleLeaveView.setVisibility(GONE);
        }
    }

    /**
     * 设置信号
     */
    public void setSignalGood(boolean signalGood) {
        // Both panels' signal icons get the same image, so the indicator is correct whichever
        // panel setStatus shows next.
        signalImage.setImageResource(signalGood ? R.drawable.ic_link_mic_signal_good : R.drawable.ic_link_mic_signal_bad);
        linkPkSignalImage.setImageResource(!signalGood ? R.drawable.ic_link_mic_signal_bad : R.drawable.ic_link_mic_signal_good);
    }

    private void loadBlurAvatar(String middUrl) {
        // An empty or null URL skips loading and leaves the blur layer as it was.
        if (!TextUtils.isEmpty(middUrl)) {
            ImageLoader.getInstance().fetchBitmap(middUrl, new ImageLoader.ResultBitmap() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Blurs with radius 30. A null result leaves the previous backdrop
                        // untouched.
                        final Bitmap blur = FastBlurUtil.blur(bitmap, 30, false);
                        if (blur != null) {
                            // Posts to the main looper so the ImageView is changed on the UI
                            // thread, whichever thread delivers the bitmap.
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    blurAvatar.setImageBitmap(blur);
                                    blurAvatar.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onDataSource(DataSource dataSource) {
                    // Any onDataSource callback hides the blur layer. A later onBitmap with a
                    // blurred image shows it again.
                    blurAvatar.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * 获取连麦画面
     */
    public RemoteVideoView getRemoteVideoView() {
        // Exposed so the caller can feed the remote stream into it. Its visibility is still
        // controlled by setStatus.
        return remoteVideoView;
    }
    public FrameLayout getRemoteVideoParent() {
        // The parent whose taps are reported as onVideoClick.
        return remoteVideoContainer;
    }

    /**
     * 是否为pk状态
     */
    public boolean isLinkPkActive() {
        // True for all three PK states, failure included, so a failed PK still counts as PK mode
        // until another state is set.
        return status == Status.STATUS_LINKPK_FAIL ||
                status == Status.STATUS_LINKPK_ING ||
                status == Status.STATUS_LINKPK_STARTING;
    }

    /**
     * 更新副播昵称
     */
    public void updateOtherAnchorName(boolean isLinkAnchor) {
        // Does nothing until bindUserInfo has stored a user. True shows that user's nickname;
        // false shows the nickname held by UserInfoManger.
        if (userInfo != null) {
            otherAnchorNameText.setText(isLinkAnchor ? userInfo.getNn()
                    : UserInfoManger.getInstance().getNickname());

        }
    }

    /**
     * 隐藏邀请PK按钮和退出按钮
     */
    public void hideInvitePk() {
        // INVISIBLE keeps both views' space. A later STATUS_LINKPK_ING may show the invite button
        // again, but setStatus never touches the exit button, so it stays hidden until
        // showInvitePk.
        invitePkLayout.setVisibility(INVISIBLE);
        exitLinkPkButton.setVisibility(INVISIBLE);
    }

    /**
     * 显示邀请PK按钮和退出按钮
     */
    public void showInvitePk() {
        invitePkLayout.setVisibility(VISIBLE);
        exitLinkPkButton.setVisibility(VISIBLE);
    }

    /**
     * Each method is called from a click handler in initViews. onExitLink is shared by both exit
     * buttons.
     */
    public static interface PhotoFrameListener {
        void onExitLink();

        void onBottomClick();

        void onVideoClick();

        void onInvitePkClick();
    }

}
