/*
 * A ScrollView whose overridden size, scroll, draw, layout, measure and focus methods each only
 * call the superclass, so it scrolls and measures exactly like ScrollView.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class NoScrollView extends ScrollView {
	public NoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public NoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Unlike NoScrollGridView and NoScrollListView, the height spec is passed through unchanged,
	 * so this view keeps its bounded height and scrolls its content.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void scrollBy(int x, int y) {
		super.scrollBy(x, y);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
	}

	/**
	 * ScrollView's own handling may scroll to bring the newly focused child into view; nothing
	 * here changes that.
	 */
	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
	}

}
