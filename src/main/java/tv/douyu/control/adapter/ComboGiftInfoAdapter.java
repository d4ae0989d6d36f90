/*
 * Shows a sender's combo gifts, one row each: a highlighted title, the note, the remaining count
 * and a validity period. getCount and getView read the gifts field. setGifts replaces that field
 * without notifying and without updating the list given to the base class, so a refresh must
 * follow. The title depends on senderName, and an empty sender leaves every title blank.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.ComboGiftBean;

public class ComboGiftInfoAdapter extends BaseListAdapter<ComboGiftBean> {

    private Context context;
    private List<ComboGiftBean> gifts;
    private String senderName;

    public ComboGiftInfoAdapter(Context context, List<ComboGiftBean> gifts, String senderName) {
        super(gifts);
        this.context = context;
        this.gifts = gifts;
        this.senderName = senderName;
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComboGiftBean giftBean = gifts.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_combo_gift_info, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.combo_gift_info_title);
            holder.tipView = (TextView) convertView.findViewById(R.id.combo_gift_info_tip);
            holder.numView = (TextView) convertView.findViewById(R.id.combo_gift_info_num);
            holder.timeView = (TextView) convertView.findViewById(R.id.combo_gift_info_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Start and end times are stored in seconds and are scaled to milliseconds; 0 means the
        // time is not set.
        long startTime = NumberUtils.toLong(giftBean.getStartTime()) * 1000L;
        long endTime = NumberUtils.toLong(giftBean.getEndTime()) * 1000L;

        holder.titleView.setText(buildHighlightedTip(giftBean, senderName));
        holder.tipView.setText(giftBean.getNote());
        holder.numView.setText(giftBean.getRemainSum());
        // The period text has four cases: no start gives an empty text; no end gives "start -
        // forever"; start and end on the same day show only the start; otherwise it shows "start -
        // end".
        String time = "";
        if (startTime != 0) {
            time += DateUtils.formatDate(startTime);
            if (endTime == 0) {
                time += " - " + context.getString(R.string.combo_gift_time_forever);
            } else {
                if (!DateUtils.isSameDay(startTime, endTime)) {
                    time += " - " + DateUtils.formatDate(endTime);
                }
            }
        }

        holder.timeView.setText(time);
        return convertView;
    }

    private CharSequence buildHighlightedTip(ComboGiftBean giftInfo, String senderName) {
        CharSequence result = "";
        if (giftInfo != null && !TextUtils.isEmpty(senderName)) {
            // The tip is formatted with the sender, combo number and gift name in that order, and
            // the two values are then located in the finished text.
            String tip = String.format(context.getString(R.string.combo_gift_detail_tip), senderName, giftInfo.getComboNum(), giftInfo.getName());
            // If the combo number starts at index 6 and is "10", the span runs from 5 to 8 and
            // includes the character before the number. If the number is not found, index1 is -2
            // and no span is set.
            int index1 = tip.indexOf(giftInfo.getComboNum()) == 0 ? 0 : tip.indexOf(giftInfo.getComboNum()) - 1;
            int index2 = tip.indexOf(giftInfo.getComboNum()) == 0 ? 0 : tip.indexOf(giftInfo.getComboNum()) + giftInfo.getComboNum().length();
            // The name span runs from the name's first occurrence to the end of the tip, not just
            // to the end of the name. Spans are added only when their start index is above 0.
            int index3 = tip.indexOf(giftInfo.getName()) == 0 ? 0 : tip.indexOf(giftInfo.getName());
            int index4 = tip.indexOf(giftInfo.getName()) == 0 ? 0 : tip.length();
            // 变色
            SpannableString span = new SpannableString(tip);
            if (index1 > 0)
                span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fc_09)), index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (index3 > 0)
                span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fc_09)), index3, index4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result = span;
        }
        return result;
    }

    public void setGifts(List<ComboGiftBean> gifts) {
        this.gifts = gifts;
    }

    class ViewHolder {
        public TextView titleView;
        public TextView tipView;
        public TextView numView;
        public TextView timeView;
    }
}
