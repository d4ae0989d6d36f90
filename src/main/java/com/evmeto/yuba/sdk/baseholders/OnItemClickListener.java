/*
 * Callbacks from list holders: a tap as adapter position plus status code, or a tap on a comment
 * span.
 */
package com.evmeto.yuba.sdk.baseholders;

import com.evmeto.yuba.bean.HotComments;

public interface OnItemClickListener {
    void onItemClick(int position, int status);
    void onCommentSpanClick(int position, int clickPosition, HotComments.HotComment.SubReplies subReplies);
}
