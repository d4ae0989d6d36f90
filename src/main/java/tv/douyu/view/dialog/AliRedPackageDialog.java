/*
 * Shows a red-package view in a bottom-left, undimmed dialog laid over a player screen. The view
 * is inflated and attached when the dialog is built, and its close callback dismisses the dialog.
 * The view's height is worked out from the kind of host activity, and the red-package key set
 * beforehand is handed to the view each time the dialog is shown. The release methods pass cleanup
 * on to the view.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.AliRedPackageView;

public class AliRedPackageDialog extends Dialog {

    Activity activity;
    AliRedPackageView redPackageView;
    /**
     * Read on every show, so it must be set before show is called; it stays null until
     * setRedPackageKey runs.
     */
    String redPackageKey;

    public AliRedPackageDialog(Activity activity) {
        this(activity, R.style.setting_birthday_dialog);
    }

    public AliRedPackageDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        initView();
    }

    public void setRedPackageKey(String mRedPackageKey) {
        redPackageKey = mRedPackageKey;
    }

    @Override
    public void show() {
        super.show();
        // The window must be showing before the view starts displaying the package; true is passed
        // through unchanged on every show.
        redPackageView.showRedPackage(redPackageKey, true);
    }


    private void initView() {
        redPackageView = (AliRedPackageView) LayoutInflater.from(activity).inflate(R.layout.view_ali_red_package, null);
        redPackageView.setViewDelegate(new AliRedPackageView.AliRedPackageViewDelegate() {
            @Override
            public void onCloseClicked() {
                dismiss();
            }
        });
        // createLayoutParams also sets the window's gravity, animation and dim as side effects, so
        // those are in place before the content is attached.
        getWindow().setContentView(redPackageView, createLayoutParams());
    }

    private ViewGroup.LayoutParams createLayoutParams() {
        getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.0f);

        // Despite its name, this value becomes the content height; it stays 0 when the host is
        // neither player activity or when the timer lookup fails.
        int top = 0;
        int width = DisPlayUtil.getScreenWidth(activity);
        int height = DisPlayUtil.getScreenHeight(activity);

        if(activity instanceof PlayerActivity){
            try {
                //非全屏状态，底部跟随时间轴上边;
                top = ((PlayerActivity)activity).followTimer.getHeight() + DisPlayUtil.dip2px(activity, 58);
            } catch (Exception e) {
                MasterLog.a(e);
            }

        }else if(activity instanceof  MobilePlayerActivity){
            //全屏状态，固定高度
            top = height - width * 9 / 16 + DisPlayUtil.dip2px(activity, 38);
        }

        return new ViewGroup.LayoutParams(width, top);
    }

    /**
     * Overrides the content sizing with window attributes: width -1 is MATCH_PARENT and height -2
     * is WRAP_CONTENT.
     */
    public void fitWidth() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = -1;
        lp.height = -2;
        getWindow().setAttributes(lp);
    }

    /** Same as releasePackageView. */
    public void release() {
        releasePackageView();
    }

    public void releasePackageView() {
        if (redPackageView != null) {
            redPackageView.release();
        }
    }
}
