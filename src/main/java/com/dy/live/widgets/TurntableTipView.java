/*
 * A LiveTipView that sets fixed turntable prompt text and, when shown, asks the server for the
 * anchor's turntable status before deciding whether to appear. The confirm button opens the
 * turntable settings through SwitchUtil.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.AnchorTurningOffBean;

/**
 * 幸运转盘功能提示信息
 */
public class TurntableTipView extends LiveTipView {

    public TurntableTipView(Context context) {
        super(context);
    }

    public TurntableTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TurntableTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onViewsBound() {

        titleView.setText("设置转盘与水友互动嗨翻天");
        contentView.setText("一旦水友赠送达到礼物数量，您就需要完成对应的任务哦~");

        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchUtil.openTurntableSettings(getContext());
            }
        });
    }

    @Override
    public void show() {

        APIHelper.getInstance().requestAnchorTurntableStatus(new DefaultCallback<AnchorTurningOffBean>() {
            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onSuccess(AnchorTurningOffBean bean) {
                super.onSuccess(bean);

                if (listener != null) {
                    listener.onShowChanged(bean != null && bean.showEntrance());
                }

                if (bean != null && bean.showEntrance()) {
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
            }
        });
    }
}
