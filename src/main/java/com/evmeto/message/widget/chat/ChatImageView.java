/*
 * A horizontal container whose bubble image child is created only on demand by addImageView; the
 * constructors add no children.
 */
package com.evmeto.message.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evmeto.message.R;

public class ChatImageView extends LinearLayout {
    public BubbleImageView mChatImage;


    public ChatImageView(Context context) {
        this(context,null);
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call this before reading mChatImage, which stays null until then. Each call inflates and
     * appends another bubble and repoints the field to the newest one.
     */
    public void addImageView(){
        mChatImage = (BubbleImageView)LayoutInflater.from(getContext()).inflate(R.layout.im_view_chat_image2, null);
        addView(mChatImage);
    }
}
