/*
 * Lists author search results in the same row layout as the whitelist history, each row with an
 * always-enabled invite button. The clicked author is carried as a view tag, converted to a
 * LinkPkAnchorInfoBean and reported with a click dot carrying the receiver's room id. The bean
 * then goes to the registered callback. With no callback set, the context is cast to the recorder
 * activity and its link-mic dialog is dismissed. One constructor starts with an empty list, and
 * the other keeps the list it is given.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.RecorderCameraPortraitActivity;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LinkPkAnchorInfoBean;
import tv.douyu.model.bean.SearchAuthorBean;
import tv.douyu.view.view.CustomImageView;

public class LinkedPkSearchAdapter extends BaseAdapter {

    private Context context;
    private List<SearchAuthorBean> authors;
    private LinkedPkSearchCallback callback;

    /**
     * Starts with an empty list, so the view shows no rows.
     */
    public LinkedPkSearchAdapter(Context context) {

        this.context = context;
        authors = new ArrayList<>();
    }

    /**
     * Keeps the given list reference; a null list yields zero rows.
     */
    public LinkedPkSearchAdapter(Activity context, List<SearchAuthorBean> authors) {
        this.context = context;
        this.authors = authors;
    }

    /**
     * When no callback is set, clicking invite falls back to dismissing the activity's dialog.
     */
    public void setCallback(LinkedPkSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return authors == null ? 0 : authors.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; an out-of-range index on a non-empty list throws.
        return authors != null && authors.size() > 0 ? authors.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.linked_pk_history, null);
        }

        TextView nameTv = (TextView) ViewHolder.findView(view, R.id.linked_history_name_tv);
        TextView watchTv = (TextView) ViewHolder.findView(view, R.id.linked_history_watch_tv);
        TextView followsTv = (TextView) ViewHolder.findView(view, R.id.linked_history_follows_tv);
        TextView inviteTv = (TextView) ViewHolder.findView(view, R.id.linked_history_invite_tv);
        CustomImageView avatar = (CustomImageView) ViewHolder.findView(view, R.id.link_pk_avator);

        // Numbers are turned into strings with + "", since setText(int) would treat the value as a
        // string resource id.
        nameTv.setText(authors.get(position).getNoRed());
        watchTv.setText(authors.get(position).getPopularity() + "");
        followsTv.setText(authors.get(position).getFollow() + "");
        ImageLoader.getInstance().display(avatar, authors.get(position).getAvatar());

        // Text, colour, background and enabled state are all reset on every bind, because a
        // recycled view may still carry another row's settings.
        inviteTv.setText(context.getResources().getString(R.string.invite));
        inviteTv.setTextColor(Color.parseColor("#ffffff"));
        inviteTv.setBackgroundResource(R.drawable.link_pk_selector);
        inviteTv.setEnabled(true);
        // Stores the author object itself, so the click handler needs no position lookup.
        inviteTv.setTag(R.id.linked_history_invite_tv, authors.get(position));

        inviteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read twice; both reads return the same author object.
                LinkPkAnchorInfoBean bean = LinkPkAnchorInfoBean.transform((SearchAuthorBean) v.getTag(R.id.linked_history_invite_tv));

                SearchAuthorBean tag = (SearchAuthorBean) v.getTag(R.id.linked_history_invite_tv);
                //邀请点
                PointManager.getInstance().sendDotWithRid("click_anchorlive_micchat_invite|page_live_anchor",
                        DotUtil.buildKeyValueJson(new String[]{"receive_rid", tag.getRoomId()}));

                // The fallback needs the context to be a RecorderCameraPortraitActivity, or the
                // cast throws ClassCastException.
                if (callback != null) {
                    callback.onAnchorSelected(bean);
                } else {
                    ((RecorderCameraPortraitActivity) context).getLinkMicController().getDialog().dismiss();
                }
            }
        });
        return view;
    }

    /**
     * Implemented by the screen that opens this list, to receive the anchor picked for a link
     * invite.
     */
    public interface LinkedPkSearchCallback {
        void onAnchorSelected(LinkPkAnchorInfoBean bean);
    }
}
