/*
 * Base row holder that inflates its own layout and leaves binding to subclasses through bindData,
 * which setData simply forwards to. setItemClick gives the row a ripple background and sends
 * clicks to onClick, which subclasses override. isRepeatClick lets subclasses ignore quick repeat
 * taps.
 */
package com.evmeto.yuba.ui.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.ui.adapter.BaseAdater;

public abstract class BaseViewHolder<V> extends RecyclerView.ViewHolder implements View.OnClickListener {
    private long mLastOnClickTime;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId, BaseAdater.OnItemEventListener listener) {
        // Inflates without attaching to the parent, as RecyclerView requires. Subclasses store the
        // listener argument themselves.
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public abstract void bindData(V data, int position);

    public void setItemClick() {
        itemView.setBackgroundResource(R.drawable.ripple_view_bg);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Example: a click at t=1000 is recorded. At t=1500 the gap is 500, so it returns true and
     * keeps 1000. At t=1900 the gap is 900, so it returns false and records 1900. A gap of zero or
     * less also counts as a new click.
     */
    public boolean isRepeatClick() {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        // 800ms 内的再次点击视为重复点击，且不刷新上次点击时间
        if (0 < currentTime - mLastOnClickTime && currentTime - mLastOnClickTime < 800) {
            flag = true;
        } else {
            mLastOnClickTime = currentTime;
        }
        return flag;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void setData(V data, int postion) {
        bindData(data, postion);
    }
}
