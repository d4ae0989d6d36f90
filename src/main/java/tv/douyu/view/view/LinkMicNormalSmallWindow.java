/*
 * Shows one link-mic participant's small floating window over the player. showNormalUserView reads
 * position, size, avatar, level and flags from either a LinkMicBroadcastBean or a
 * LinkMicNotifyBean. It places the view with margins scaled from 0–10000 coordinates, then
 * switches the avatar, blurred background, wave animation, noble badge, leave icon and name label.
 * The last bean passed is kept in userData, so videoNotifySwitchWindow can patch its swt value in
 * place and redraw through the same method. Tapping the bottom strip either opens the anchor
 * dialog on the hosting MobilePlayerActivity or posts an AllUserInfoEvent for the participant.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicWindowInfoBean;
import com.dy.live.utils.WindowUtil;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.WaveDiffuseAnimView;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.eventbus.AllUserInfoEvent;

/**
 * 连麦普通观众小窗口UI
 */
public class LinkMicNormalSmallWindow extends FrameLayout implements View.OnClickListener {

    private CustomImageView userIcon;
    public TextView nameText;
    public ImageView audioBackground;
    private CustomImageView nobleIcon;
    private ImageView leaveIcon;
    private WaveDiffuseAnimView waveView;
    /**
     * Built anew on each showNormalUserView call with a non-zero size and sent by onClick; it
     * stays null until the first such call, and sendUserInfoEvent ignores null.
     */
    private UserInfoBean userInfo;
    /**
     * Kept from the constructor and cast to MobilePlayerActivity in showNormalUserView and
     * onClick, so the hosting context is assumed to be that activity.
     */
    private Context context;
    /**
     * Last bean given to showNormalUserView, possibly null; videoNotifySwitchWindow edits its
     * window info in place and passes it back to showNormalUserView.
     */
    private Object userData;

    public LinkMicNormalSmallWindow(Context context) {
        this(context, null);
    }
    public LinkMicNormalSmallWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only once inflation finishes, so the lookups run here and not in the
        // constructor; a window built in code without inflation keeps every child field null.
        super.onFinishInflate();

