/*
 * Shows a fixed-size dialog with an activity description looked up from the first two category ids
 * of the host recorder activity. The lookup runs on every show, after super.show, so the text
 * reflects the ids at that moment. An empty result shows a fallback message instead.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.live.activity.AbstractCameraRecorderActivity;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.GiftRankUtil;

/**
 * 一些活动的介绍
 */
public class GiftRankActivDetailDialog extends Dialog {

    /**
     * Kept so getActivityData can cast it, so show works only with an
     * AbstractCameraRecorderActivity context.
     */
    private Context context;
    private TextView detailText;

    public GiftRankActivDetailDialog(Context context) {
        this(context, R.style.MyDialogVipInfoStyle);
    }

    public GiftRankActivDetailDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    @Override
    public void show() {
        super.show();
        String[] actIds = getActivityData();
        // Reads indexes 0 and 1, so getCategoryIds must return at least two entries.
        String detailString = GiftRankUtil.getActivityDetail(actIds[0], actIds[1]);
        detailText.setText(TextUtils.isEmpty(detailString) ? "抱歉，未查询到活动说明" :
                detailString);
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_rank_activ_detail, null);
        rootView.findViewById(R.id.bt_close_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        detailText = (TextView) rootView.findViewById(R.id.tv_detail);

        // Touching outside dismisses the dialog, as does the close button.
        setCanceledOnTouchOutside(true);
        setContentView(rootView, createLayoutParams());
    }

    private ViewGroup.LayoutParams createLayoutParams() {
        // The size is 255 by 197 dp, converted to pixels for the current screen density.
        return new ViewGroup.LayoutParams(DisPlayUtil.dip2px(getContext(), 255), DisPlayUtil.dip2px(getContext(), 197));
    }

    private String[] getActivityData(){
        return ((AbstractCameraRecorderActivity) context).getCategoryIds();
    }
}
