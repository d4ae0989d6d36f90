/*
 * Works out a side margin and a vertical distance from dp values, logs the display width, and
 * stores the width that remains after both margins. It offers one 300 ms animation that slides in
 * from three margins to the left. Every conversion goes through the class's own dpToPx.
 */
package tv.douyu.view.helper;

import android.content.Context;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

import com.orhanobut.logger.MasterLog;

public class RocketPlaneAnim
{
	private int horizontalMargin;

	private int slideDistance;

	private int availableWidth;

	private static int defaultOffset = 40;

	public RocketPlaneAnim(Context context)
	{
		this.horizontalMargin = dpToPx(context, (float) defaultOffset / 4);
		this.slideDistance = dpToPx(context, 48.0F);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		MasterLog.f("with",""+ width);

		// Width minus the margin on both sides, so a 30-pixel margin removes 60.
		availableWidth = width - horizontalMargin * 2;
	}

	public int getAvailableWidth()
	{
		return this.availableWidth;
	}

	public TranslateAnimation slideInFromLeft()
	{
		TranslateAnimation translateAnimation = new TranslateAnimation(-3 * (float)horizontalMargin, 0, 0, 0);

		translateAnimation.setDuration(300);

		return translateAnimation;
	}

	public static int dpToPx(Context context, float dp)
	{
		// Multiplies by the display density and adds 0.5 before the int cast, which rounds
		// positive values: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}
}
