package com.evmeto.yuba.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator without the change (cross-fade) animation, so rebinding a row after a like or a
 * footer state change does not make it flash.
 */
public class RecyclerViewItemNoAnimation extends DefaultItemAnimator {

    public RecyclerViewItemNoAnimation() {
        setSupportsChangeAnimations(false);
    }
}
