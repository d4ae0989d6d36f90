/*
 * Shows a user card dialog for one PlayerBean: avatar, level icon, nickname, a noble section, and
 * mute, kick-out and private-message buttons. The constructor inflates the layout and wires the
 * clickable views to one shared click listener. bindUserInfo fills the views, decides whether the
 * card shows the current user, and finishes by calling updateNobleView, which switches between a
 * 303 dp wide noble layout and a 258 dp plain one. Moderation clicks go to an OnOperationListener
 * set by the caller, and each of them closes the dialog.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.PlayerBean;
import com.dy.live.activity.DanmuActivity;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.view.CustomImageView;

/**
 * User card dialog with noble info and moderation actions.
 */
public class AudioUserDialog extends Dialog {

    /**
     * User shown on the card. bindUserInfo sets it, and updateNobleView and the noble click read
     * it, so it must be bound before the noble layout is requested.
     */
    private PlayerBean playerBean;
    private View noSpeakLineView;
    private CustomImageView vipLevelIcon;

    private Button noSpeakTxt;
    private Button kickOutTxt;

    /**
     * True when the bound user's uid equals the logged-in user's id. bindUserInfo sets it just
     * before updateNobleView reads it to pick the backgrounds for the user's own card.
     */
    private boolean isSelf;

    private LinearLayout controlBottomLayout;
    private RelativeLayout outerMainLayout;
    private RelativeLayout mainLayout;
    private CustomImageView topBackgroundImage;
    private CustomImageView vipBadgeImage;
    private TextView vipNameText;
    private ImageView closeButton;
    private FrameLayout nobleMiddleLayout;
    private TextView nobleLevelText;
    private Button websiteLetterButton;
    private CustomImageView tipImage;

    /**
     * Kept from the constructor. The noble click casts it to Activity for login and checks its
     * type to decide what to do.
     */
    private Context context;
    /**
     * Receives the moderation actions. It may stay null, in which case those buttons only close
     * the dialog.
     */
    private OnOperationListener operationListener;

