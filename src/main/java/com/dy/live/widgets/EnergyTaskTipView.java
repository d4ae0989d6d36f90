/*
 * Tip card for energy tasks that starts hidden and becomes visible only when the server reports
 * the feature as open. The title, body and confirm button come from the parent tip view. Confirm
 * opens the energy-task settings screen and records a click point. show() displays nothing at
 * once; it waits for the open-status request.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.dot.PointManager;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.EnergyOpenStatusBean;
import tv.douyu.view.activity.webview.EnergyTaskSettingActivity;

public class EnergyTaskTipView extends LiveTipView {

    public EnergyTaskTipView(@NonNull Context context) {
        super(context);
    }

    public EnergyTaskTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EnergyTaskTipView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onViewsBound() {

        // Hidden from binding, so the card does not appear before the status reply arrives.
        setVisibility(GONE);
        titleView.setText("充能任务");
        contentView.setText("水友负责送礼物 我负责完成任务 ！");
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EnergyTaskSettingActivity.startSetting(getContext());
                PointManager.getInstance().sendDotWithRid("click_anchorlive_chargetask|page_live_anchor", "1");
            }
        });
    }


    @Override
    public void show() {
        APIHelper.getHelper().getEnergyOpenStatus(new DefaultCallback<EnergyOpenStatusBean>() {

            @Override
            public void onFailure2(String errorCode, String errorInfo) {
                // On failure the visibility and the listener are left unchanged.
                super.onFailure2(errorCode, errorInfo);
            }

            @Override
            public void onSuccess2(EnergyOpenStatusBean bean) {
                super.onSuccess2(bean);
                // On every success the listener hears whether is_open equals "1", before the
                // visibility changes.
                if (listener != null) {
                    listener.onShowChanged(TextUtils.equals("1", bean.getIs_open()));
                }
                // Only the exact string "1" shows the card; any other value, including null, hides
                // it.
                if (TextUtils.equals("1", bean.getIs_open())) {
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);

                }
            }
        });
    }
}
