/*
 * Shows a whitelist of users, each with avatar, nickname and a delete icon. Tapping delete reports
 * the entry to a DeleteItemClickListener and then removes it from the list, marking it as not
 * added and keeping it in removedList.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.IntervalWhiteListBean;
import tv.douyu.view.view.CustomImageView;

public class LinkWhiteListAdapter extends BaseListAdapter {
    private List<IntervalWhiteListBean> whiteList;
    private List<IntervalWhiteListBean> removedList; //删除列表的item记录
    private DeleteItemClickListener deleteListener;

    public LinkWhiteListAdapter(List<IntervalWhiteListBean> items) {
        super(items);
        whiteList = items;
        removedList = new ArrayList<>();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.item_link_white_list, null);
        }
        bindItem(view,position);
        return view;
    }

    private void bindItem(View v, int p) {
        CustomImageView ivWhiteListAvator = ViewHolder.findView(v, R.id.white_list_avator);
        TextView tvWhiteListName = ViewHolder.findView(v, R.id.tv_white_list_name);
        final ImageView ivLinkDelete = ViewHolder.findView(v, R.id.iv_link_delete);
        // The position is stored on the icon under the icon's own id, so the listener reads the
        // row the view holds at click time and not a value captured on an earlier bind.
        ivLinkDelete.setTag(R.id.iv_link_delete,p);
        ivLinkDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag(R.id.iv_link_delete);
                // The listener gets the bean before it is removed, and when no listener is set the
                // entry is still removed.
                if (deleteListener != null && whiteList.size() > 0) {
                    deleteListener.onItemDelete(whiteList.get(position));
                }
                removeItem(position);
            }
        });
        ImageLoader.getInstance().display(ivWhiteListAvator, whiteList.get(p).getAvatar());
        tvWhiteListName.setText(whiteList.get(p).getNickName());
    }

    private void removeItem(int position) {
        // A null list or an out of range position changes nothing, but the list is redrawn either
        // way.
        if (whiteList != null && position >= 0 && position < whiteList.size()) {
            // The entry is flagged as not added before it leaves the list, and the same object is
            // kept in removedList.
            whiteList.get(position).setAdded(false);
            removedList.add(whiteList.get(position));
            whiteList.remove(position);
        }
        notifyDataSetChanged();
    }

    public void setDeleteListener(DeleteItemClickListener listener) {
        deleteListener = listener;
    }

    public interface DeleteItemClickListener {
        void onItemDelete(IntervalWhiteListBean bean);
    }
}
