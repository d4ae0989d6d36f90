/*
 * Shows whitelist entries as list rows with nickname, audience count, follower count, avatar and
 * an add button. The button's look comes from each bean's added flag: added rows get a grey,
 * disabled button, and the others get an enabled button. Clicking that button turns it grey and
 * sets the bean's flag, so the row stays in the added state when it is rebound. The click handler
 * finds its row through a position stored as a view tag during binding.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.IntervalWhiteListBean;
import tv.douyu.view.view.CustomImageView;

public class LinkedLatestHistoryAdapter extends BaseAdapter {
    private List             list;
    private Context                     context;
    /**
     * Keeps the caller's list reference, so changes the caller makes to the list show up on the
     * next redraw.
     */
    private List<IntervalWhiteListBean> items;

    public LinkedLatestHistoryAdapter(Context context, List<IntervalWhiteListBean> items){
        this.context = context;
        this.items = items;
        list = new ArrayList();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never calls getView, which reads items
        // without a null check.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null or empty list; for a non-empty list an out-of-range index still
        // throws.
        return items != null && items.size() > 0 ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {

        final IntervalWhiteListBean bean = items.get(i);

        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.linked_pk_history, null);
        }

        TextView nameTv = (TextView) ViewHolder.findView(view, R.id.linked_history_name_tv);
        TextView watchTv = (TextView) ViewHolder.findView(view, R.id.linked_history_watch_tv);
        TextView followsTv = (TextView) ViewHolder.findView(view, R.id.linked_history_follows_tv);
        TextView inviteTv = (TextView) ViewHolder.findView(view, R.id.linked_history_invite_tv);
        CustomImageView avatar = (CustomImageView) ViewHolder.findView(view, R.id.link_pk_avator);

        nameTv.setText(bean.getNickName());
        watchTv.setText(bean.getAudNum());
        followsTv.setText(bean.getFollowNum());
        ImageLoader.getInstance().display(avatar, bean.getAvatar());

        // The tag key is the button's own id, and the value is the row position the click handler
        // reads back.
        inviteTv.setTag(R.id.linked_history_invite_tv, i);
        // The state comes from the bean rather than the view, so a recycled row never keeps
        // another entry's state.
        if (items.get(i).isAdded()) {

            inviteTv.setText(context.getResources().getString(R.string.added));
            inviteTv.setBackgroundResource(R.drawable.bg_link_grey);
            inviteTv.setEnabled(false);
        } else {
            inviteTv.setText(context.getResources().getString(R.string.add));
            inviteTv.setBackgroundResource(R.drawable.link_pk_selector);
            inviteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag(R.id.linked_history_invite_tv);

                    ((TextView) v).setText(context.getResources().getString(R.string.added));
                    ((TextView) v).setBackgroundResource(R.drawable.bg_link_grey);
                    ((TextView) v).setEnabled(false);

                    // Storing the flag in the bean makes the next getView draw this row in the
                    // added branch.
                    items.get(position).setAdded(true);

                }
            });
            // Re-enabled here because a recycled view may have been disabled by the added branch.
            inviteTv.setEnabled(true);
        }
        return view;
    }
}
