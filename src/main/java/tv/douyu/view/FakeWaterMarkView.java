/*
 * A vertical LinearLayout that inflates a layout with two TextViews, a date line and a room number
 * line, to be shown over other content as a watermark. Each constructor leads to the
 * three-argument one, so both views exist before any setter runs. The setters pass text, size and
 * visibility on to those views.
 */
package tv.douyu.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @desc 假水印view
 */
public class FakeWaterMarkView extends LinearLayout{

    private Context context;
    private TextView dateView;
    private TextView roomIdView;

    public FakeWaterMarkView(Context context) {
        this(context, null);
    }

    public FakeWaterMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakeWaterMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_fake_water_mark_txtview, this);
        dateView = (TextView) findViewById(R.id.water_mark_date);
        roomIdView = (TextView) findViewById(R.id.water_mark_roomId);
    }

    /**
     * 设置日期
     * @param date
     */
    public void setDate(String date) {
        dateView.setText(date);
    }

    /**
     * 设置房间id
     * @param roomId
     */
    public void setRoomId(String roomId) {
        // Prefixes the room-number label, e.g. "123" becomes "房间号: 123".
        roomIdView.setText(String.format("房间号: %s", roomId));
    }

    /**
     * 字体大小
     * @param textSize
     */
    public void setTextSize(float textSize) {
        // Size is in TextView's default unit, scaled pixels, and applies to both lines.
        dateView.setTextSize(textSize);
        roomIdView.setTextSize(textSize);
    }

    /**
     * roomIdview是否可见
     * @param visible
     */
    public void setRoomIdVisible(boolean visible) {
        // GONE frees the row's space, leaving only the date line in the layout.
        roomIdView.setVisibility(visible ? VISIBLE : GONE);
    }

}
