/*
 * Shows a DanmuKeyMaskView in a bottom-left, undimmed dialog with a fixed 470dp height and full
 * screen width. The key list is reloaded on every show. On dismiss, the hosting activity's control
 * layout is made visible again through a cast, so the dialog must be created with an
 * AbstractCameraRecorderActivity. resizeWindow can later change the window to full width and
 * content height.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dy.live.activity.AbstractCameraRecorderActivity;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.view.DanmuKeyMaskView;

public class DanmuKeyMaskDialog extends Dialog{
    private Activity activity;
    private DanmuKeyMaskView maskView;

    /**
     * Uses the setting_birthday_dialog style by default.
     */
    public DanmuKeyMaskDialog(Activity context){
        this(context, R.style.setting_birthday_dialog);
    }

    public DanmuKeyMaskDialog(Activity context, int theme) {
        super(context, theme);

        activity = context;

        initView();
    }

    private void initView(){
        maskView = (DanmuKeyMaskView) LayoutInflater.from(activity).inflate(R.layout.view_danmu_key_mask, null);
        // The mask view is always set to portrait mode here.
        maskView.setPortrait(true);
        getWindow().setContentView(maskView, buildLayoutParams());
    }

    @Override
    public void show() {
        super.show();
        // Reloads after super.show so each showing reflects the current key list.
        refreshMask();
    }

    @Override
    public void dismiss() {
        // The cast throws ClassCastException if the activity is not an
        // AbstractCameraRecorderActivity.
        super.dismiss();
        ((AbstractCameraRecorderActivity) activity).getControlLayout().setVisibility(View.VISIBLE);
    }

    /**
     * 刷新屏蔽词列表
     */
    private void refreshMask(){
        maskView.reloadKeys();
    }

    /**
     * Besides building the params, it sets gravity, animation and no dimming on the window as side
     * effects.
     */
    private ViewGroup.LayoutParams buildLayoutParams() {
        getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0);

        int width = DisPlayUtil.getScreenWidth(activity);
        // 470dp is converted to pixels, so the height in pixels scales with density.
        int height = DisPlayUtil.dip2px(getContext(), 470);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);

        return params;
    }

    /**
     * 重新设置窗口大小
     */
    public void resizeWindow() {
        // Replaces the window size with full width and content-driven height, overriding the size
        // set in initView.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }
}
