/*
 * Bottom panel of three seek bars that adjust screen brightness, danmaku transparency and danmaku
 * size. Each bar's position is read from Config, and brightness from the host Activity, when the
 * dialog is built and again on every show. Each move is forwarded to the UIInfoListener as a panel
 * event whose code depends on the bar. The transparency and size moves are also written back to
 * Config. Without a listener set, moving a bar changes nothing, Config included.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;

public class VideoPlayerSettingDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {
    private SeekBar brightSeek;
    private SeekBar transSeek;
    private SeekBar sizeSeek;
    private Config config;
    private UIPlayerInfoWidget.UIInfoListener listener;
    private Context context;

    public VideoPlayerSettingDialog(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public VideoPlayerSettingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView(context);
    }

    protected VideoPlayerSettingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView(context);
    }

    /**
     * Builds the view tree and fills the bars. It then pins the window to the bottom at 258 dp
     * tall and the full screen width.
     */
    private void initView(Context context) {
        config = Config.getInstance(SoraApplication.getInstance());
        View view = getLayoutInflater().inflate(R.layout.dialog_video_player_setting, null);
        brightSeek = (SeekBar) view.findViewById(R.id.screen_bright_seek);
        brightSeek.setOnSeekBarChangeListener(this);
        transSeek = (SeekBar) view.findViewById(R.id.danma_trans);
        transSeek.setOnSeekBarChangeListener(this);
        sizeSeek = (SeekBar) view.findViewById(R.id.danma_size);
        sizeSeek.setOnSeekBarChangeListener(this);
        // The bars already have this dialog as their listener here. The UIInfoListener can only be
        // set after construction, though, so these first setProgress calls forward nothing.
        syncProgress();

        setContentView(view);
        // Both a touch outside and the back key close the panel.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        Rect visibleFrame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        lp.height = DisPlayUtil.dpToPx(context, 258.0F);
        lp.width = DisPlayUtil.getScreenWidth(context);
        window.setAttributes(lp);
    }

    private void syncProgress() {
        // Brightness is read only when the context is an Activity. Otherwise the bar keeps its
        // previous position.
        if (context instanceof Activity) {
            float brightness = DisPlayUtil.getBrightness((Activity) context);
            brightSeek.setProgress((int) (brightness * 100));
        }

        // Inverts the mapping in onProgressChanged, where percent = progress × 0.85 + 15. Example:
        // a stored 0.5 gives (50 − 15.000001) / 0.85 ≈ 41.18, rounded up to 42. Going back, 42 ×
        // 0.85 + 15.000001 ≈ 50.7, truncated to 50, so the value round-trips; rounding down to 41
        // would give 49.
        float trans = (float) Math.ceil((config.getDanmakuTransparency() * 100 - 15.000001F) / 0.85f);
        // A stored value below 0.15 would give a negative position, so it is clamped to the start
        // of the bar.
        if (trans < 0) {
            trans = 0;
        }
        transSeek.setProgress((int) trans);
        sizeSeek.setProgress(config.getDanmakuProgress());
    }

    @Override
    public void show() {
        super.show();
        // Re-reads the values after showing, so values that changed since the last show appear on
        // the bars. These setProgress calls also reach onProgressChanged.
        syncProgress();
    }

    public void setUIInfoListener(UIPlayerInfoWidget.UIInfoListener uiInfoListener) {
        this.listener = uiInfoListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for setProgress calls alike, because fromUser is not checked.
        switch (seekBar.getId()) {
            case R.id.screen_bright_seek:
                // 亮度调节
                if (listener != null) {
                    listener.onPanelEvent(1002, null, progress, 0);
                }
                break;
            case R.id.danma_trans:
                // 弹幕透明度调节
                if (listener != null) {
                    // The integer percent is stored divided by 100, and the listener receives both
                    // the raw progress and the percent. Example: progress 0 gives 15 (stored
                    // 0.15), and progress 100 gives 100 (stored 1.0).
                    int trans = (int) (progress * 0.85f + 15.000001F);
                    config.setDanmakuTransparency(trans / 100f);
                    listener.onPanelEvent(1003, null, progress, trans);
                }
                break;
            case R.id.danma_size:
                // 弹幕大小调节
                if (listener != null) {
                    // Uses integer arithmetic. Progress 50 gives 50 × 36 / 100 = 18, plus 12 = 30;
                    // progress 0 gives 12 and 100 gives 48. The raw progress is stored too, so
                    // syncProgress restores the bar without inverting this formula.
                    int size = (progress * 36 / 100) + 12;
                    config.setDanmakuSize(size);
                    config.setDanmakuProgress(progress);
                    listener.onPanelEvent(1004, null, progress, size);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
