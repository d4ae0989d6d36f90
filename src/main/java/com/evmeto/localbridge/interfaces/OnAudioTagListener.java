package com.evmeto.localbridge.interfaces;

/**
 * Both values are plain ints; callers must stay within the codes listed.
 */
public interface OnAudioTagListener {
    /**
     * @param type 0：辅音 1：声音 2：混合
     * @param tag  0：盖伦 1：奥巴马
     */
    void onAudioTag(int type, int tag);
}
