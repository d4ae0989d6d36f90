package com.evmeto.message.bean;

import com.tencent.TIMMessage;

import java.io.Serializable;

public class VoiceMessage implements Serializable {

    public String isPlayingVoice;
    private TIMMessage message;

    public TIMMessage getMessage() {
        return message;
    }
}