    /**
     * One listener for all wired views, dispatched by view id. Ids not listed fall through and do
     * nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_button:
                    dismiss();
                    break;
                case R.id.fl_noble_middle:
                    // A user without a nickname is sent to login with the source tag
                    // "click_usercard_noble". The dialog stays open because this returns before
                    // dismiss.
                    if (!UserInfoManger.getInstance().hasNickname()) {
                        LoginDialogManager.getInstance().startLoginWithFac((Activity) context, context.getClass().getName(), "click_usercard_noble");
                        return;
                    }
                    // Inside either player activity, an event with code 22 is posted to the
                    // default EventBus. A DanmuActivity gets the not-supported toast with the
                    // current live room id, and any other context gets it with an empty string.
                    if (context instanceof PlayerActivity || context instanceof MobilePlayerActivity) {
                        EventBus.getDefault().post(new BaseEvent(22));
                    } else if (context instanceof DanmuActivity) {
                        NoblePurchaseActivity.showNotSupportedToast(context, UserInfoManger.getInstance().getLiveRoomId());
                    } else {
                        NoblePurchaseActivity.showNotSupportedToast(context, "");
                    }
                    // Logs the click with the bound user's noble level, or "0" when no user was
                    // bound.
                    PointManager.getInstance().sendDotWithRid("click_usercard_noble|com_module", DotUtil.buildParams("level", playerBean != null ? playerBean.getNobleLevel() : "0"));
                    dismiss();
                    break;
                case R.id.btn_no_speak: //禁言
                    // Each moderation button calls its listener method only when a listener is
                    // set, and dismisses the dialog either way.
                    if (operationListener != null) {
                        operationListener.onNoSpeak();
                    }
                    dismiss();
                    break;
                case R.id.btn_kick_out: //踢出
                    if (operationListener != null) {
                        operationListener.onKickOut();
                    }
                    dismiss();
                    break;
                case R.id.btn_website_letter: //站内私信
                    if (operationListener != null) {
                        operationListener.onWebsiteLetter();
                    }
                    dismiss();
                    break;
            }
        }
    };

    public AudioUserDialog(Context context) {
        this(context, R.style.AudioUserDialogStyle);
    }

    public AudioUserDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // Views are looked up right after setContentView, so the view fields are filled once
        // construction returns.
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_audio, null);
        this.setContentView(rootView);

        mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        noSpeakLineView = findViewById(R.id.line_divider);
        controlBottomLayout = (LinearLayout) findViewById(R.id.control_bottomlayout);
        topBackgroundImage = (CustomImageView) findViewById(R.id.iv_top_background);

        outerMainLayout = (RelativeLayout) findViewById(R.id.rl_out_mainlayout);
        nobleMiddleLayout = (FrameLayout) findViewById(R.id.fl_noble_middle);
        // Besides the noble band and private-message button, only close, mute and kick-out get the
        // listener; the level icon, avatar and name are display only.
        nobleMiddleLayout.setOnClickListener(clickListener);
        nobleLevelText = (TextView) findViewById(R.id.tv_noble_level);

        websiteLetterButton = (Button) findViewById(R.id.btn_website_letter);
        websiteLetterButton.setOnClickListener(clickListener);

        closeButton = (ImageView) findViewById(R.id.close_button);
        vipLevelIcon = (CustomImageView) findViewById(R.id.vip_level_icon);
        vipBadgeImage = (CustomImageView) findViewById(R.id.dialog_vip_iv);
        tipImage = (CustomImageView) findViewById(R.id.dialog_tip_iv);
        vipNameText = (TextView) findViewById(R.id.vip_name_txt);

        kickOutTxt = (Button) findViewById(R.id.btn_kick_out);
        noSpeakTxt = (Button) findViewById(R.id.btn_no_speak);

        closeButton.setOnClickListener(clickListener);
        noSpeakTxt.setOnClickListener(clickListener);
        kickOutTxt.setOnClickListener(clickListener);

        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
    }

    /**
     * Restyles the card for a noble (true) or plain (false) user. The noble branch reads
     * playerBean and isSelf, so call it after bindUserInfo has set them; playerBean must be
     * non-null when isNoble is true.
     */
    public void updateNobleView(boolean isNoble) {
        if (isNoble) {
            NobleSymbolBean nobleSymbolBean = NobleManager.getInstance().getSymbolBean(playerBean.getNobleLevel());
            // When the level has no symbol entry, empty URLs are passed to the loader for both the
            // tip image and the card background.
            String nobeTipImg = nobleSymbolBean != null ? nobleSymbolBean.getSymbolPic3() : "";
            ImageLoader.getInstance().display(tipImage, nobeTipImg);
            tipImage.setVisibility(View.VISIBLE);
            nobleMiddleLayout.setVisibility(View.VISIBLE);
            // One 303 x 196 dp params object is applied to both the top background and mainLayout,
            // so the content area covers exactly the background image's box.
            RelativeLayout.LayoutParams outerParams = new RelativeLayout.LayoutParams((int) Util.dp2px(context, 303), (int) Util.dp2px(context, 196));
            // The user's own card uses the self tip shape, a self placeholder drawable and
            // getCardBg2. Another user's card uses a translucent white middle band, the generic
            // noble placeholder and getCardBg.
            if (isSelf) {
                nobleMiddleLayout.setBackgroundResource(R.drawable.middle_duke_tip_shape);

                // Placeholder and failure images are the same drawable, so the card shows it while
                // loading and if the load fails. FIT_XY stretches both to the 303 x 196 dp box.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setFadeDuration(300)
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .setPlaceholderImage(context.getResources().getDrawable(R.drawable.icon_duke_myself), ScalingUtils.ScaleType.FIT_XY)
                        .setFailureImage(context.getResources().getDrawable(R.drawable.icon_duke_myself), ScalingUtils.ScaleType.FIT_XY)
                        .build();
                topBackgroundImage.setHierarchy(hierarchy);
                topBackgroundImage.setLayoutParams(outerParams);
                String duytTopBkImg = nobleSymbolBean != null ? nobleSymbolBean.getCardBg2() : "";
                ImageLoader.getInstance().display(topBackgroundImage, duytTopBkImg);

            } else {
                nobleMiddleLayout.setBackgroundColor(Color.parseColor("#40ffffff"));
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setFadeDuration(300)
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .setPlaceholderImage(context.getResources().getDrawable(R.drawable.dialog_noble_bg), ScalingUtils.ScaleType.FIT_XY)
                        .setFailureImage(context.getResources().getDrawable(R.drawable.dialog_noble_bg), ScalingUtils.ScaleType.FIT_XY)
                        .build();
                topBackgroundImage.setHierarchy(hierarchy);
                topBackgroundImage.setLayoutParams(outerParams);
                String duytTopBkImg = nobleSymbolBean != null ? nobleSymbolBean.getCardBg() : "";
                ImageLoader.getInstance().display(topBackgroundImage, duytTopBkImg);
            }

            // 贵族弹框标签
            mainLayout.setPadding((int) Util.dp2px(context, 18), (int) Util.dp2px(context, 49), (int) Util.dp2px(context, 18), 0);
            // The padding set just above (18 dp at the sides and 49 dp on top) insets the content
            // inside the same box as the background.
            mainLayout.setLayoutParams(outerParams);

            vipNameText.setVisibility(View.VISIBLE);
            // The outer container width follows the card width, 303 dp here and 258 dp in the
            // plain branch, with the height wrapping content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) Util.dp2px(context, 303), LinearLayout.LayoutParams.WRAP_CONTENT);
            outerMainLayout.setLayoutParams(layoutParams);
            vipNameText.setTextColor(Color.WHITE);

            Drawable drawableReport = getContext().getResources().getDrawable(R.drawable.icon_noble_dialog_report);
            drawableReport.setBounds(0, 0, drawableReport.getMinimumWidth(), drawableReport.getMinimumHeight());
            closeButton.setImageResource(R.drawable.icon_noble_dialog_close);
            // The 38 dp control bar sits below mainLayout and is aligned to the top background's
            // left and right edges, then inset 18.5 dp on each side. The plain branch uses the
            // same rules with zero margins.
            RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Util.dp2px(context, 38));
            controlParams.setMargins((int) Util.dp2px(context, 18.5f), 0, (int) Util.dp2px(context, 18.5f), 0);

            controlParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_top_background);
            controlParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_top_background);
            controlParams.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            controlBottomLayout.setLayoutParams(controlParams);
        } else {
            // Hides the noble tip and middle band that the noble branch made visible, so a reused
            // dialog can switch back to the plain card.
            tipImage.setVisibility(View.GONE);
            nobleMiddleLayout.setVisibility(View.GONE);
            //用户宽度 258
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) Util.dp2px(context, 258), LinearLayout.LayoutParams.WRAP_CONTENT);
            outerMainLayout.setLayoutParams(layoutParams);


            // Both plain branches use the same 258 x 130 dp box with 5 dp top padding, and differ
            // only in the top background drawable.
            if (isSelf) {
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) Util.dp2px(context, 258), (int) Util.dp2px(context, 130));
                topBackgroundImage.setImageResource(R.drawable.alert_duke_dialog_shape);
                topBackgroundImage.setLayoutParams(params1);
                mainLayout.setPadding(0, (int) Util.dp2px(context, 5), 0, 0);
                mainLayout.setLayoutParams(params1);
            } else {

                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) Util.dp2px(context, 258), (int) Util.dp2px(context, 130));
                topBackgroundImage.setImageResource(R.drawable.alert_top_dialog_shape);
                topBackgroundImage.setLayoutParams(params1);
                mainLayout.setPadding(0, (int) Util.dp2px(context, 5), 0, 0);
                mainLayout.setLayoutParams(params1);
            }

            // Dark name text for the plain background, versus white on the noble image.
            vipNameText.setTextColor(Color.parseColor("#333333"));

            Drawable drawableReport = getContext().getResources().getDrawable(R.drawable.anchor_report_selector);
            drawableReport.setBounds(0, 0, drawableReport.getMinimumWidth(), drawableReport.getMinimumHeight());
            closeButton.setImageResource(R.drawable.btn_close_bg);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Util.dp2px(context, 38));
            params2.setMargins(0, 0, 0, 0);
            params2.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            params2.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_top_background);
            params2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_top_background);
            controlBottomLayout.setLayoutParams(params2);
        }
    }

    /**
     * Fills the card from playerBean, then applies the noble or plain layout. isAnchor controls
     * whether mute and kick-out are visible on other users' cards. A null bean clears the stored
     * bean but leaves every view as it was.
     */
    public void bindUserInfo(boolean isAnchor, PlayerBean playerBean) {
        this.playerBean = playerBean;
        if (this.playerBean != null) {
            //等级
            String url = RankInfoManager.getInstance(context).getIconFullUrl(this.playerBean.getLevel());
            ImageLoader.getInstance().display(vipLevelIcon, url);

            //头像
            if (!TextUtils.isEmpty(playerBean.getIcon())) {
                String avatar = AvatarUrlManager.getInstance().buildAvatarUrl(this.playerBean.getIcon(), this.playerBean.getUid());
                if (!TextUtils.isEmpty(avatar)) {
                    vipBadgeImage.setImageURI(avatar);
                }
            }
            vipNameText.setText(this.playerBean.getNickName());

            // The mute button's label follows the user's current mute state, so the same button
            // both mutes and lifts a mute.
            if (playerBean.canNotSpeak()) {
                noSpeakTxt.setText("解除禁言");
            } else {
                noSpeakTxt.setText("禁言");
            }

            // On the user's own card the whole control bar and the divider are hidden, so isAnchor
            // has no visible effect there.
            if (TextUtils.equals(UserInfoManger.getInstance().getUserId(), playerBean.getUid())) {
                isSelf = true;
                controlBottomLayout.setVisibility(View.GONE);
                noSpeakLineView.setVisibility(View.GONE);
            } else {
                isSelf = false;
                controlBottomLayout.setVisibility(View.VISIBLE);
                noSpeakLineView.setVisibility(View.VISIBLE);

                // Mute and kick-out are shown only when isAnchor is true. The private-message
                // button's visibility is not changed here.
                if (isAnchor) {
                    noSpeakTxt.setVisibility(View.VISIBLE);
                    kickOutTxt.setVisibility(View.VISIBLE);
                } else {
                    noSpeakTxt.setVisibility(View.GONE);
                    kickOutTxt.setVisibility(View.GONE);
                }
            }
            // Any level that parses to more than zero selects the noble layout. For example, "3"
            // gives the 303 dp card and "0" gives the 258 dp one.
            updateNobleView(NumberUtils.toInt(playerBean.getNobleLevel()) > 0);
        }
    }

    /**
     * The field is read at click time, so the listener can be set before or after show.
     */
    public void setOperationListener(OnOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Callbacks for the three moderation buttons. The dialog dismisses itself after each one, so
     * implementations need not close it.
     */
    public interface OnOperationListener {
        void onNoSpeak();

        void onKickOut();

        void onWebsiteLetter();
    }

}
