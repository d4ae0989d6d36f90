/*
 * Chooses between two loading-layout styles: an integer code maps to a style, and each style
 * builds its matching LoadingLayout from the same context, mode, orientation and attributes.
 */
package com.evmeto.refresh.menu;

import android.content.Context;
import android.content.res.TypedArray;

import com.evmeto.refresh.internal.FlipLoadingLayout;
import com.evmeto.refresh.internal.LoadingLayout;
import com.evmeto.refresh.internal.RotateLoadingLayout;

public enum AnimationStyle {
	ROTATE, FLIP;
	public static AnimationStyle getDefault() {
		return ROTATE;
	}

	/**
	 * Only 1 selects FLIP; 0, negative or any other code falls back to ROTATE.
	 */
	static AnimationStyle mapIntToValue(final int modeInt) {
		switch (modeInt) {
		case 0x1:
			return FLIP;
		default:
			return ROTATE;
		}
	}

	public LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		LoadingLayout layout;
		switch (this) {
		case ROTATE:
		default:
			layout = new RotateLoadingLayout(context, mode, scrollDirection, attrs);
			break;
		case FLIP:
			layout = new FlipLoadingLayout(context, mode, scrollDirection, attrs);
			break;
		}
		return layout;
	}
}
