/*
 * Shows animated hint popups over a PlayerActivity and tracks them by type, so they can be
 * dismissed one at a time or all together. It also records first-launch flags per key. getInstance
 * rebinds the shared instance to the given context on every call, and showTip casts that context
 * to PlayerActivity, so callers must pass that activity. dismissAll tears the singleton down, and
 * the next getInstance then builds a fresh one.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import tv.douyu.view.activity.PlayerActivity;

public class TipManager {
    private static TipManager instance;
    private PopupWindow popupWindow;
    /**
     * Replaced on every getInstance call and set to null by dismissAll.
     */
    private Context context;

    /**
     * Maps each tip type to its most recent popup, so showing the same type again overwrites that
     * entry.
     */
    private Map<Integer, PopupWindow> popupWindows = new HashMap<Integer, PopupWindow>();

    private TipManager() {
    }

    public static TipManager getInstance(Context context) {
        if (instance == null) {
            instance = new TipManager();
        }
        instance.context = context;
        return instance;
    }

    public void showTip(View parent, int type){
        LayoutInflater layoutInflater = LayoutInflater.from(((PlayerActivity) context).getBaseContext());
        View mView = null;
        ImageView image = null;

        // Type 1 uses the gift layout, and every other type, including 2 and 3, uses the effect
        // layout.
        if (type == 1){
            mView = layoutInflater.inflate(R.layout.gift_tip, null);
            image = (ImageView) mView.findViewById(R.id.gift_ptip);
        }else {
            mView = layoutInflater.inflate(R.layout.effect_ltip, null);
            image = (ImageView) mView.findViewById(R.id.effect_ptip);
        }

        // Not focusable, so the player keeps receiving input. Outside touch is enabled so that
        // tapping elsewhere closes the tip.
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((PlayerActivity) context).window_info_widget.setIsFloat(false);
                ((PlayerActivity) context).window_info_widget.autoHide(5000L,true);
                // This checks whether a type-3 popup has ever been recorded, not whether the popup
                // being dismissed is type 3. When one has, the control bar is released and hidden
                // after five seconds.
                if (popupWindows.get(3) != null){
                    MasterLog.c("v3.0.0", "横屏提示消失");
                    ((PlayerActivity) context).controlBar.setKeepShow(false);
                    ((PlayerActivity) context).controlBar.hideDelayed(5000L);
                }
            }
        });
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);

        //自定义view获取所在view的屏幕位置
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        MasterLog.c("v2.0.0", "view x point is " + location[0] + " and y is " + location[1]);
        MasterLog.c("v2.0.0", "View各个角Left：" + parent.getLeft() + " Right：" + parent.getRight() + " Top：" + parent.getTop() + " Bottom：" + parent.getBottom());
        switch (type){
            case 1://礼物
                // If the activity is finishing, the method returns before showing, so the popup is
                // neither animated nor recorded.
                if ((PlayerActivity) context == null || ((PlayerActivity) context).isFinishing()) {
                    return;
                }
                // The x offset is half the parent's width measured from the right edge, so left
                // 100 and right 300 give 100. The y offset is the parent's window y minus four
                // times its bottom.
                popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, (parent.getRight()-parent.getLeft())/2, location[1]-parent.getBottom()*4);
                break;
            case 2:
                if ((PlayerActivity) context == null || ((PlayerActivity) context).isFinishing()) {
                    return;
                }
                popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, parent.getRight(), location[1]);
                break;
            case 3://横屏提示
                if ((PlayerActivity) context == null || ((PlayerActivity) context).isFinishing()) {
                    return;
                }
                // In full screen the x offset is three parent widths from the right, otherwise
                // two. In both cases y is half the parent's bottom below its window y.
                if (((PlayerActivity) context).isFullScreen){
                    popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, (parent.getRight()-parent.getLeft())*3, location[1]+parent.getBottom()/2);
                }else {
                    popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, (parent.getRight()-parent.getLeft())*2, location[1]+parent.getBottom()/2);
                }
                break;
        }

        // The image background in both layouts must be an AnimationDrawable, or this cast throws.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) image.getBackground();
        mAnimationDrawable.start();
        // Recorded after showing so that dismissTip and dismissAll can reach it.
        popupWindows.put(type,popupWindow);
    }

    /**
     * Each key gets its own preferences file. The method returns true only on the first call for a
     * key, and it writes false synchronously with commit so the next call already sees the change.
     */
    public boolean isFirstLaunch(String key){
        boolean isFirst;
        SharedPreferences spf = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        isFirst = spf.getBoolean("first", true);
        if (isFirst) {
            //第一次运行
            spf.edit().putBoolean("first", false).commit();
        }
        return isFirst;
    }

    /**
     * Does nothing for a type that was never shown.
     */
    public void dismissTip(int type){
        if (popupWindows.get(type) != null) {
            popupWindows.get(type).dismiss();
        }
    }

    public void dismissAll() {
        Set<Map.Entry<Integer, PopupWindow>> entrySet = popupWindows.entrySet();
        Iterator<Map.Entry<Integer, PopupWindow>> iterator = entrySet.iterator();
        PopupWindow tmpPopWindow;

        while (iterator.hasNext()) {
            tmpPopWindow = iterator.next().getValue();
            if (tmpPopWindow != null) {
                // Listeners are removed first so that dismissing during teardown does not touch
                // the activity's widgets.
                tmpPopWindow.setOnDismissListener(null);
                tmpPopWindow.dismiss();
            }
        }
        context = null;
        instance = null;
    }
}
