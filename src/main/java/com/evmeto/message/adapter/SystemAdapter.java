/*
 * Shows a list of IMMessage entries, handed in at construction, as rows of one type without going
 * through BaseAdater. Every row is a SystemViewHolder inflated from im_item_mail. At bind time
 * each holder first receives the shared avatar URL and then its message.
 */
package com.evmeto.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.SystemViewHolder;
import com.evmeto.message.bean.IMMessage;

import java.util.List;

public class SystemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;
    private String mUid;
    private String mAvatar;
    /**
     * Kept as the passed reference, so changes the owner makes to the list appear once it notifies
     * the adapter.
     */
    private List<IMMessage> mSystemList;
    private BaseAdater.OnItemEventListener mOnItemEventListener;

    public SystemAdapter(Context context, String uid, List<IMMessage> imMessages) {
        mContext = context;
        mUid = uid;
        mSystemList = imMessages;
    }

    /**
     * Read only in onBindViewHolder, so a new avatar reaches rows already on screen only when they
     * are rebound.
     */
    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is captured when each holder is created, so setOnItemEventListener must run
        // before the first rows exist. A null root inflates without parent layout params.
        return new SystemViewHolder(mContext, null, R.layout.im_item_mail, mOnItemEventListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((SystemViewHolder) holder).setAvatar(mAvatar);
        holder.setData(mSystemList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mSystemList == null ? 0 : mSystemList.size();
    }

    public void setOnItemEventListener(BaseAdater.OnItemEventListener onItemEventListener) {
        this.mOnItemEventListener = onItemEventListener;
    }
}
