/*
 * Builds ready-to-start ObjectAnimator instances for short attention effects on a View: a rotation
 * shake, a scale pulse combined with that shake, a horizontal jiggle and a vertical bounce. Each
 * factory describes its motion as keyframes in a PropertyValuesHolder, placed at fractions from 0
 * to 1 of the run. It then binds the holders to the target with a fixed duration and returns the
 * animator without starting it, so the caller calls start(). The two translation effects take
 * their distances from dimension resources read through the target's own Resources.
 */
package com.dy.video.utils;

import air.tv.douyu.king.R;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.Resources;
import android.view.View;

public class AnimUtil {
	/**
	 * Each swing reaches three times offsetAngle, so offsetAngle 2 swings between -6 and +6
	 * degrees. The view holds at the negative peak from 0.1 to 0.2, then flips side every tenth of
	 * the one-second run. It starts and ends at 0, so the view comes back to rest.
	 */
	public static ObjectAnimator shakeRotation(View target, float offsetAngle) {
		PropertyValuesHolder keyframeRotation = PropertyValuesHolder
				.ofKeyframe(
						View.ROTATION,
						Keyframe.ofFloat(0f, 0),
						Keyframe.ofFloat(.1f, -3f * offsetAngle),
						Keyframe.ofFloat(.2f, -3f * offsetAngle),
						Keyframe.ofFloat(.3f, 3f * offsetAngle),
						Keyframe.ofFloat(.4f, -3f * offsetAngle),
						Keyframe.ofFloat(.5f, 3f * offsetAngle),
						Keyframe.ofFloat(.6f, -3f * offsetAngle),
						Keyframe.ofFloat(.7f, 3f * offsetAngle),
						Keyframe.ofFloat(.8f, -3f * offsetAngle),
						Keyframe.ofFloat(.9f, 3f * offsetAngle),
						Keyframe.ofFloat(1f, 0));
		ObjectAnimator rotationAnim = ObjectAnimator.ofPropertyValuesHolder(
				target, keyframeRotation).setDuration(1000);
		return rotationAnim;
	}

	/**
	 * Runs the same rotation keyframes as shakeRotation together with a scale pulse on both axes.
	 * The pulse shrinks to 0.9 by 0.1, holds there until 0.2, grows to 1.1 at 0.3, holds until 0.9
	 * and returns to 1 at the end.
	 */
	public static ObjectAnimator pulseShakeRotation(View target,
			float offsetAngle) {
		PropertyValuesHolder keyframeScaleX = PropertyValuesHolder
				.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f),
						Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f),
						Keyframe.ofFloat(.3f, 1.1f),
						Keyframe.ofFloat(.4f, 1.1f),
						Keyframe.ofFloat(.5f, 1.1f),
						Keyframe.ofFloat(.6f, 1.1f),
						Keyframe.ofFloat(.7f, 1.1f),
						Keyframe.ofFloat(.8f, 1.1f),
						Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
		PropertyValuesHolder keyframeScaleY = PropertyValuesHolder
				.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f),
						Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f),
						Keyframe.ofFloat(.3f, 1.1f),
						Keyframe.ofFloat(.4f, 1.1f),
						Keyframe.ofFloat(.5f, 1.1f),
						Keyframe.ofFloat(.6f, 1.1f),
						Keyframe.ofFloat(.7f, 1.1f),
						Keyframe.ofFloat(.8f, 1.1f),
						Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
		PropertyValuesHolder keyframeRotation = PropertyValuesHolder
				.ofKeyframe(
						View.ROTATION,
						Keyframe.ofFloat(0f, 0),
						Keyframe.ofFloat(.1f, -3f * offsetAngle),
						Keyframe.ofFloat(.2f, -3f * offsetAngle),
						Keyframe.ofFloat(.3f, 3f * offsetAngle),
						Keyframe.ofFloat(.4f, -3f * offsetAngle),
						Keyframe.ofFloat(.5f, 3f * offsetAngle),
						Keyframe.ofFloat(.6f, -3f * offsetAngle),
						Keyframe.ofFloat(.7f, 3f * offsetAngle),
						Keyframe.ofFloat(.8f, -3f * offsetAngle),
						Keyframe.ofFloat(.9f, 3f * offsetAngle),
						Keyframe.ofFloat(1f, 0));
		// All three holders share one animator, so scale and rotation follow the same clock and
		// the same duration.
		ObjectAnimator rotationAnim = ObjectAnimator.ofPropertyValuesHolder(
				target, keyframeScaleX, keyframeScaleY, keyframeRotation)
				.setDuration(1000);
		return rotationAnim;
	}

	public static ObjectAnimator shakeHorizontal(View target) {
		Resources res = target.getResources();
		// getDimensionPixelOffset truncates to whole pixels, and the result is the peak offset on
		// each side.
		int spaceMedium = res.getDimensionPixelOffset(R.dimen.spacing_medium);
		// After the first swing at 0.1, the keyframes are 0.16 apart and alternate sides, giving
		// six swings in 500 ms before the view settles at 0.
		PropertyValuesHolder keyframeTranslationX = PropertyValuesHolder
				.ofKeyframe(View.TRANSLATION_X, Keyframe.ofFloat(0f, 0),
						Keyframe.ofFloat(.1f, -spaceMedium),
						Keyframe.ofFloat(.26f, spaceMedium),
						Keyframe.ofFloat(.42f, -spaceMedium),
						Keyframe.ofFloat(.58f, spaceMedium),
						Keyframe.ofFloat(.74f, -spaceMedium),
						Keyframe.ofFloat(.9f, spaceMedium),
						Keyframe.ofFloat(1f, 0));
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
				keyframeTranslationX).setDuration(500);
		return animator;
	}

	/**
	 * Positive translationY moves the view down, so the view starts dimen_4 below rest. It rises
	 * through 0 at 0.2 to dimen_4 above at 0.4, is back at 0 by 0.6, then sinks slowly to the
	 * start offset over the last 40%. Because the first and last values match, repeated runs join
	 * without a jump.
	 */
	public static ObjectAnimator bounceVertical(View target) {
		Resources res = target.getResources();
		int dimen_4 = res.getDimensionPixelOffset(R.dimen.anim_dimen_4);
		PropertyValuesHolder keyframeTranslationY = PropertyValuesHolder
				.ofKeyframe(View.TRANSLATION_Y, Keyframe.ofFloat(0f, dimen_4),
						Keyframe.ofFloat(0.2f, 0), Keyframe.ofFloat(0.4f, -dimen_4),
						Keyframe.ofFloat(0.6f, 0), Keyframe.ofFloat(1f, dimen_4));
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
				keyframeTranslationY).setDuration(1500);
		return animator;
	}

	/** The attention shake a guide tip's title plays: shakeHorizontal. */
	public static ObjectAnimator createTipAnimator(View target) {
		return shakeHorizontal(target);
	}

	/** The pulse a changed count plays: pulseShakeRotation. */
	public static ObjectAnimator createScaleAnimator(View target, float offsetAngle) {
		return pulseShakeRotation(target, offsetAngle);
	}
}
