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

import java.util.List;

import tv.douyu.control.adapter.ShareAdapter;
import tv.douyu.control.adapter.ShareWindowAdapterNew;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.ShareBean;

/**
 * 新版分享窗口: a popup whose platform grid shows each platform's name under its icon. The
 * subclass handles the share button, so it can wait for its share text before sharing; this class
 * shows, places and closes the window.
 */
public abstract class ShareWindowNew extends ShareWithUI implements View.OnClickListener {

    public enum Mode {
        /** 竖屏半屏 */
        VERTICAL_HALF,
        /** 横屏全屏 */
        LANDSCAPE_FULL_NEW,
        /** 竖屏全屏 */
        VERTICAL_FULL_NEW
    }

    private static final int LANDSCAPE_WIDTH_DP = 320;
    private static final int LANDSCAPE_BACKGROUND = 0xCC000000;

    protected Mode mode;
    private PopupWindow popupWindow;
    /** Set while dismissWindow closes the popup, so its dismiss listener doesn't go round again. */
    private boolean dismissing;

    public ShareWindowNew(Activity activity, Mode mode) {
        super(activity);
        this.mode = mode;
        initWindow();
    }

    /** Called once while the window is built, before the subclass constructor goes on. */
    protected abstract boolean initShareItems();

    /** The user picked a platform and pressed share. */
    protected abstract void onShareTypeSelected(UMShareHandler.Type type);

    private void initWindow() {
        initShareItems();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.share_window_view_new, null);

        GridView shareGridView = (GridView) contentView.findViewById(R.id.share_gv);
        shareGridView.setAdapter(adapter);

        contentView.findViewById(R.id.share_btn).setOnClickListener(this);
        contentView.findViewById(R.id.share_close_btn).setOnClickListener(this);

        // 截图分享 needs the screen capture API (Lollipop) and is offered in the full vertical player
        View screenShareView = contentView.findViewById(R.id.ll_screen_share);
        boolean screenShare = mode == Mode.VERTICAL_FULL_NEW && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        screenShareView.setVisibility(screenShare ? View.VISIBLE : View.GONE);
        screenShareView.setOnClickListener(this);

        if (mode == Mode.LANDSCAPE_FULL_NEW) {
            // over the landscape player: a dark panel at the right edge with white names
            ((ShareWindowAdapterNew) adapter).textColor = Color.WHITE;
            contentView.setBackgroundColor(LANDSCAPE_BACKGROUND);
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
                ShareWindowNew.this.onDismiss();
            }
        });
    }

    @Override
    protected ShareAdapter createAdapter(List<ShareBean> shareBeans) {
        return new ShareWindowAdapterNew(shareBeans);
    }

    @Override
    protected String getShareImageUrl() {
        // the content of a share window is its image
        return getShareContent();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_close_btn) {
            dismissWindow();
        }
    }

    @Override
    public void onShow() {
        if (activity.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        int gravity = mode == Mode.LANDSCAPE_FULL_NEW ? Gravity.RIGHT : Gravity.BOTTOM;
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

    public void showWindow() {
        onShow();
    }

    public void dismissWindow() {
        dismissing = true;
        onDismiss2();
        dismissing = false;
    }
}
