/*
 * Shows a social-authorization screen as a RecyclerView list: an optional header row with the
 * user's avatar and nickname, followed by one text row per scope entry in the AuthStateBean.
 * getItemCount, getItemViewType and onBindViewHolder all read the same AuthStateBean and must
 * agree on the row layout. When user info is present, row 0 is the header and row p shows scope
 * entry p-1. Without user info there is no header, and row p shows entry p. Rows are built by two
 * private holder classes chosen through the ITEM_TYPE ordinals.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.douyu.misc.util.TextUtil;
import tv.douyu.model.bean.AuthStateBean;

public class SocialUnauthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Single source for the row count, the row types and the bound text. The adapter does not call
     * any notify method, so changes made to this bean are not pushed to the list by this class.
     */
    private AuthStateBean authState;

    public SocialUnauthAdapter(Context context, AuthStateBean authStateBean) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.authState = authStateBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.ITEM_HEADER.ordinal()) {
            return new HeaderViewHolder(inflater.inflate(R.layout.view_social_unauth_header, parent, false));
        }
        return new ContentViewHolder(inflater.inflate(R.layout.view_social_unauth_content, parent, false));
    }

    @Override
    public int getItemCount() {
        // One row per case. User info with no scope or no list gives 1 (header only). User info
        // with a 3-entry list gives 4. No user info with a 3-entry list gives 3. No user info and
        // no list gives 0.
        if (this.authState == null) {
            return 0;
        }
        if (this.authState.getUserInfo() != null && this.authState.getScope() == null) {
            return 1;
        }
        if (this.authState.getUserInfo() != null && this.authState.getScope() != null && this.authState.getScope().getList() == null) {
            return 1;
        }
        if (this.authState.getUserInfo() != null && this.authState.getScope() != null && this.authState.getScope().getList() != null) {
            return this.authState.getScope().getList().size() + 1;
        }
        if (this.authState.getUserInfo() == null && this.authState.getScope() != null && this.authState.getScope().getList() != null) {
            return this.authState.getScope().getList().size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 can be a header, and only when user info exists. This keeps the one-row shift
        // that onBindViewHolder applies for the header.
        return position == 0 ?
                (this.authState.getUserInfo() != null ? ITEM_TYPE.ITEM_HEADER.ordinal() : ITEM_TYPE.ITEM_CONTENT.ordinal())
                : ITEM_TYPE.ITEM_CONTENT.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // The adapter position is stored as the item view's tag.
            viewHolder.itemView.setTag(position);

            if (this.authState != null && this.authState.getUserInfo() != null) {
                viewHolder.avatar.setImageURI(this.authState.getUserInfo().getIcon());
                viewHolder.nickname.setText(TextUtil.toPlainText(this.authState.getUserInfo().getNickname()));
            }
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            viewHolder.itemView.setTag(position);

            // Case without a header: row p maps straight to scope entry p, and the size check
            // keeps get() inside the list.
            if (this.authState != null && this.authState.getUserInfo() == null
                    && this.authState.getScope() != null && this.authState.getScope().getList() != null
                    && this.authState.getScope().getList().size() > 0 && this.authState.getScope().getList().size() > position) {
                AuthStateBean.Scope.ListEntity listEntity = this.authState.getScope().getList().get(position);
                viewHolder.text.setText(TextUtil.toPlainText(listEntity.getTitle()));
            }
            // Case with a header at row 0: content rows are shifted by one, so row 1 reads entry 0
            // and row 3 reads entry 2.
            if (this.authState != null && this.authState.getUserInfo() != null
                    && this.authState.getScope() != null && this.authState.getScope().getList() != null
                    && this.authState.getScope().getList().size() > 0 && this.authState.getScope().getList().size() > position - 1) {
                AuthStateBean.Scope.ListEntity listEntity = this.authState.getScope().getList().get(position - 1);
                viewHolder.text.setText(TextUtil.toPlainText(listEntity.getTitle()));
            }
        }
    }

    private static class ContentViewHolder extends RecyclerView.ViewHolder {

        private final TextView text;

        ContentViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.txt_social_content);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView avatar;

        private final TextView nickname;

        HeaderViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_social_unauth_avatar);
            nickname = (TextView) itemView.findViewById(R.id.tv_social_unauth_nickname);
        }
    }

    /**
     * Only the ordinals are used as RecyclerView view-type ints, so reordering these constants
     * changes the type values.
     */
    private enum ITEM_TYPE {
        ITEM_HEADER,
        ITEM_CONTENT;
    }

}
