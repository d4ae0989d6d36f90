package com.evmeto.refresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.evmeto.refresh.menu.Mode;
import com.evmeto.refresh.menu.Orientation;

/**
 * Loading layout with an arrow that points the way to pull.
 */
public class FlipLoadingLayout extends LoadingLayout {

	public FlipLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return android.R.drawable.arrow_down_float;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		// The drawable points down: a vertical footer turns it up, a horizontal header and footer
		// turn it to face the pull.
		float angle;
		if (mScrollDirection == Orientation.HORIZONTAL) {
			angle = mMode == Mode.PULL_FROM_END ? 90f : -90f;
		} else {
			angle = mMode == Mode.PULL_FROM_END ? 180f : 0f;
		}
		mHeaderImage.setRotation(angle);
	}
}
