/*
 * A SimpleDraweeView subclass that adds nothing: each constructor passes its arguments to the
 * matching super constructor, so it behaves as the Fresco view it extends.
 */
package com.evmeto.lotterylibrary.components.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The lottery dialogs' image view: a Fresco drawee that takes an image URL (setImageURI).
 */
public class CustomImageView extends SimpleDraweeView {

    public CustomImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
