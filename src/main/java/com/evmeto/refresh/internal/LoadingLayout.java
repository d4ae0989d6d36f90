package com.evmeto.refresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.refresh.menu.Mode;
import com.evmeto.refresh.menu.Orientation;

/**
 * The header or footer shown while pulling: an image and the pull label, side by side for a
 * vertical list and stacked for a horizontal one. Subclasses give the image.
 */
public abstract class LoadingLayout extends FrameLayout {

	protected final ImageView mHeaderImage;
	protected final TextView mHeaderText;
	protected final Mode mMode;
	protected final Orientation mScrollDirection;

	public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;

		LinearLayout inner = new LinearLayout(context);
		inner.setGravity(Gravity.CENTER);
		inner.setOrientation(scrollDirection == Orientation.HORIZONTAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		mHeaderImage = new ImageView(context);
		mHeaderText = new TextView(context);
		mHeaderText.setText(mode == Mode.PULL_FROM_END ? "上拉加载更多" : "下拉刷新");
		inner.addView(mHeaderImage);
		inner.addView(mHeaderText);

		// The inner layout sits against the list: at the bottom of a header, at the top of a
		// footer.
		int gravity;
		if (scrollDirection == Orientation.HORIZONTAL) {
			gravity = mode == Mode.PULL_FROM_END ? Gravity.LEFT : Gravity.RIGHT;
		} else {
			gravity = mode == Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;
		}
		addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER));

		mHeaderImage.setImageDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
		onLoadingDrawableSet(mHeaderImage.getDrawable());
	}

	/** The image shown before any pull. */
	protected abstract int getDefaultDrawableResId();

	/** Lets the subclass place the image once it is set. */
	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);
}
