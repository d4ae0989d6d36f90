/*
 * Fills a two-column grid of live room cards whose image size is computed once from the screen
 * width. Each bind sets the room name, the streamer's nickname and the online count, shortened to
 * 万 units above 10000. It also sets padding by column and row, a mobile badge for vertical streams
 * and a rounded image with loading and error placeholders. A noble recommendation badge, when
 * present, replaces the mobile badge.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;

public class LiveGridAdapter extends BaseGridAdapter<LiveBean> {

    private int imageWidth;
    private int imageHeight;
    private int gap;
    private int itemWidth;

    public LiveGridAdapter(Context context, List<LiveBean> list){
        super(list);

        // The gap is 2.5dp in pixels; outer card edges get two gaps, and the edges between columns
        // get one gap on each side.
        gap = DisPlayUtil.dp2px(context, 2.5f);

        int dp10 = DisPlayUtil.dp2px(context, 10);
        // Screen width minus 10dp minus two gaps, halved; at density 2 on a 720px screen, gap is 5
        // and dp10 is 20, giving (720-20-10)/2 = 345px.
        itemWidth = (int) ((DisPlayUtil.getScreenWidth(context) - dp10 - gap * 2) / 2f);
        imageWidth = itemWidth;
        // A 5:3 ratio with integer division, so 345px wide gives 207px high.
        imageHeight = itemWidth * 3 / 5;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(view == null){
            view = View.inflate(parent.getContext(), R.layout.view_reco_room_item, null);
        }
        onItemRendered(view, position);

        return view;
    }

    @Override
    public void onItemRendered(View view, int position) {
        LiveBean m = getItem(position);
        // A null item leaves the recycled view unchanged.
        if (m != null) {
            //根据view获取对应组件
            TextView tv_name = (TextView) ViewHolder.findView(view, R.id.room_name);
            ImageView iv_emperor_recommendation=(ImageView)ViewHolder.findView(view,R.id.iv_emperor_recommendation);
            TextView tv_nick = (TextView) ViewHolder.findView(view, R.id.author);
            TextView tv_online = (TextView) ViewHolder.findView(view, R.id.online);
            CustomImageView image = (CustomImageView) ViewHolder.findView(view, R.id.preview_iv);

            tv_name.setText(m.getName());
            tv_nick.setText(m.getNick());
            tv_online.setText(m.getOnline());
            // The count is parsed from a string; "25300" becomes 2.53 and prints "2.5万", while
            // exactly 10000 stays as the raw text.
            if (NumberUtils.parseNumber(m.getOnline()) > 10000) {
                tv_online.setText(String.format("%2.1f", (NumberUtils.parseNumber(m.getOnline()) / 10000d)) + "万");
            } else {
                tv_online.setText(m.getOnline());
            }
            // Assigned on every bind; the sizes are fixed from the constructor.
            setImageSize(image);
            // Positions 0 and 1 form the first row and get a top padding of four gaps; later rows
            // get two gaps.
            if (position == 0 || position == 1) {

                // Even positions are in the left column, so with gap 5 the first-row left card
                // gets padding (10, 20, 5, 0).
                if (position % 2 == 0) {

                    view.setPadding(gap * 2, gap * 4, gap, 0);
                } else {
                    view.setPadding(gap, gap * 4, gap * 2, 0);
                }
            } else {

                if (position % 2 == 0) {
                    view.setPadding(gap * 2, gap * 2, gap, 0);
                } else {
                    view.setPadding(gap, gap * 2, gap * 2, 0);
                }
            }
            TextView mobile_flag_txt = (TextView) ViewHolder.findView(view, R.id.mobile_flag_txt);
            // Only the exact string "1" shows the mobile badge.
            if("1".equals(m.getIsVertical())){
                mobile_flag_txt.setVisibility(View.VISIBLE);
            }else{
                mobile_flag_txt.setVisibility(View.GONE);
            }

            //图片
            //动态显示占位图
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            image.setHierarchy(hierarchy);
            image.setImageURI(m.getSrc());
            if (TextUtils.equals(m.getIsNobleRec(), "0")){
                iv_emperor_recommendation.setVisibility(View.GONE);
            }else if (TextUtils.equals(m.getIsNobleRec(), "1")){
                mobile_flag_txt.setVisibility(View.GONE);
                iv_emperor_recommendation.setVisibility(View.VISIBLE);
            }else {
                iv_emperor_recommendation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes into the view's existing layout params, so the image must already have params from
     * its layout.
     */
    private void setImageSize(ImageView image){
        image.getLayoutParams().width = imageWidth;
        image.getLayoutParams().height = imageHeight;
    }
}
