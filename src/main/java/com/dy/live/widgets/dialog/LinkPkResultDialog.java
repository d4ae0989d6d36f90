package com.dy.live.widgets.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.PkRecordListBean;

/**
 * 主播PK结果: who won (side a scores ac, side b scores bc) or that it was a draw, with both scores.
 */
public class LinkPkResultDialog extends Dialog {

    /** A past PK from the record list: side a is the first side (value, anchor1), side b the Acp side. */
    public LinkPkResultDialog(Context context, PkRecordListBean record) {
        this((Activity) context, toNotifyBean(record));
    }

    private static LinkPkNotifyBean toNotifyBean(PkRecordListBean record) {
        LinkPkNotifyBean bean = new LinkPkNotifyBean();
        bean.setAc(record.getValue());
        bean.setBc(record.getValueAcp());
        LinkPkUserInfo a = new LinkPkUserInfo();
        a.setNn(record.getAnchorNickName());
        bean.setAi(a);
        LinkPkUserInfo b = new LinkPkUserInfo();
        b.setNn(record.getAnchorNickNameAcp());
        bean.setBi(b);
        return bean;
    }

    public LinkPkResultDialog(Activity activity, LinkPkNotifyBean notifyBean) {
        super(activity, R.style.MyDialogStyle);
        int padding = DisPlayUtil.dip2px(activity, 16f);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(activity);
        titleView.setText(R.string.linkpk_end);
        titleView.setTextSize(16);
        titleView.setTextColor(0xFF333333);
        root.addView(titleView);

        int scoreA = NumberUtils.parseInt(notifyBean.getAc());
        int scoreB = NumberUtils.parseInt(notifyBean.getBc());
        TextView resultView = new TextView(activity);
        resultView.setTextSize(14);
        resultView.setTextColor(0xFF666666);
        resultView.setPadding(0, padding / 2, 0, padding / 2);
        if (scoreA == scoreB) {
            resultView.setText(R.string.linkpk_end_result_draw_anchor);
        } else {
            LinkPkUserInfo winner = scoreA > scoreB ? notifyBean.getAi() : notifyBean.getBi();
            String name = winner == null ? "" : winner.getNn();
            resultView.setText(activity.getString(R.string.linkpk_end_result_anchor, name));
        }
        root.addView(resultView);

        TextView scoreView = new TextView(activity);
        scoreView.setTextSize(20);
        scoreView.setTextColor(activity.getResources().getColor(R.color.dy_orange));
        scoreView.setText(scoreA + " : " + scoreB);
        root.addView(scoreView);

        TextView closeView = new TextView(activity);
        closeView.setText("确定");
        closeView.setTextSize(14);
        closeView.setGravity(Gravity.CENTER);
        closeView.setPadding(padding, padding / 2, padding, 0);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(closeView);

        setContentView(root, new ViewGroup.LayoutParams(DisPlayUtil.dip2px(activity, 280f),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
    }
}
