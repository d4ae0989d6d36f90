/*
 * Renders a chat bubble for a voice-room invitation, laid out for the sender or the receiver by
 * the chat_direction attribute read once at construction. The constructor inflates the layout and
 * picks the bubble background. setContent then routes a CustomMessage to one of two fillers. A
 * server message is filled from its JSON fields and a local message from its LocalMessage object.
 * Both set the avatar and texts and make a tap on the bubble open the room by its id.
 */
package com.evmeto.message.widget.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.Message;
import com.evmeto.message.R;
import com.evmeto.message.bean.CustomMessage;
import com.evmeto.message.bean.LocalMessage;
import com.evmeto.message.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连麦消息
 */

public class LianMaiView extends RelativeLayout {
    private LinearLayout mLianMaiBg;
    private SimpleDraweeView mLianMaiAvatar;
    private TextView mLianMaiTitle;
    private TextView mLianMaiContent;
    private TextView mLianMaiPrompt;
    private View mDivider;
    /**
     * True for the receiving side, taken from chat_direction and defaulting to false. It decides
     * the background, whether the prompt and divider show, and which texts are set.
     */
    private boolean mLeft;

    public LianMaiView(Context context) {
        this(context, null);
    }

    public LianMaiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LianMaiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styled attributes are read before initView because initView uses mLeft to pick the
        // background; recycle returns the TypedArray to the framework once the one boolean is
        // copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatView, defStyleAttr, 0);
        mLeft = typedArray.getBoolean(R.styleable.ChatView_chat_direction, false);
        typedArray.recycle();
        initView();
    }


    public void initView() {
        // Inflating with a null root drops the layout params of the XML root, so addView below
        // gives the child the default params of this RelativeLayout.
        View chatView = LayoutInflater.from(getContext()).inflate(R.layout.im_view_chat_lian_mai, null);
        mLianMaiBg = (LinearLayout) chatView.findViewById(R.id.ll_lian_mai_bg);
        mLianMaiAvatar = (SimpleDraweeView) chatView.findViewById(R.id.iv_lian_mai_avatar);
        mLianMaiTitle = (TextView) chatView.findViewById(R.id.tv_lian_mai_title);
        mLianMaiContent = (TextView) chatView.findViewById(R.id.tv_lian_mai_content);
        mLianMaiPrompt = (TextView) chatView.findViewById(R.id.tv_lian_mai_prompt);
        mDivider = chatView.findViewById(R.id.view_lian_mai_divider);
        // The background is chosen only here, so a bubble keeps the side it was built for for its
        // whole life.
        mLianMaiBg.setBackgroundResource(mLeft ? R.drawable.im_chat_other_bg
                : R.drawable.im_lian_mai_chat_myself_bg);
        addView(chatView);
    }


    /**
     * isLocalServer selects the source: a server message carries its fields in JSON, a local one
     * in a LocalMessage object.
     */
    public void setContent(CustomMessage customMessage) {
        if (customMessage.isLocalServer) {
            setLocalContent(customMessage);
        } else {
            setIMContent(customMessage);
        }

    }


    public void setIMContent(CustomMessage customMessage) {
        try {
            // Visibility is set before any field is read, so it is already applied even if parsing
            // below fails.
            mLianMaiPrompt.setVisibility(mLeft ? View.VISIBLE : View.GONE);
            mDivider.setVisibility(mLeft ? View.VISIBLE : View.GONE);
            // getString throws JSONException for a missing key, so a message lacking any of Icon,
            // RoomId or DyMsgDesc skips the avatar, texts and click listener. Whatever the view
            // showed before stays in place.
            JSONObject jsondata = customMessage.getData();
            String icon = jsondata.getString("Icon");
            String roomId = jsondata.getString("RoomId");
            String desc = jsondata.getString("DyMsgDesc");
            // Sender side: no "马上进入" prompt; the tap still opens the room.
            if (!mLeft) {
                Util.setAvatar(mLianMaiAvatar, icon, getContext());
                mLianMaiTitle.setText("邀请对方加入语音开黑");
                mLianMaiContent.setText("说好的五黑就差你了!");
                mLianMaiBg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message.startLianMaiRoom(getContext(), roomId);
                    }
                });
            } else {
                Util.setAvatar(mLianMaiAvatar, icon, getContext());
                mLianMaiTitle.setText("邀请你加入语音开黑");
                mLianMaiContent.setText("说好的五黑就差你了!");
                SpannableString prompt = new SpannableString("马上进入");
                // The orange colour span covers the whole prompt, from index 0 to its length.
                prompt.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.im_orange_ff7700)), 0, prompt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mLianMaiPrompt.setText(prompt);
                mLianMaiBg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message.startLianMaiRoom(getContext(), roomId);
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setLocalContent(CustomMessage customMessage) {
        // As in setIMContent, visibility is applied even when the null checks below stop the rest.
        mLianMaiPrompt.setVisibility(mLeft ? View.VISIBLE : View.GONE);
        mDivider.setVisibility(mLeft ? View.VISIBLE : View.GONE);
        // With a null message or payload, text, avatar and listener keep whatever was set on this
        // view earlier.
        if (customMessage != null && customMessage.getMessage() != null) {
            // The payload is assumed to be a LocalMessage; any other type throws
            // ClassCastException here.
            final LocalMessage message = (LocalMessage) customMessage.getMessage();
            if (!mLeft) {
                Util.setAvatar(mLianMaiAvatar, message.icon, getContext());
                mLianMaiTitle.setText("邀请对方加入语音开黑");
                mLianMaiContent.setText("说好的五黑就差你了!");
                mLianMaiBg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message.startLianMaiRoom(getContext(), message.roomId);
                    }
                });
            } else {
                Util.setAvatar(mLianMaiAvatar, message.icon, getContext());
                mLianMaiTitle.setText("邀请你加入语音开黑");
                mLianMaiContent.setText("说好的五黑就差你了!");
                SpannableString prompt = new SpannableString("马上进入");
                prompt.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.im_orange_ff7700)), 0, prompt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mLianMaiPrompt.setText(prompt);
                mLianMaiBg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message.startLianMaiRoom(getContext(), message.roomId);
                    }
                });
            }

        }
    }


}
