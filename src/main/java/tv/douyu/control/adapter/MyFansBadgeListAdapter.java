/*
 * Shows the user's fans badges in a list, one row per badge, with the anchor name, a rank line, a
 * medal image and a button that puts the badge on or takes it off. getView inflates or reuses a
 * row and passes it to bindItemView. bindItemView fills the row and attaches a click handler that
 * calls APIHelper.setFansBadgeAdorn; on success the handler updates the clicked badge, the other
 * rows and the hosting MyFansBadgeActivity. An adorn state of "1" means worn and "2" means not
 * worn. A successful wear sets every other badge in the list to "2", so only one badge stays worn.
 * removeBadge reports a row to PointManager and then drops it from the list.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.MyFansBadgeBean;
import tv.douyu.view.activity.MyFansBadgeActivity;

public class MyFansBadgeListAdapter extends BaseListAdapter<MyFansBadgeBean.BadgeListBean> {
    /**
     * Must be a MyFansBadgeActivity, because the click callbacks cast it to reach showAdornLayout,
     * updateAdornButton and the other activity methods; with any other context that cast throws.
     */
    private Context context;
    /**
     * Becomes a new empty list when the constructor gets null, so the size checks in bindItemView
     * work on an empty list.
     */
    private List<MyFansBadgeBean.BadgeListBean> badgeList;

    /**
     * Set to "2" when the first badge in the list is worn and to "1" otherwise. It is set again to
     * "1" after a successful take-off and to "2" after a successful wear.
     */
    private String currentAdornState = "1";

    public MyFansBadgeListAdapter(Context context, List<MyFansBadgeBean.BadgeListBean> dataList) {
        super(dataList);
        this.context = context;
        if (dataList == null) {
            badgeList = new ArrayList<>();
        } else {
            this.badgeList = dataList;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.fans_badge_item, null);
        }
        bindItemView(convertView, position);
        return convertView;
    }

    public void bindItemView(View view, final int position) {
        final MyFansBadgeBean.BadgeListBean badge = getItem(position);
        if (badge != null) {
            ImageView mIvFansBadge = (ImageView) ViewHolder.findView(view, R.id.iv_fans_badge);
            TextView tvAnchorName = (TextView) ViewHolder.findView(view, R.id.tv_anchor_name);
            TextView tvFansRank = (TextView) ViewHolder.findView(view, R.id.tv_fans_rank);
            final TextView bt_adorn_badge = (TextView) ViewHolder.findView(view, R.id.bt_adorn_badge);
            final String bl = badge.getBl();

            tvAnchorName.setText(badge.getOwnerNn());
            // The rank text is the fans_rank string followed directly by the rank number, with no
            // separator; a rank of 3 just appends "3".
            String fansRank = context.getResources().getString(R.string.fans_rank) + badge.getRankPos();
            // The medal drawable is built from the badge's rid, bn and bl values.
            mIvFansBadge.setImageDrawable(FansMetalManager.getInstance().getFansMetal(context, badge.getRid(), badge.getBn(), bl));
            tvFansRank.setText(fansRank);
            tvFansRank.setTextColor(context.getResources().getColor(R.color.fc_09));

            // The button is set from the badge's current state on every bind, because a recycled
            // row may still show the previous badge's button.
            updateAdornButton(badge, bt_adorn_badge);

            // Only the first badge in the list decides this value, whichever position is being
            // bound.
            if (badgeList.size() != 0 && "1".equals(badgeList.get(0).getAdornOrNot())) {
                currentAdornState = "2";
            } else if (badgeList.size() != 0) {
                currentAdornState = "1";
            }

            bt_adorn_badge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requests the opposite state: a worn badge ("1") asks for "2", and any other
                    // state asks for "1".
                    String adornState = "1".equals(badge.getAdornOrNot()) ? "2" : "1";
                    APIHelper.getInstance().setFansBadgeAdorn(badge.getRid(), adornState, new DefaultStringCallback() {

                        @Override
                        public void onSuccess3(String response) { // 服务器返回的数据
                            // Both branches read the state from before the request, because
                            // setAdornOrNot is only called inside a branch; a state other than "1"
                            // or "2" changes nothing on success.
                            if ("1".equals(badge.getAdornOrNot())) {
                                // 当前已佩戴，执行卸下
                                bt_adorn_badge.setText(context.getString(R.string.adorn));
                                bt_adorn_badge.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
                                bt_adorn_badge.setBackgroundResource(R.drawable.bg_orange_radius_3);
                                currentAdornState = "1";
                                badge.setAdornOrNot("2");
                                ((MyFansBadgeActivity) context).showUnadornLayout();
                                ToastUtils.showToast(R.string.badge_unwear_success);
                            } else if ("2".equals(badge.getAdornOrNot())) {
                                // 当前未佩戴，执行佩戴
                                for (int i = 0; i < badgeList.size(); i++) {
                                    // Clears the worn flag on every other badge and asks the
                                    // activity to redraw each of those rows by index, which leaves
                                    // a single worn badge.
                                    if (i != position) {
                                        badgeList.get(i).setAdornOrNot("2");
                                        ((MyFansBadgeActivity) context).updateAdornButton(i);
                                    }
                                }
                                // The position used here and for loadBadgeBackground is the one
                                // captured when this row was bound.
                                badge.setAdornOrNot("1");
                                // The button switches to the orange-outlined cancel style, the
                                // same look updateAdornButton gives state "1".
                                bt_adorn_badge.setText(context.getString(com.evmeto.bridge.R.string.cancel));
                                bt_adorn_badge.setTextColor(context.getResources().getColor(R.color.text_color_orange));
                                bt_adorn_badge.setBackgroundResource(R.drawable.bg_orange_stroke_radius_3);
                                ((MyFansBadgeActivity) context).loadBadgeBackground(position);
                                currentAdornState = "2";
                                ((MyFansBadgeActivity) context).showAdornLayout();
                                ToastUtils.showToast(R.string.badge_wear_success);
                            }
                        }

                        @Override
                        public void onFailure2(String error, String message) {
                            // The base callback's failure handling runs before the generic failure
                            // toast; the badge state and its button stay as they were.
                            super.onFailure2(error, message);
                            ToastUtils.showToast(R.string.badge_operate_fail);
                        }
                    });
                }
            });
        }
    }

    /**
     * 更新装载按钮状态
     *
     * @param badge
     * @param bt_adorn_badge
     */
    private void updateAdornButton(MyFansBadgeBean.BadgeListBean badge, TextView bt_adorn_badge) {
        // Any state other than "1", including null, gets the filled orange adorn style.
        if ("1".equals(badge.getAdornOrNot())) {
            bt_adorn_badge.setText(context.getString(com.evmeto.bridge.R.string.cancel));
            bt_adorn_badge.setTextColor(context.getResources().getColor(R.color.text_color_orange));
            bt_adorn_badge.setBackgroundResource(R.drawable.bg_orange_stroke_radius_3);
        } else {
            bt_adorn_badge.setText(context.getString(R.string.adorn));
            bt_adorn_badge.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
            bt_adorn_badge.setBackgroundResource(R.drawable.bg_orange_radius_3);
        }
    }

    public void removeBadge(int position) {
        // A null list or an out-of-range position, including a negative one, returns without
        // reporting or refreshing.
        if (badgeList == null || position < 0 || position >= badgeList.size()) {
            return;
        }
        // The event fields are read before the removal: bdg_id is the rid, level is bl, qinmi is
        // fim and rank is the rank position.
        Map map = new HashMap();
        map.put("bdg_id", badgeList.get(position).getRid());
        map.put("level", badgeList.get(position).getBl());
        map.put("qinmi", badgeList.get(position).getFim());
        map.put("rank", badgeList.get(position).getRankPos());
        PointManager.getInstance().sendDotWithRid("click_fansbadge_delete|page_my", DotUtil.mapToJson(map));
        // Removes the badge from badgeList and then redraws the list.
        badgeList.remove(position);
        notifyDataSetChanged();
    }
}
