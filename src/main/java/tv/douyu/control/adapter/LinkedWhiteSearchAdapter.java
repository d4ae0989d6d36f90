/*
 * Shows whitelist search results with an add button per row, laid out the same way as the history
 * list. The button state comes from each bean's added flag. Clicking add greys out and disables
 * the button, reports the bean to the listener if one is set, and then sets its added flag so
 * rebinding keeps the state. The row position reaches the click handler through a view tag.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.IntervalWhiteListBean;
import tv.douyu.view.view.CustomImageView;

public class LinkedWhiteSearchAdapter extends BaseListAdapter {

    private Context context;
    /**
     * Same list reference the base adapter counts from, so both see the same rows.
     */
    private List<IntervalWhiteListBean> items2;

    private AddItemClickListener listener;

    public LinkedWhiteSearchAdapter(Context context, List<IntervalWhiteListBean> beans) {
        super(beans);
        this.context = context;
        items2 = beans;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.linked_pk_history, null);
        }
        bindView(view, position);
        return view;
    }

    private void bindView(View view, final int position) {
        // Read without a null check; the base adapter is given the same list for counting rows.
        final IntervalWhiteListBean bean = items2.get(position);

        TextView nameTv = (TextView) ViewHolder.findView(view, R.id.linked_history_name_tv);
        TextView watchTv = (TextView) ViewHolder.findView(view, R.id.linked_history_watch_tv);
        TextView followsTv = (TextView) ViewHolder.findView(view, R.id.linked_history_follows_tv);
        TextView inviteTv = (TextView) ViewHolder.findView(view, R.id.linked_history_invite_tv);
        CustomImageView avatar = (CustomImageView) ViewHolder.findView(view, R.id.link_pk_avator);

        nameTv.setText(bean.getNickName());
        watchTv.setText(bean.getAudNum());
        followsTv.setText(bean.getFollowNum());
        //头像
        ImageLoader.getInstance().display(avatar, bean.getAvatar());
        //邀请
        inviteTv.setTag(R.id.linked_history_invite_tv, position);
        // The state comes from the bean, so a recycled row shows the state of the entry it now
        // holds.
        if (items2.get(position).isAdded()) {

            inviteTv.setText(context.getResources().getString(R.string.added));
            inviteTv.setBackgroundResource(R.drawable.bg_link_grey);
            inviteTv.setEnabled(false);
        } else {
            inviteTv.setText(context.getResources().getString(R.string.add));
            inviteTv.setBackgroundResource(R.drawable.link_pk_selector);
            inviteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView) v).setText(context.getResources().getString(R.string.added));
                    ((TextView) v).setBackgroundResource(R.drawable.bg_link_grey);
                    ((TextView) v).setEnabled(false);

                    // The position comes from the tag set during binding, not from the method
                    // parameter.
                    int p = (Integer) ((TextView) v).getTag(R.id.linked_history_invite_tv);
                    // The listener is called before the flag is set, so it receives the bean with
                    // added still false.
                    if (listener != null && items2.size() > 0) {
                        listener.onItemAdd(items2.get(p));
                    }
                    // Persisting the flag makes the next bind of this row take the added branch.
                    items2.get(p).setAdded(true);

                }
            });
            // Re-enabled because a recycled view may have been disabled in the added branch.
            inviteTv.setEnabled(true);
        }
    }

    public void setListener(AddItemClickListener listener) {
        this.listener = listener;
    }

    public interface AddItemClickListener {
        void onItemAdd(IntervalWhiteListBean bean);
    }
}
