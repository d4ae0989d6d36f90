/*
 * Shows the weekly gift rank view as a panel docked at the bottom left, as wide as the screen and
 * without dimming what is behind it. The view is built once in the constructor and reloads its
 * data on each show. Its detail callback closes the dialog. setFullWidthLayout can later switch
 * the window to match-parent width and wrap-content height.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.view.GiftWeekRankView;

/**
 * 礼物榜弹窗
 */
public class GiftWeekRankDialog extends Dialog {
    private GiftWeekRankView rankView;
    private Activity activity;


    public GiftWeekRankDialog(Activity context) {
        this(context, R.style.setting_birthday_dialog);
    }

    public GiftWeekRankDialog(Activity context, int theme) {
        super(context, theme);
        // Kept as an Activity for inflating the view and for measuring screen width.
        this.activity = context;
        initView();
    }

    private void initView() {
        rankView = (GiftWeekRankView) LayoutInflater.from(activity).inflate(R.layout.view_gift_week_rank, null);
        rankView.setGiftWeekRankCallback(new GiftWeekRankView.IGiftWeekRankCallback() {
            @Override
            public void onDetailClick() {
                GiftWeekRankDialog.this.dismiss();
            }
        });
		rankView.applyTheme(false);
        getWindow().setContentView(rankView, createLayoutParams());
    }

    @Override
    public void show() {
        super.show();
        // Loading after super.show refreshes the rank every time the dialog opens, not only when
        // it is built.
        refreshRank();
    }

    private void refreshRank(){
        rankView.loadData();
    }


    private ViewGroup.LayoutParams createLayoutParams() {
        // Besides building the params, this sets the window's gravity, animation and dim. It runs
        // while the argument for setContentView is being evaluated.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setDimAmount(0);
        int wd = DisPlayUtil.getScreenWidth(activity);
        // Width is the screen width in pixels at construction time and height is a fixed 290 dp. A
        // later rotation does not update either value here.
        return new ViewGroup.LayoutParams(wd, DisPlayUtil.dip2px(getContext(), 290f));
    }

    public void setFullWidthLayout(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }
}
