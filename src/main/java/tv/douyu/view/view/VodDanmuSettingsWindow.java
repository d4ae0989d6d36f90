/*
 * Builds and shows a popup that lets the user switch video danmu on or off and tune its opacity
 * and text size. Each control writes the new value into the shared Config and then posts an update
 * event to the player view so the player can pick up the change. In portrait the popup runs along
 * the bottom and in landscape along the right edge, and show() uses the matching anchor.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.evmeto.dot.PointManager;
import com.zcw.togglebutton.ToggleButton;

import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.player.vod.DYVodPlayerView;
import tv.douyu.vod.event.VodUpdateDanmuStateEvent;

/**
 * 点播界面的Popup弹弹幕设置
 */
public class VodDanmuSettingsWindow extends PopupWindow {
    private DYVodPlayerView playerView;

    private ToggleButton switchToggle;
    private SeekBar transparencySeekBar;
    private SeekBar sizeSeekBar;

    private Config config;

    public VodDanmuSettingsWindow(Context context, DYVodPlayerView playerView) {
        super(context);

        this.playerView = playerView;

        initContent(context);
    }

    private void initContent(Context context) {
        config = Config.getInstance(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dy_vod_layer_lands_screen_danmu_setting, null);
        setContentView(contentView);
        setOutsideTouchable(true);
        setFocusable(true);
        // A PopupWindow needs a background for outside touches to dismiss it; an empty bitmap
        // drawable supplies one without drawing anything.
        setBackgroundDrawable(new BitmapDrawable());

        if (DeviceUtils.isPortrait()) {
            contentView.setPadding(30, 0, 30, 0);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // In landscape the right padding adds the player's navigation height to the 40 px
            // margin, so the content sits that much further in from the right edge.
            contentView.setPadding(40, 0, playerView.getNavigationHeight() + 40, 0);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        switchToggle = (ToggleButton) contentView.findViewById(R.id.dy_vod_layer_lands_screen_danmu_setting_switch);
        transparencySeekBar = (SeekBar) contentView.findViewById(R.id.dy_vod_layer_lands_screen_danmu_setting_transSeek);
        sizeSeekBar = (SeekBar) contentView.findViewById(R.id.dy_vod_layer_lands_screen_danmu_setting_sizeSeekbar);

        if (config.isDanmuOpen()) {
            switchToggle.d();
        } else {
            switchToggle.e();
        }
        switchToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The analytics state is inverted: turning danmu on sends "0" and turning it off
                // sends "1".
                PointManager.getInstance().onEvent("click_video_msgsetting_close|page_studio_v",
                        DotUtil.buildParams(new String[]{
                                "s_type", playerView.getScreenType(),
                                "state", on ? "0" : "1"
                        }));
                config.setDanmuOpen(on);
                notifyDanmuStateChanged();
            }
        });

        // Opacity 0.15 to 1.0 maps onto progress 0 to 100; for example, an opacity of 0.575 gives
        // 0.425 * 100 / 0.85 = 50.
        transparencySeekBar.setProgress((int) ((config.getDanmuAlpha() - 0.15f) * 100 / 0.85f));
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The inverse truncates to a whole percent: progress 50 gives 42.5 + 15.000001,
                // cut to 57, so 0.57; progress 0 gives 0.15 and 100 gives 1.0. The tiny addend
                // keeps float products that land just under a whole number from being cut one
                // percent low.
                config.setDanmuAlpha((int) (progress * 0.85f + 15.000001f) / 100f);
                notifyDanmuStateChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sizeSeekBar.setProgress(config.getDanmuSizeProgress());
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to a text size from 12 upward: 0 gives 12, 50 gives 30 and 100
                // gives 48. The raw progress is stored as well, so the bar can be restored to the
                // same position.
                int size = progress * 36 / 100 + 12;
                config.setDanmuSize(size);
                config.setDanmuSizeProgress(progress);
                notifyDanmuStateChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Every change posts a new event; nothing is sent when the popup has no player view.
     */
    private void notifyDanmuStateChanged() {
        if (playerView != null) {
            playerView.postPlayerEvent(new VodUpdateDanmuStateEvent());
        }
    }


    public void show() {
        if (DeviceUtils.isPortrait()) {
            // Calling show while the popup is already showing does nothing in either orientation.
            if (!isShowing()) {
                showAtLocation(playerView.getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        } else {
            if (!isShowing()) {
                setClippingEnabled(false); // 允许超出屏幕范围
                showAtLocation(playerView.getActivity().getWindow().getDecorView(), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            }
        }
    }
}
