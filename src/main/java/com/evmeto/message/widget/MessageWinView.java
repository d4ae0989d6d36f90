/*
 * Fills an inflated message card with a title, an image and content text taken from a
 * CustomMessage. It also makes the whole view clickable, handing that message's pid to
 * MessageHelper. Messages flagged isLocalServer supply these fields directly as a LocalMessage.
 * Others supply them in a JSON object under the keys Image, Pid, Title and Content.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.bean.CustomMessage;
import com.evmeto.message.bean.LocalMessage;
import com.evmeto.message.module.MessageHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.TIMMessage;

import org.json.JSONObject;

public class MessageWinView extends LinearLayout
{
    private SimpleDraweeView mAvatar;
    private TextView mTitle;
    private TextView mDate;
    private SimpleDraweeView mImage;
    private TextView mContent;
    /**
     * Public. setContent puts its click listener on the whole view, not on this row.
     */
    public RelativeLayout mEnterDetails;

    public MessageWinView(Context context)
    {
        this(context, null);
    }

    public MessageWinView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MessageWinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initView();

    }

    private void initView()
    {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.im_item_mail_win, null);
        mTitle = (TextView) view.findViewById(R.id.tv_mail_win_title);
        mImage = (SimpleDraweeView) view.findViewById(R.id.iv_win_image);
        mContent = (TextView) view.findViewById(R.id.tv_mail_win_content);
        mDate = (TextView) view.findViewById(R.id.tv_chat_date);
        mEnterDetails = (RelativeLayout) view.findViewById(R.id.rl_enter_details);
        addView(view);
    }

    public void setContent(final CustomMessage item)
    {
        if (item.isLocalServer)
        {
            TIMMessage timMessage = item.getMessage();
            // When the message is null or not a LocalMessage, nothing is updated, so the view
            // keeps any earlier content and click listener.
            if (timMessage != null && timMessage instanceof LocalMessage)
            {
                final LocalMessage message = (LocalMessage) timMessage;
                mTitle.setText(message.title);
                mImage.setImageURI(Uri.parse(message.image));
                mContent.setText(message.content);
                setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The listener captures this message's pid, so each setContent call
                        // replaces the previous target; both branches pass 0 as the second
                        // argument.
                        MessageHelper.startYubaPostDetail(message.pid, 0);
                    }
                });
            }
        } else
        {
            try
            {
                // All four keys are read before any view is updated, so a missing key throws
                // before anything changes; any exception is caught and ignored.
                final JSONObject data = item.getData();
                String image = data.getString("Image");
                final String pid = data.getString("Pid");
                String title = data.getString("Title");
                String content = data.getString("Content");
                mTitle.setText(title);
                mImage.setImageURI(Uri.parse(image));
                mContent.setText(content);
                setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        MessageHelper.startYubaPostDetail(pid, 0);
                    }
                });
            } catch (Exception e)
            {
            }
        }
    }
}
