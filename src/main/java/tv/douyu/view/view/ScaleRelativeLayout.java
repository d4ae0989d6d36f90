/*
 * Measures as a normal RelativeLayout, except that when scale is positive its height is forced to
 * exactly width times scale. The ratio comes from the scaleLayout attribute or from setScale.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScaleRelativeLayout extends RelativeLayout {
	
	/**
	 * 0 or below leaves measurement unchanged.
	 */
	private float scale = 0;
	public ScaleRelativeLayout(Context context) {
		super(context);
	}

	public ScaleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.scaleLayout);
		scale = typedArray.getFloat(0, 0);
		
	}
	

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Width 1080 with scale 0.5625 gives 607.5, truncated to an exact height of 607.
		if(scale > 0){
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					(int) (width*scale), MeasureSpec.EXACTLY));
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
	}

}
