/*
 * Base for the message-list row holders. It inflates the row from a layout resource, offers opt-in
 * ripple background and click handling, and debounces clicks by time. Adapters call setData, which
 * forwards to the subclass's bindData.
 */
package com.evmeto.message.adapter.viewholder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;

public abstract class BaseViewHolder<V> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Time of the last click accepted by isRepeatClick, in milliseconds; zero until then.
     */
    private long mLastOnClickTime;

    public BaseViewHolder(Context context, ViewGroup root, @LayoutRes int resource, BaseAdater.OnItemEventListener onItemEventListener) {
        // The row is inflated with attachToRoot false so the RecyclerView can attach it. The
        // listener is not stored here, so subclasses keep their own.
        super(LayoutInflater.from(context).inflate(resource, root, false));
    }

    public void setItemClick() {
        // Opt-in: rows become clickable only if a subclass calls this, and clicks then go to its
        // onClick override.
        itemView.setBackgroundResource(R.drawable.ripple_view_bg);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Returns true when less than 800 ms have passed since the last accepted click. Only accepted
     * clicks update the time, so clicks at 1000, 1500 and 1900 give false, true, false. A gap of
     * zero or less, as with a same-millisecond click or a clock set back, counts as not repeated.
     */
    public boolean isRepeatClick() {
        long currentTime = System.currentTimeMillis();
        long temp = currentTime - mLastOnClickTime;
        if (0L < temp && temp < 800L) {
            return true;
        }
        mLastOnClickTime = currentTime;
        return false;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void setData(V item, int iPosition) {
        // Single entry point for binding; subclasses implement bindData.
        bindData(item, iPosition);
    }

    public abstract void bindData(V item, int iPosition);
}
