/*
 * Wraps text in the IMMessage shape from four sources: a received message, a local-server letter,
 * a typed string turned into a new message with one text element, or a draft whose elements are
 * copied. Its text feeds both the chat bubble and the conversation summary.
 */
package com.evmeto.message.bean;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.evmeto.content.model.ContentElement;
import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.ChatMyselfViewHolder;
import com.evmeto.message.adapter.viewholder.ChatOtherViewHolder;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;

/**
 * A chat message of text elements: received, from the local server, typed by the user or kept as
 * a conversation draft.
 */
public class TextMessage extends IMMessage {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Marking the message as local-server makes getText read the LocalMessage content instead of
     * walking elements.
     */
    public TextMessage(LocalMessage message) {
        this.message = message;
        isLocalServer = true;
    }

    public TextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    /**
     * A null draft, or one without elements, gives an empty message, so getText returns an empty
     * string.
     */
    public TextMessage(TIMMessageDraft draft) {
        message = new TIMMessage();
        if (draft != null && draft.getElems() != null) {
            for (TIMElem elem : draft.getElems()) {
                message.addElement(elem);
            }
        }
    }

    /** The text of all text elements; for a local-server message its content. */
    public String getText() {
        if (isLocalServer) {
            String content = ((LocalMessage) message).content;
            return content == null ? "" : content;
        }
        StringBuilder sb = new StringBuilder();
        // Only text elements are joined, in order and with no separator; for a text element "hi",
        // then an image, then "there", the result is "hithere".
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMTextElem) {
                sb.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        return sb.toString();
    }

    @Override
    public void showMessage(BaseViewHolder holder, Context context) {
        ContentElement element = new ContentElement();
        element.type = "text";
        element.text = new SpannableStringBuilder(getText());
        if (holder instanceof ChatMyselfViewHolder) {
            ChatMyselfViewHolder myHolder = (ChatMyselfViewHolder) holder;
            myHolder.mContent.setVisibility(View.VISIBLE);
            myHolder.mContent.setElement(element);
            // Only the own-side holder gets the resend state; a holder of any other type gets
            // nothing set.
            showStatus(holder);
        } else if (holder instanceof ChatOtherViewHolder) {
            ChatOtherViewHolder otherHolder = (ChatOtherViewHolder) holder;
            otherHolder.mContent.setVisibility(View.VISIBLE);
            otherHolder.mContent.setElement(element);
        }
    }

    @Override
    public String getSummary() {
        // Both line-break tag forms become spaces so the summary stays on one line, e.g.
        // "a<br>b<br/>c" becomes "a b c".
        return getText().replaceAll("<br>", " ").replaceAll("<br/>", " ");
    }

    @Override
    public void save() {
    }
}
