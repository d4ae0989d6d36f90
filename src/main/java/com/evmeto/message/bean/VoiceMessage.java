/*
 * Wraps a single sound element as a chat message and hands itself to the holder's voice view,
 * which reads what it needs from this object; local-server letters and IM messages go to different
 * setters of that view.
 */
package com.evmeto.message.bean;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.ChatMyselfViewHolder;
import com.evmeto.message.adapter.viewholder.ChatOtherViewHolder;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

/**
 * A chat message of one sound element: received, from the local server, or just recorded.
 */
public class VoiceMessage extends IMMessage {

    /** Told when playback of a voice message starts, is stopped, or completes. */
    public interface AudioPlayListener {
        void onStart(Uri uri);

        void onStop(Uri uri);

        void onComplete(Uri uri);
    }

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    public VoiceMessage(LocalMessage message) {
        this.message = message;
        isLocalServer = true;
    }

    /** A recorded voice of duration seconds at path. */
    public VoiceMessage(long duration, String path) {
        // Duration is stored in seconds as given, and the path is used as is; nothing here checks
        // that the file exists.
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public void showMessage(BaseViewHolder holder, Context context) {
        // Own-side holders also get the resend button set from the send state; other holders only
        // get the voice view shown.
        if (holder instanceof ChatMyselfViewHolder) {
            ChatMyselfViewHolder myHolder = (ChatMyselfViewHolder) holder;
            myHolder.mVoiceView.setVisibility(View.VISIBLE);
            bindVoice(myHolder.mVoiceView);
            showStatus(holder);
        } else if (holder instanceof ChatOtherViewHolder) {
            ChatOtherViewHolder otherHolder = (ChatOtherViewHolder) holder;
            otherHolder.mVoiceView.setVisibility(View.VISIBLE);
            bindVoice(otherHolder.mVoiceView);
        }
    }

    private void bindVoice(com.evmeto.message.widget.chat.VoiceView voiceView) {
        // isLocalServer, set only by the LocalMessage constructor, picks setServerData; every
        // other message goes through setData.
        if (isLocalServer) {
            voiceView.setServerData(this);
        } else {
            voiceView.setData(this);
        }
    }

    @Override
    public String getSummary() {
        // The summary is a fixed label, whatever the duration.
        return "[语音]";
    }

    @Override
    public void save() {
    }
}
