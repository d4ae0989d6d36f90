/*
 * Draws an anti-aliased filled dot in the bg_red_point colour, 4 dp in radius. addTo and
 * detachFrom attach it to or remove it from a parent view group.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import tv.douyu.misc.util.DisPlayUtil;

public class RedDotView extends View {

    private Paint paint;

    private float radius; // 小红点的半径
    private Context context;

    public RedDotView(Context context) {
        super(context);
        init(context);
    }

    public RedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context ctx) {
        this.context = ctx;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.bg_red_point));
        // The radius of 4 dp is converted to pixels; at density 3 it is 12 px.
        radius = 4 * DisPlayUtil.getDensity(ctx);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int mx = getWidth() / 2;
        // Half the width is used for both x and y, so the dot is centred only in a square view; a
        // 20×30 view draws it at (10, 10).
        canvas.drawCircle(mx, mx, radius, paint);
        super.onDraw(canvas);
    }

    public void addTo(ViewGroup parent, ViewGroup.LayoutParams params) {
        parent.addView(this, params);
    }

    public void detachFrom(ViewGroup parent) {
        // A null parent is ignored.
        if (parent != null) parent.removeView(this);
    }

    public float getRadius() {
        return radius;
    }


}
