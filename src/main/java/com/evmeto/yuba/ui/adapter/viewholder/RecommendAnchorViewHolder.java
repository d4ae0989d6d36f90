/*
 * Row holder for a recommended anchor that fills in the icon, name, description and follower count
 * from a HotAnchor. In the constructor, it finds its views and turns on whole-row clicks through
 * the base class's setItemClick. A click on the row is passed to the listener with the holder's
 * adapter position and a fixed event code.
 */
package com.evmeto.yuba.ui.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.HotAnchor;
import com.evmeto.yuba.ui.adapter.BaseAdater;
import com.facebook.drawee.view.SimpleDraweeView;

public class RecommendAnchorViewHolder extends BaseViewHolder<HotAnchor> {
    private TextView mTitle;
    private TextView mContent;
    private TextView mAttend;
    private SimpleDraweeView mIcon;
    private Context mContext;
    private BaseAdater.OnItemEventListener mOnItemEventListener;


    public RecommendAnchorViewHolder(Context context, ViewGroup parent, int layoutId, BaseAdater.OnItemEventListener listener) {
        super(context, parent, layoutId, listener);
        this.mContext = context;
        this.mOnItemEventListener = listener;
        initView();
        initListener();
    }

    private void initView() {
        mIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_anchor_room_icon);
        mTitle = (TextView) itemView.findViewById(R.id.iv_anchor_room_title);
        mContent = (TextView) itemView.findViewById(R.id.iv_anchor_room_content);
        mAttend = (TextView) itemView.findViewById(R.id.iv_anchor_room_attention);

    }

    private void initListener() {
        // Registers the root itemView as the click target, so the root view in the layout must
        // have the id rl_item for onClick to fire.
        setItemClick();
    }

    @Override
    public void bindData(HotAnchor anchor, int position) {
        mIcon.setImageURI(anchor.icon);
        mTitle.setText(anchor.name);
        mContent.setText(anchor.describe);
        // Puts the label in front of the follower count. For example, a count of 12 shows as the
        // label followed by 12.
        mAttend.setText(String.valueOf("关注数：" + anchor.followNum));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_item) {
            // getAdapterPosition gives RecyclerView.NO_POSITION if the holder is no longer bound,
            // and that value is passed on to the listener unchanged.
            mOnItemEventListener.onItemEvent(getAdapterPosition(), 1);
        }
    }
}
