/*
 * Gives LoadingLayout the platform sync icon as its image and sets that image to draw centred and
 * unscaled.
 */
package com.evmeto.refresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.ImageView.ScaleType;

import com.evmeto.refresh.menu.Mode;
import com.evmeto.refresh.menu.Orientation;

/**
 * Loading layout whose image turns about its centre.
 */
public class RotateLoadingLayout extends LoadingLayout {

	public RotateLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return android.R.drawable.ic_popup_sync;
	}

	/**
	 * Runs from the LoadingLayout constructor, after it has created mHeaderImage and set the
	 * drawable on it.
	 */
	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		// Rotation needs the image centred and unscaled.
		mHeaderImage.setScaleType(ScaleType.CENTER);
	}
}
