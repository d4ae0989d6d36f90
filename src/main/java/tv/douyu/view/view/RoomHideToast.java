/*
 * A centred toast that shows only the room-hide tip image.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

public class RoomHideToast extends Toast {

    public RoomHideToast(Context context) {
        super(context);
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.icon_room_hide_tip);
        setView(iv);
        setGravity(Gravity.CENTER, 0, 0);
    }

    public void showTip() {
        // Duration 0 is Toast.LENGTH_SHORT.
        setDuration(0);
        show();
    }
}
