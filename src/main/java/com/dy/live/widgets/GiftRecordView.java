/*
 * List view of gift records. The first setGifts call creates the adapter around the given list,
 * and later calls swap the adapter's list and refresh it. Each row shows the sender's nickname in
 * orange followed by the gift text in white, a combo count, and the gift icon bitmap taken from
 * the wrapper.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy.live.bean.LiveGiftsWrapper;

import java.util.List;

/**
 * direct vertical send gift recorder
 */
public class GiftRecordView extends RelativeLayout {

    private List<LiveGiftsWrapper> gifts;
    private ListView listView;
    private GiftRecordAdapter adapter;
    private Context context;

    public GiftRecordView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GiftRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GiftRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The first list is also kept in the gifts field, while later lists go only to the adapter.
     */
    public void setGifts(List<LiveGiftsWrapper> gifts) {
        if (adapter == null) {
            this.gifts = gifts;
            adapter = new GiftRecordAdapter(this.gifts);
            listView.setAdapter(adapter);
        } else {
            adapter.setGifts(gifts);
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_gift_list, this);
        listView = (ListView) findViewById(R.id.listviewGiftDanmu);
    }


    private class GiftRecordAdapter extends BaseAdapter {

        private List<LiveGiftsWrapper> gifts;

        public GiftRecordAdapter(List<LiveGiftsWrapper> gifts) {
            this.gifts = gifts;
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_gift_recorder, parent, false);
            }

            ViewHolder holder;

            // A holder with fresh view lookups is built whenever the row carries no tag.
            if (convertView.getTag() == null) {
                holder = new ViewHolder();
                holder.giftIconView = (ImageView) convertView.findViewById(R.id.img_giftIcon);
                holder.comboView = (TextView) convertView.findViewById(R.id.txt_combo);
                holder.contentView = (TextView) convertView.findViewById(R.id.txt_content);
                holder.indexView = (ImageView) convertView.findViewById(R.id.gift_index);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LiveGiftsWrapper giftWrapper = gifts.get(position);
            holder.contentView.setText(buildGiftText(giftWrapper));
            // A blank or all-whitespace hit count shows "X1"; otherwise the trimmed count follows
            // "X", so " 5 " shows "X5".
            holder.comboView.setText(TextUtils.isEmpty(giftWrapper.getHitCount().trim()) ? "X1" : "X" + giftWrapper.getHitCount().trim());
            holder.giftIconView.setImageBitmap(giftWrapper.getGiftIcon());
            return convertView;
        }

        private SpannableStringBuilder buildGiftText(LiveGiftsWrapper gift) {
            String sNickName = gift.getsNickName();
            String giftName = sNickName + "  赠送了" + gift.getGiftName();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(giftName);
            // White covers the whole text and orange is added afterwards over the nickname, so the
            // nickname is drawn orange. For example, nickname "abc" gives "abc  赠送了" plus the gift
            // name, with orange on characters 0 to 3.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, giftName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), 0, sNickName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return spannableStringBuilder;
        }

        public void setGifts(List<LiveGiftsWrapper> giftsList) {
            this.gifts = giftsList;
        }

        private class ViewHolder {
            ImageView giftIconView;
            TextView comboView;
            TextView contentView;
            ImageView indexView;
        }
    }
}
