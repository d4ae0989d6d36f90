package com.quamedor.easyapp.chatview;

import com.quamedor.easyapp.chatview.element.ChatElement;

/**
 * Receives the chat element that the user has clicked.
 */
public interface OnClickListener {
    void onElementClick(ChatElement element);
}
