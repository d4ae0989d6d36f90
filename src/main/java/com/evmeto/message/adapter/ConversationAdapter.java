/*
 * Maps each Conversation in the BaseAdater list to a view type and a holder. C2C conversations
 * pick the anchor-prompt, stranger or plain layout, in that order of checks. Group conversations
 * reuse the C2C layout, and system conversations get a type of their own. Public constants give
 * the event codes, 2001 to 2003 for clicks and 1001 to 1003 for deletes.
 */
package com.evmeto.message.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.CC2CAnchotViewHolder;
import com.evmeto.message.adapter.viewholder.CC2CViewHolder;
import com.evmeto.message.adapter.viewholder.CStrangerViewHolder;
import com.evmeto.message.bean.Conversation;
import com.tencent.TIMConversationType;

public class ConversationAdapter extends BaseAdater<Conversation> {

    /**
     * Click codes run from 2001 and delete codes from 1001, one for each conversation kind: C2C,
     * stranger and system.
     */
    public static final int CLICK_CTC = 2001;
    public static final int CLICL_CSTRANGER = 2002;
    public static final int CLICL_CSYSTEM = 2003;

    public static final int DELETE_C2C = 1001;
    public static final int DELETE_CSTRANGER = 1002;
    public static final int DELETE_CSYSTEM = 1003;

    /**
     * View types run from 2 to 5, clear of 0, which BaseAdater uses for the footer, and 1, its
     * default item type.
     */
    private int CONVERSATION_C2C = 2;
    private int CONVERSATION_STRANGER = 3;
    private int CONVERSATION_SYSTEM = 4;
    private int CONVERSATION_ANCHOR_PROMPT = 5;

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, OnItemEventListener listener) {
        BaseViewHolder baseViewHolder = null;
        if (viewType == CONVERSATION_C2C) {
            baseViewHolder = new CC2CViewHolder(context, parent, R.layout.im_item_conversation_c2c, listener);
        } else if (viewType == CONVERSATION_STRANGER) {
            baseViewHolder = new CStrangerViewHolder(context, parent, R.layout.im_item_conversation_stranger, listener);
        }
        else if (viewType == CONVERSATION_ANCHOR_PROMPT) {
            baseViewHolder = new CC2CAnchotViewHolder(context, parent, R.layout.im_item_conversation_c2c_anchor, listener);
        }
        return baseViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The base type is kept as a fallback when there is no data or the conversation type
        // matches none of the checks below.
        int defaultType = super.getItemViewType(position);
        if (getData() == null) return defaultType;
        Conversation conversation = getData().get(position);
        TIMConversationType conversationType = conversation.getType();
        int type = 0;
        if (conversationType == TIMConversationType.C2C) {
            // The anchor prompt is checked first, so a stranger conversation with
            // isShowAnchorPrompt set to 1 still gets type 5, not 3.
            if (conversation.isShowAnchorPrompt > 0){
                type = CONVERSATION_ANCHOR_PROMPT;
            }else if (conversation.getStranger()) {
                type = CONVERSATION_STRANGER;
            } else
                type = CONVERSATION_C2C;
        } else if (conversationType == TIMConversationType.Group) {
            // Group conversations share the C2C layout and holder.
            type = CONVERSATION_C2C;
        } else if (conversationType == TIMConversationType.System) {
            type = CONVERSATION_SYSTEM;
        } else type = defaultType;
        return type;
    }
}
