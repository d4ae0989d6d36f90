package com.dy.live.utils.blurbehind;

/**
 * Told when BlurBehind has finished blurring a screen, so the next page can be opened on top of it.
 */
public interface OnBlurCompleteListener {
    void onBlurComplete();
}
