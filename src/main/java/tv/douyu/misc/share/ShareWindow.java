package tv.douyu.misc.share;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import tv.douyu.control.adapter.ShareAdapter;
import tv.douyu.control.adapter.ShareWindowAdapter;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.ShareBean;

/**
 * 分享窗口: a popup with the platform grid, a preview of the share text and a share button. The
 * mode says where it is shown (at the right edge in landscape, at the bottom otherwise) and lets
 * subclasses pick their tracking events.
 */
public abstract class ShareWindow extends ShareWithUI implements View.OnClickListener {

    public enum Mode {
        /** 竖屏半屏 */
        VERTICAL,
        /** 竖屏全屏 */
        VERTICAL_FULL,
        /** 横屏全屏 */
        LANDSCAPE_FULL,
        /** 主播摄像头直播 */
        LIVETOOL,
        /** 主播录屏直播 */
        LIVETOOL_SCREEN,
        /** 录屏直播悬浮框 */
        LIVETOOL_FLOAT
    }

    private static final int LANDSCAPE_WIDTH_DP = 320;

    protected Mode mode;
    protected TextView contentText;
    private PopupWindow popupWindow;
    /** Set while dismissWindow closes the popup, so its dismiss listener doesn't go round again. */
    private boolean dismissing;

    public ShareWindow(Activity activity, Mode mode) {
        super(activity);
        this.mode = mode;
        initWindow();
    }

    /**
     * Called once while the window is built, before the subclass constructor goes on; true shows
     * the button that changes the share text.
     */
    protected abstract boolean initShareItems();

    /** The user picked a platform and pressed share. */
    protected abstract void onShareTypeSelected(UMShareHandler.Type type);

    private void initWindow() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.share_window_view, null);
        contentText = (TextView) contentView.findViewById(R.id.share_content_txt);

        GridView shareGridView = (GridView) contentView.findViewById(R.id.share_gv);
        shareGridView.setAdapter(adapter);

        contentView.findViewById(R.id.share_btn).setOnClickListener(this);
        contentView.findViewById(R.id.share_close_btn).setOnClickListener(this);

        View changeView = contentView.findViewById(R.id.changeShareContent);
        changeView.setVisibility(initShareItems() ? View.VISIBLE : View.GONE);
        changeView.setOnClickListener(this);

        // 截图分享 needs the screen capture API (Lollipop) and is offered in the full vertical player
        View screenShareView = contentView.findViewById(R.id.ll_screen_share);
        boolean screenShare = mode == Mode.VERTICAL_FULL && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        screenShareView.setVisibility(screenShare ? View.VISIBLE : View.GONE);
        screenShareView.setOnClickListener(this);

        if (mode == Mode.LANDSCAPE_FULL) {
            popupWindow = new PopupWindow(contentView, DisPlayUtil.dip2px(activity, LANDSCAPE_WIDTH_DP),
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // closed by back or a touch outside: the same way as the close button
                if (!dismissing) {
                    dismissWindow();
                }
                ShareWindow.this.onDismiss();
            }
        });
    }

    @Override
    protected ShareAdapter createAdapter(List<ShareBean> shareBeans) {
        return new ShareWindowAdapter(shareBeans);
    }

    @Override
    protected String getShareImageUrl() {
        // the content of a share window is its image
        return getShareContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                onShareTypeSelected(getShareType());
                shareContent();
                dismissWindow();
                break;
            case R.id.share_close_btn:
                dismissWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShow() {
        if (activity.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        int gravity = mode == Mode.LANDSCAPE_FULL ? Gravity.RIGHT : Gravity.BOTTOM;
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
    }

    @Override
    public void onDismiss2() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** The popup was closed, whichever way. */
    public void onDismiss() {
    }

    public void show() {
        onShow();
    }

    public void showWindow() {
        onShow();
    }

    public void dismiss() {
        dismissWindow();
    }

    public void hideWindow() {
        dismissWindow();
    }

    public void dismissWindow() {
        dismissing = true;
        onDismiss2();
        dismissing = false;
    }

    /** Redraws the platform grid, e.g. when the screen comes back from a share app. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
