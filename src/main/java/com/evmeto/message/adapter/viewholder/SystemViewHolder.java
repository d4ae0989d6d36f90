/*
 * Renders one system mail message: an avatar loaded from a URL stored by setAvatar, then a body
 * chosen by message class, then an optional timestamp. Text messages get an HTML body with links
 * rewritten into orange spans that open WebViewActivity. Custom and unknown messages render
 * themselves through showMessage, which receives this holder and can reach its public views.
 * setAvatar must run before bindData, because bindData only reads the stored URL.
 */
package com.evmeto.message.adapter.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.adapter.BaseAdater;
import com.evmeto.message.bean.CustomMessage;
import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.bean.LocalMessage;
import com.evmeto.message.bean.TextMessage;
import com.evmeto.message.log.DYLog;
import com.evmeto.message.util.TimeUtil;
import com.evmeto.message.views.WebViewActivity;
import com.evmeto.message.widget.MessageWinView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.TIMTextElem;

public class SystemViewHolder extends BaseViewHolder<IMMessage> {

    private SimpleDraweeView mAvatar;
    /**
     * Null until setAvatar is called; bindData passes whatever is stored here to the avatar view.
     */
    private String mAvatarUrl;
    public TextView mContent;
    private TextView mDate;
    public MessageWinView mWinView;
    public TextView mPrompt;

    private BaseAdater.OnItemEventListener mOnItemEventListener;
    /**
     * The event code that onClick reports when the avatar is tapped.
     */
    public static final int CLICK_AVATAR = 1;

    public SystemViewHolder(Context context, ViewGroup parent, int type, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, parent, type, onItemEventListener);
        mOnItemEventListener = onItemEventListener;
        initView();
        initListener();
    }

    private void initView() {
        mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_mail_avatar);
        mContent = (TextView) itemView.findViewById(R.id.tv_mail_content);
        mDate = (TextView) itemView.findViewById(R.id.tv_mail_date);
        mWinView = (MessageWinView) itemView.findViewById(R.id.view_mail_win);
        mPrompt = (TextView) itemView.findViewById(R.id.tv_system_prompt);
    }

    private void initListener() {
        mAvatar.setOnClickListener(this);
    }

    @Override
    public void bindData(IMMessage data, int position) {
        mAvatar.setImageURI(mAvatarUrl);
        // All three body views are hidden first so a recycled row shows no leftovers; each branch
        // below re-shows only what it uses.
        mContent.setVisibility(View.GONE);
        mWinView.setVisibility(View.GONE);
        mPrompt.setVisibility(View.GONE);
        if (data != null) {
            if (data instanceof TextMessage) {
                mContent.setVisibility(View.VISIBLE);
                if (data.isUnKnown) {
                    data.showMessage(this, getContext());
                } else {
                    // A local-server message is cast to LocalMessage for its content. Otherwise
                    // element 0 of the TIM message is cast to TIMTextElem, so that element must be
                    // a text element.
                    if (data.isLocalServer) {
                        setContent(((LocalMessage) data.getMessage()).content);
                    } else {
                        setContent(((TIMTextElem) data.getMessage().getElement(0)).getText());
                    }
                }

                setMailTime(data);
            } else if (data instanceof CustomMessage) {
                data.showMessage(this, getContext());
                setMailTime(data);
            } else {
                // Other message classes keep all body views hidden and leave the date view
                // untouched.
                mWinView.setVisibility(View.GONE);
                mContent.setVisibility(View.GONE);
            }
        }
    }

    private void setContent(String content) {
        // "</br>" is rewritten to "<br>" before Html.fromHtml parses the text.
        Spanned spanned = Html.fromHtml(content.replaceAll("</br>", "<br>"));
        // The link spans are collected from spanned before clearSpans, and their positions are
        // read from spanned as well, since the builder loses all its spans.
        URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        final SpannableStringBuilder mSpannableBuilder = new SpannableStringBuilder(spanned);
        // This strips every HTML style, not only links. For example, "<b>Hi</b> <a
        // href='x'>here</a>" ends up as plain "Hi here" with only "here" clickable.
        mSpannableBuilder.clearSpans();
        for (URLSpan span : spans) {
            String url = span.getURL();
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            int flag = spanned.getSpanFlags(span);
            // Each link keeps its original range and flags but is replaced by a
            // PromptClickableSpan plus a background span in the im_transparent_00 colour.
            mSpannableBuilder.setSpan(new PromptClickableSpan(url), start, end,
                    flag);
            mSpannableBuilder.setSpan(new BackgroundColorSpan(getContext().getResources().getColor(R.color.im_transparent_00)), start, end, flag);
            DYLog.d("URLSpan", url);
        }
        mContent.setText(mSpannableBuilder);

        // 让超链接起作用
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置邮件时间
     */
    private void setMailTime(IMMessage data) {

        // The timestamp is in seconds and is multiplied by 1000L to give the milliseconds TimeUtil
        // expects.
        if (data.getHasTime()) {
            mDate.setVisibility(View.VISIBLE);
            long mTime = 0;
            if (data.isLocalServer) {
                mTime = ((LocalMessage) data.getMessage()).timestamp * 1000L;
            } else {
                mTime = data.getMessage().timestamp() * 1000L;
            }
            mDate.setText(TimeUtil.getChatTime(System.currentTimeMillis(), mTime));
        } else {
            mDate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_mail_avatar) {
            mOnItemEventListener.onItemEvent(getAdapterPosition(), CLICK_AVATAR);
        }
    }

    /**
     * 设置头像
     */
    public void setAvatar(String avatarUrl) {
        this.mAvatarUrl = avatarUrl;
    }

    /**
     * An inner class, so it uses the enclosing holder's getContext and isRepeatClick. It paints
     * links in the orange colour and opens the URL in WebViewActivity.
     */
    class PromptClickableSpan extends ClickableSpan {
        private String url;

        public PromptClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getContext().getResources().getColor(R.color.im_orange_ff7700));
        }

        @Override
        public void onClick(View view) {
            // isRepeatClick suppresses rapid repeated taps, so one tap opens one page.
            if (!isRepeatClick()) {
                WebViewActivity.start(getContext(), url);
            }
        }
    }
}
