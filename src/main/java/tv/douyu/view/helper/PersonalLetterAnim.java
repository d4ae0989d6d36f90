/*
 * Builds 300 ms TranslateAnimation objects for horizontal and vertical slides. Their sizes come
 * from two lengths fixed in the constructor: horizontalMargin, the value DisPlayUtil.dpToPx
 * returns for a quarter of defaultOffset, and slideDistance, its value for 48. Every call returns
 * a new animation for the caller to start on its own view, and the object keeps no animation
 * state. Horizontal slides cover three margins, vertical ones cover slideDistance, and the offset
 * variants take a pixel distance from the caller.
 */
package tv.douyu.view.helper;

import android.content.Context;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

import tv.douyu.misc.util.DisPlayUtil;

public class PersonalLetterAnim
{
	private int horizontalMargin;

	private int slideDistance;

	private int availableWidth;

	private static int defaultOffset = 40;

	public PersonalLetterAnim(Context context)
	{
		// The division is done in float, so the default of 40 passes 10 to the conversion.
		this.horizontalMargin = DisPlayUtil.dpToPx(context, (float)defaultOffset / 4);
		this.slideDistance = DisPlayUtil.dpToPx(context, 48.0F);

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();

		// Display width minus one margin on each side: a 30-pixel margin on a 1080-wide display
		// gives 1020. The width is read only here, so it is not updated later.
		availableWidth = width - horizontalMargin * 2;
	}

	public int getAvailableWidth()
	{
		return this.availableWidth;
	}

	public TranslateAnimation slideInFromLeft()
	{
		// Starts three margins left of the view's laid-out position and ends on it. A 30-pixel
		// margin gives a start of -90.
		TranslateAnimation translateAnimation = new TranslateAnimation(-3 * (float)horizontalMargin, 0, 0, 0);

		translateAnimation.setDuration(300);

		return translateAnimation;
	}

	public TranslateAnimation slideOutToLeft()
	{
		TranslateAnimation translateAnimation = new TranslateAnimation(0, -3 * (float)horizontalMargin, 0, 0);

		translateAnimation.setDuration(300);

		return translateAnimation;
	}

	public TranslateAnimation slideInFrom(int offset)
	{
		// offset is a pixel delta from the resting position: a negative value starts to the left
		// of it and a positive value to the right.
		TranslateAnimation translateAnimation = new TranslateAnimation(offset, 0, 0, 0);

		translateAnimation.setDuration(300);

		return translateAnimation;
	}

	public TranslateAnimation slideBy(int offset)
	{
		return slideInFrom(offset);
	}

	public TranslateAnimation slideOutTo(int offset)
	{
		TranslateAnimation translateAnimation = new TranslateAnimation(0, offset, 0, 0);

		translateAnimation.setDuration(300);

		return translateAnimation;
	}

	public TranslateAnimation slideInFromLeftMargin()
	{
		TranslateAnimation translateAnimation = new TranslateAnimation(-3 * (float)horizontalMargin, 0, 0, 0);

		translateAnimation.setDuration(300);

		return translateAnimation;
	}

	public TranslateAnimation slideInFromRight()
	{
		// Mirror of the left slide-in: a 30-pixel margin starts at +90.
		TranslateAnimation translateAnimation = new TranslateAnimation(3 * (float)horizontalMargin, 0, 0, 0);

		translateAnimation.setDuration(300);

		return translateAnimation;
	}

	public TranslateAnimation slideInFromOffset(int offset)
	{
		TranslateAnimation translateAnimation = new TranslateAnimation(offset, 0, 0, 0);

		translateAnimation.setDuration(300);

		return translateAnimation;
	}

	public TranslateAnimation slideInFromBottom()
	{
		// Rises from slideDistance pixels below the resting position up to it.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, slideDistance, 0);

		translateAnimation.setDuration(300);

		return translateAnimation;
	}

	public TranslateAnimation slideOutToBottom()
	{
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, slideDistance);

		translateAnimation.setDuration(300);

		return translateAnimation;
	}
}
