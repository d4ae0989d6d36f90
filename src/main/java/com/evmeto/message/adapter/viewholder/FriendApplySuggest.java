/*
 * Shows a suggestion row with an open button and a close icon, and reports taps on either one to
 * the adapter listener. Both taps send event code 3 with the row's adapter position, and the open
 * button also starts SettingActivity. bindData does nothing, so the row's content comes only from
 * its layout.
 */
package com.evmeto.message.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.views.SettingActivity;

public class FriendApplySuggest extends BaseViewHolder {
    private BaseAdater.OnItemEventListener onItemEventListener;
    private Context context;

    public FriendApplySuggest(Context context, ViewGroup parent, int viewType, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, parent, viewType, onItemEventListener);
        this.context = context;
        this.onItemEventListener = onItemEventListener;
        initView();
    }

    /**
     * Runs from the constructor after super() has set itemView; the holder itself handles both
     * clicks.
     */
    private void initView() {
        TextView tv_open = itemView.findViewById(R.id.tv_suggest_open);
        ImageView iv_close = itemView.findViewById(R.id.iv_close_anti_harass);
        tv_open.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void bindData(Object o, int position) {

    }

    @Override
    public void onClick(View v) {
        // A tap that isRepeatClick reports as a repeat is dropped before any event is sent.
        if (isRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_close_anti_harass) {
            onItemEventListener.onItemEvent(getAdapterPosition(), 3);
        } else if (id == R.id.tv_suggest_open) {
            onItemEventListener.onItemEvent(getAdapterPosition(), 3);
            // The listener is told before the settings screen starts.
            SettingActivity.start(context);
        }
    }
}
