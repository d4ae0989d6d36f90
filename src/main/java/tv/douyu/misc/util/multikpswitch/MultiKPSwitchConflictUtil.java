/*
 * Drives one panel, two switch buttons and the soft keyboard. attach binds a click listener to
 * each button. A click either opens the login dialog or toggles between panel and keyboard through
 * KPSwitchConflictUtil, then records in currentIds which button's content the panel holds and
 * reports the choice to the listener.
 */
package tv.douyu.misc.util.multikpswitch;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;

/**
 * 一个面板、两个切换按钮（id 1、2）与键盘之间的切换：点击按钮时，面板正显示着该按钮的内容则切回键盘，
 * 否则显示面板并切到该按钮的内容。需要登录的按钮在未登录时先打开登录（登录来源为给定的打点名）。
 */
public class MultiKPSwitchConflictUtil {

    public interface SwitchClickListener {
        /**
         * @param switchToPanel true 切到面板，false 切回键盘
         * @param switchId      被点击按钮的 id：1 或 2
         */
        void onClickSwitch(boolean switchToPanel, int switchId);
    }

    /** 每个面板当前显示的按钮 id */
    private static final Map<View, Integer> currentIds = new WeakHashMap<>();

    public static void attach(View panelLayout, View switchView1, boolean needLogin1, String loginFac1,
                              View switchView2, boolean needLogin2, String loginFac2, View focusView,
                              SwitchClickListener listener) {
        bind(panelLayout, switchView1, 1, needLogin1, loginFac1, focusView, listener);
        bind(panelLayout, switchView2, 2, needLogin2, loginFac2, focusView, listener);
    }

    private static void bind(final View panelLayout, View switchView, final int switchId, final boolean needLogin,
                             final String loginFac, final View focusView, final SwitchClickListener listener) {
        // A null button is skipped, so a layout with a single switch can pass null for the other.
        if (switchView == null) {
            return;
        }
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needLogin && !UserInfoManger.getInstance().isLogin()) {
                    Context context = v.getContext();
                    // Without an activity context no dialog is shown, and the click still ends
                    // here.
                    if (context instanceof Activity) {
                        LoginDialogManager.getInstance().showLoginDialog((Activity) context, "", loginFac);
                    }
                    return;
                }
                Integer current = currentIds.get(panelLayout);
                boolean switchToPanel;
                // Trace: with the panel hidden, click 1 opens the panel; click 2 keeps it open and
                // switches to 2; click 2 again shows the keyboard.
                if (panelLayout.getVisibility() == View.VISIBLE && current != null && current == switchId) {
                    KPSwitchConflictUtil.showKeyboard(panelLayout, focusView);
                    switchToPanel = false;
                } else {
                    KPSwitchConflictUtil.showPanel(panelLayout);
                    switchToPanel = true;
                }
                // Stored even when switching back to the keyboard, so the next click on the same
                // button with the panel hidden reopens the panel.
                currentIds.put(panelLayout, switchId);
                if (listener != null) {
                    listener.onClickSwitch(switchToPanel, switchId);
                }
            }
        });
    }
}
