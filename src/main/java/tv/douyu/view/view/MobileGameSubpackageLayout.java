/*
 * A bar that promotes a game: it shows the game's icon and text, reports a close tap to a
 * delegate, and on a tap on the bar asks for confirmation before starting the game's download. The
 * child views are looked up in onFinishInflate, so the layout must be inflated from XML before
 * setData, hideContent or setFullScreenStyle is called. The game stored by setData is read again
 * when the dialog is confirmed. The hosting activity supplies the room id and the tid that go with
 * the download event.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.PromotionGameBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.dialog.MyAlertDialog;

/**
 * 游戏分包布局
 */

public class MobileGameSubpackageLayout extends RelativeLayout implements Handler.Callback, View.OnClickListener{

    /**
     * May be null; a tap on the bar then does nothing.
     */
    PromotionGameBean game;
    CustomImageView iconView;
    TextView contentView;
    MGameSubpackageLayoutDeledate delegate;
    Context context;

    public interface MGameSubpackageLayoutDeledate {
        void onCloseClick();
    }

    public MobileGameSubpackageLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MobileGameSubpackageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setDeledate(MGameSubpackageLayoutDeledate mDeledate) {
        this.delegate = mDeledate;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    private void initViews() {
        this.iconView = (CustomImageView) findViewById(R.id.imgv_game_icon);
        this.contentView = (TextView) findViewById(R.id.tv_activ_content);
        findViewById(R.id.imgv_close).setOnClickListener(this);
        //下载提示
        setOnClickListener(this);
    }

    public void setData(PromotionGameBean mGame) {
        this.game = mGame;
        // A null game leaves the icon and text from any earlier call on screen.
        if (game != null) {
            ImageLoader.getInstance().display(iconView, game.getIconUrl());
            contentView.setText(game.getContent());
        }
    }

    public void hideContent() {
        contentView.setVisibility(View.GONE);
    }

    /** The full-screen bar shows the game's icon only. */
    public void setFullScreenStyle() {
        hideContent();
    }

    /**
     * Returns false for every message, so a Handler using this callback falls back to its own
     * handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        return false;
    }

    @Override
    public void onClick(View v) {
        // The close view and the bar itself share this listener. The bar opens the dialog only if
        // its own id is layout_mobile_game_subpkg, so the root of the inflated layout must carry
        // that id.
        switch (v.getId()) {
            case R.id.imgv_close: {
                if (this.delegate != null) {
                    this.delegate.onCloseClick();
                }
                break;
            }
            case R.id.layout_mobile_game_subpkg: {
                if (game != null) {
                    final MyAlertDialog dialog = new MyAlertDialog(getContext());
                    dialog.setMessage("是否开始下载" + game.getAppName() + "？");
                    dialog.setNegativeButtonText("取消");
                    dialog.showPositiveButton("确定");
                    dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                        @Override
                        public void onPositive() {
                            // game is checked again because setData may replace or clear it while
                            // the dialog is open.
                            if (game != null) {
                                PointManager.getInstance().sendDotWithExt("click_mobilegamelead_gamedl|page_studio_l", getRoomid(), getExt());
                                // The same ext JSON is sent with the click event and is also
                                // placed in the structure string passed to the download.
                                String structure = "dotTag=mobilegamelead_gamedl@ext=" + getExt();
                                GameDownloadManager.getInstance().startDownload(getContext(), game.getAppId(), game.getDownUrl(), game.getPackageName(), game.getAppName(), game.getIconUrl(), true, structure);
                            }
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
                    dialog.show();
                }
                break;
            }
        }
    }

    private String getRoomid() {
        // Outside a PlayerActivity the room id is an empty string.
        if(context instanceof PlayerActivity){
            return ((PlayerActivity)context).getRoomId();
        }
        return "";
    }

    private String getExt() {
        String tid = "";
        if(context instanceof PlayerActivity){
            tid = ((PlayerActivity)context).getCid22();
        }
        // s_type is "3" in portrait and "2" otherwise; tid stays empty outside a PlayerActivity.
        return DotUtil.buildKeyValueJson(new String[]{"tid", tid,
                "s_type", DeviceUtils.isPortrait() ? "3" : "2"});
    }


}
