/*
 * Shows the streaming user's avatar, nickname, viewer count, level icon and level progress in a
 * layout whose child views come from XML. Child views are looked up once inflation finishes, so
 * the setters work only after that point. Avatar taps go to one registered callback. Avatar and
 * nickname are pulled from the shared user-info singleton on refreshUserInfo, while count,
 * progress and icon are pushed in by callers.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy.live.fragment.anchorinfo.AnchorInfoCardFragment;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.view.CustomImageView;

public class AnchorLiveInfoWidget extends RelativeLayout implements View.OnClickListener {
    /**
     * Callback for taps on the avatar view; only one listener is held, and a later setListener
     * replaces it.
     */
    public interface onAvatarClick {
        public void onAvatarClicked();
    }

    private Context context;
    private CustomImageView avatarView;  //头像
    private TextView nameText;  //主播昵称
    private TextView liveCountText;  //观看数
    private CustomImageView levelImage;//主播等级图标
    private ProgressBar levelProgress;//主播经验值

    private onAvatarClick avatarClickListener;

    public void setListener(onAvatarClick listener) {
        avatarClickListener = listener;
    }

    public AnchorLiveInfoWidget(Context context) {
        this(context, null);
    }

    public AnchorLiveInfoWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorLiveInfoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Kept so showAnchorInfoCard can reach the fragment manager.
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation has finished, so binding happens here rather than in
        // the constructors.
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_Avatar:
                // Taps with no listener set are ignored.
                if (avatarClickListener != null)
                    avatarClickListener.onAvatarClicked();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        avatarView = (CustomImageView) findViewById(R.id.img_Avatar);
        avatarView.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.anchor_name);
        liveCountText = (TextView) findViewById(R.id.txtLiveCount);
        levelImage = (CustomImageView) findViewById(R.id.img_anchor_level);
        levelProgress = (ProgressBar) findViewById(R.id.progress_anchor_level);
    }

    /**
     * 更新主播头像、昵称
     */
    public void refreshUserInfo() {
        // Reads the avatar URL and nickname from the user-info singleton at call time, so call
        // again after they change.
        ImageLoader.getInstance().display(avatarView, UserInfoManger.getInstance().getAvatar());
        nameText.setText(UserInfoManger.getInstance().getNickname());
    }

    /**
     * 设置观看数
     *
     * @param text
     */
    public void setLiveCount(String text) {
        liveCountText.setText(text);
    }

    public void showAnchorInfoCard() {
        //创建弹框
        AnchorInfoCardFragment cardFragment = new AnchorInfoCardFragment();
        // Casts the stored context, so this throws ClassCastException when the widget was built
        // with a context that is not a FragmentActivity.
        cardFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "anchor info");
    }

    /**
     * 设置经验值
     *
     * @param data
     */
    public void setLevelProgress(float data) {
        // Treats data as a fraction of the bar's maximum: with max 100 and data 0.375 the progress
        // becomes 37, because the cast truncates. The bar is made visible on the first call.
        if (levelProgress.getVisibility() != View.VISIBLE)
            levelProgress.setVisibility(View.VISIBLE);
        //经验值进度
        levelProgress.setProgress((int) (levelProgress.getMax() * data));
    }

    /**
     * 显示主播等级图标
     *
     * @param url
     */
    public void showLevelIcon(String url) {
        // The icon is made visible on the first call, then loaded from url through the image
        // loader.
        if (levelImage.getVisibility() != View.VISIBLE)
            levelImage.setVisibility(View.VISIBLE);
        //主播等级图标
        ImageLoader.getInstance().display(levelImage, url);
    }
}