        initViews();
    }

    private void initViews(){
        nameText = (TextView)findViewById(R.id.tv_name);
        audioBackground = (ImageView)findViewById(R.id.imgv_audio_gs_bg);
        nobleIcon = (CustomImageView)findViewById(R.id.cimgv_noble_icon);
        leaveIcon = (ImageView) findViewById(R.id.iv_normal_noble_leave);
        userIcon = (CustomImageView)findViewById(R.id.imgv_user_icon);
        // Only the bottom strip gets the click listener, so taps elsewhere on the window never
        // reach onClick.
        findViewById(R.id.lly_bottom).setOnClickListener(this);
        waveView = (WaveDiffuseAnimView) findViewById(R.id.waveview);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding with GONE stops a running wave animation, and the zero-size path of
        // showNormalUserView relies on this; INVISIBLE leaves the animation running.
        if(visibility == GONE && waveView.getVisibility() == VISIBLE){
            waveView.stopAnim();
        }
    }

    /**
     * Null or any type other than LinkMicBroadcastBean falls into the second branch. There a
     * failed cast or a null getter throws, and the catch only logs, so values read before the
     * failure keep them and later ones keep the defaults. Example: null input makes getCps throw,
     * w and h stay 0, and the window is hidden.
     */
    public void showNormalUserView(Object linkMicUserData){
        MasterLog.f("linkmic","showNormalUserView = "+(linkMicUserData == null ? "" : linkMicUserData.toString()));
        userData = linkMicUserData;
        int w = 0,h = 0,x = 0,y = 0;
        int cpt = 0;
        String nn = "";
        String icon = "";
        String lv = "";
        String uid = "";
        // Defaults to "0" so the leave icon stays hidden when the bean could not be read.
        String is_leave = "0";
        boolean swt = false;
        boolean isSwitchWindow = false;
        if(linkMicUserData instanceof LinkMicBroadcastBean){
            try {
                LinkMicBroadcastBean bean = (LinkMicBroadcastBean) linkMicUserData;
                LinkMicWindowInfoBean infoBean = bean.getLinkMicWindowInfoBean();
                w = NumberUtils.parseInt(infoBean.getW());
                h = NumberUtils.parseInt(infoBean.getH());
                x = NumberUtils.parseInt(infoBean.getX());
                y = NumberUtils.parseInt(infoBean.getY());
                cpt = NumberUtils.parseInt(bean.getUinfo().getCpt());
                nn = bean.getUinfo().getNn();
                icon = bean.getUinfo().getIcon();
                lv = bean.getUinfo().getLv();
                uid = bean.getUinfo().getUid();
                is_leave = bean.getUinfo().getIs_leave();
                // Only the exact string "1" counts as set; null or any other value leaves swt
                // false.
                swt = "1".equals(infoBean.getSwt());
                isSwitchWindow = bean.isSwitchWindow();
            }catch (Exception e){
                MasterLog.a(e);
            }
        }else{
            try {
                LinkMicNotifyBean bean = (LinkMicNotifyBean) linkMicUserData;
                w = NumberUtils.parseInt(bean.getCps().getWindowInfoBean().getW());
                h = NumberUtils.parseInt(bean.getCps().getWindowInfoBean().getH());
                x = NumberUtils.parseInt(bean.getCps().getWindowInfoBean().getX());
                y = NumberUtils.parseInt(bean.getCps().getWindowInfoBean().getY());
                cpt = NumberUtils.parseInt(bean.getCpt());
                nn = bean.getCps().getUserInfoBean().getNn();
                icon = bean.getCps().getUserInfoBean().getIcon();
                lv = bean.getCps().getUserInfoBean().getLv();
                uid = bean.getCps().getUserInfoBean().getUid();
                is_leave = bean.getCps().getUserInfoBean().getIs_leave();
                swt = "1".equals(bean.getCps().getWindowInfoBean().getSwt());
                isSwitchWindow = bean.isSwitchWindow();
            }catch (Exception e){
                MasterLog.a(e);
            }
        }

        // A zero width or height hides the window and returns without touching userInfo, the label
        // or the icons, so they keep the previous participant's values.
        if (w == 0 || h == 0) {
            setVisibility(View.GONE);
        } else {
            String userIcon = AvatarUrlManager.getInstance().buildAvatarUrl(icon,"");

            //设置用户信息UI点击事件
            userInfo = new UserInfoBean();
            userInfo.setExtraP(lv);
            userInfo.setName(nn);
            userInfo.setUid(uid);
            userInfo.setUserUrl(userIcon);
            userInfo.setFromType(11);

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // The cast assumes the parent is a RelativeLayout; unlike the parsing above, a
            // ClassCastException here is not caught.
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)layoutParams;
            p.leftMargin = calcLeftMargin(x);
            p.topMargin = calcTopMargin(y);
            p.width = calcWidth(w);
            p.height = calcHeight(h);
            this.setLayoutParams(p);


            //音频
            if(cpt == 1){
                //用户头像
                ImageLoader.getInstance().display(this.userIcon,userIcon);
                // When cpt is 1, the avatar and the wave animation are shown. The background first
                // gets a transparent image, so a blur left from the previous participant is
                // cleared until loadBlurBackground posts the new one.
                this.userIcon.setVisibility(VISIBLE);
                audioBackground.setImageResource(com.evmeto.yuba.R.color.transparent);
                audioBackground.setVisibility(VISIBLE);
                loadBlurBackground(userIcon);

                waveView.setVisibility(VISIBLE);
                waveView.startAnim();
            }else{
                // For any other cpt, the avatar, background and wave are hidden and the wave
                // stopped, so no animation runs behind a video window.
                this.userIcon.setVisibility(GONE);
                audioBackground.setVisibility(GONE);
                waveView.setVisibility(GONE);
                waveView.stopAnim();
            }

            // Redraws from videoNotifySwitchWindow mark the bean as a switch-window update, so
            // they keep whatever setLeaveState last set instead of the possibly stale is_leave in
            // the bean.
            if(!isSwitchWindow){
                leaveIcon.setVisibility("1".equals(is_leave) ? VISIBLE : GONE);
            }

            String icon2 = "";


            // Any exception from the noble lookup is swallowed and leaves icon2 empty, so the
            // badge is hidden.
            try{
                icon2 = NobleManager.getInstance().getSymbolBean(lv).getSymbolPic2();
            }catch (Exception e){
            }
            MasterLog.f("linkmic","smallwindow noble icon = "+icon2);

            if(TextUtils.isEmpty(icon2)){
                this.nobleIcon.setVisibility(View.GONE);
            }else{
                this.nobleIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().display(this.nobleIcon, icon2);
            }

            // When swt is set and cpt is not 1, the label shows the anchor's name formatted
            // through link_mic_author_name, and the badge is hidden even if it was shown just
            // above. onClick later compares the label with this same formatted string to tell
            // which case is on screen.
            if(swt && cpt != 1){
                String owner_name = "";
                if (((MobilePlayerActivity) context).roomInfo != null){
                    owner_name = ((MobilePlayerActivity)context).roomInfo.getNickname();
                    // A null nickname becomes empty so the formatted label does not contain the
                    // text "null".
                    if (owner_name == null){
                        owner_name = "";
                    }
                }
                String author_name = String.format(getResources().getString(R.string.link_mic_author_name),owner_name);
                nameText.setText(author_name);
                this.nobleIcon.setVisibility(View.GONE);
            }else{
                nameText.setText(nn);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // A tap opens the anchor dialog when the label equals the formatted anchor name; otherwise
        // it posts the participant's info. If the room info or its nickname is missing or empty,
        // the tap does nothing. Exceptions from the dialog call are swallowed, and the method
        // still returns without posting.
        switch (v.getId()){
            case R.id.lly_bottom:
                String owner_name = "";
                if (((MobilePlayerActivity) context).roomInfo != null){
                    owner_name = ((MobilePlayerActivity)context).roomInfo.getNickname();
                }
                if (!TextUtils.isEmpty(owner_name)) {
                    String author_name = String.format(getResources().getString(R.string.link_mic_author_name), owner_name);
                    if (nameText.getText().toString().equals(author_name)) {
                        try {
                            ((MobilePlayerActivity) getContext()).screenControlWidget.liveFollowView.showAnchorDialog();
                        } catch (Exception e) {
                        }
                        return;
                    }
                    sendUserInfoEvent(userInfo);
                }
                break;
        }
    }

    public void setLeaveState(String videoLeaveNotify){
        // Only "1" shows the leave icon; null or any other value hides it.
        leaveIcon.setVisibility("1".equals(videoLeaveNotify) ? VISIBLE : GONE);
    }

    /** Same as setLeaveState (the name the link-mic controller calls). */
    public void updateLeaveIcon(String videoLeaveNotify) {
        setLeaveState(videoLeaveNotify);
    }

    /**
     * Acts only when a bean is stored and switchWindow is 0 or 1. It parses the stored swt and
     * compares; if it differs, the bean is marked as a switch-window update and the new value
     * written back as a string before redrawing. Example: stored "0", call with 1, swt becomes
     * "1", and the redraw shows the anchor label unless cpt is 1. Any exception in the check is
     * swallowed and, if thrown before the change is found, the redraw is skipped.
     */
    public void videoNotifySwitchWindow(int switchWindow){
        if(userData != null && (switchWindow == 0 || switchWindow == 1)){
            boolean doRefreshLookeWindow = false;
            if(userData instanceof LinkMicBroadcastBean){
                try {
                    LinkMicBroadcastBean data = (LinkMicBroadcastBean)userData;
                    int oldSwt = NumberUtils.parseInt(data.getLinkMicWindowInfoBean().getSwt());
                    if(oldSwt != switchWindow){
                        doRefreshLookeWindow = true;

                        // Marking the bean makes showNormalUserView leave the leave icon untouched
                        // during this redraw.
                        data.setSwitchWindow(true);
                        data.getLinkMicWindowInfoBean().setSwt(switchWindow+"");
                    }
                }catch (Exception e){
                }
            }else{
                try {
                    LinkMicNotifyBean data = (LinkMicNotifyBean) userData;
                    int oldSwt = NumberUtils.parseInt( data.getCps().getWindowInfoBean().getSwt());
                    if(oldSwt != switchWindow){
                        doRefreshLookeWindow = true;

                        data.setSwitchWindow(true);
                        data.getCps().getWindowInfoBean().setSwt(switchWindow+"");
                    }
                }catch (Exception e){

                }
            }

            if(doRefreshLookeWindow){
                MasterLog.f("linkmic","videoNotifySwitchWindow mLinkMicUserData = "+userData);
                showNormalUserView(userData);
            }else{
                MasterLog.f("linkmic","no exec videoNotifySwitchWindow");
            }
        }
    }

    private void sendUserInfoEvent(UserInfoBean userInfoBean){
        // Skips null and any uid that UserInfoManger reports as the current user, so tapping your
        // own window posts nothing.
        if (userInfoBean != null && !UserInfoManger.getInstance().isCurrentUser(userInfoBean.getUid())){
            EventBus.getDefault().post(new AllUserInfoEvent(userInfoBean));
        }
    }

    /**
     * x is a share of the screen width in units of 1/10000, rounded to nearest by adding 0.5
     * before truncation. Example: x 2500 on a 1080-pixel-wide screen gives 0.5 + 270 = 270.5,
     * which becomes 270.
     */
    private int calcLeftMargin(int x) {
        return (int) (0.5f + DisPlayUtil.getScreenWidth(context) * x
                / 10000.0f);
    }
    /**
     * The vertical scale is the screen height minus the status bar height. Example: a 1920 screen
     * with a 60 status bar and y 5000 gives 0.5 + 930, which becomes 930.
     */
    private int calcTopMargin(int y) {
        return (int) (0.5f
                + (DisPlayUtil.getScreenHeight(context) - WindowUtil.getStatusBarHeight(context))
                * y / 10000.0f);
    }

    /**
     * Uses the same width scale and rounding as calcLeftMargin, so w 10000 spans the full screen
     * width.
     */
    private int calcWidth(int w) {
        return (int) (0.5f + DisPlayUtil.getScreenWidth(context) * w
                / 10000.0f);
    }
    /**
     * Uses the same height scale as calcTopMargin, excluding the status bar.
     */
    private int calcHeight(int h) {
        return (int) (0.5f
                + (DisPlayUtil.getScreenHeight(context) - WindowUtil.getStatusBarHeight(context))
                * h / 10000.0f);
    }

    //加载背景毛玻璃图
    private void loadBlurBackground(String imageUrl){
        // An empty URL skips the load, so the transparent background set by showNormalUserView
        // stays. The blurred bitmap is posted to the main looper, so the ImageView is updated on
        // the UI thread whichever thread delivers it.
        if (! TextUtils.isEmpty(imageUrl)){
            ImageLoader.getInstance().fetchBitmap(imageUrl, new ImageLoader.ResultBitmap() {
                @Override
                public void onDataSource(DataSource dataSource) {

                }

                @Override
                public void onBitmap(Bitmap bitmap) {
                    if (bitmap != null){
                        final Bitmap blur = FastBlurUtil.blur(bitmap,30,false);
                        if (blur != null){
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    audioBackground.setImageBitmap(blur);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }
}
