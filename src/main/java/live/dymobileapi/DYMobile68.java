/*
 * Face result built by copying a native tracking structure into a new one, with helpers that
 * convert its box to an Android Rect and its 140 interleaved floats into 70 PointF points.
 */
package live.dymobileapi;

import android.graphics.PointF;
import android.graphics.Rect;

public class DYMobile68 extends DYMobileApiBridge.dy_mobile_68_t {

    public DYMobile68() {
        super();
    }

    /**
     * 获取脸部所在矩形区域
     */
    public Rect getRect() {
        Rect r = new Rect();
        r.bottom = this.rect.bottom;
        r.top = this.rect.top;
        r.left = this.rect.left;
        r.right = this.rect.right;
        return r;
    }

    /**
     * 获取人脸关键点 (70个)
     */
    public PointF[] getPointsArray() {
        PointF re[] = new PointF[70];
        for (int i = 0; i < 70; i++) {
            re[i] = new PointF();
            // Coordinates are stored as x,y pairs, so point 3 reads indices 6 and 7; 70 points use
            // all 140 entries.
            re[i].x = this.points_array[i * 2];
            re[i].y = this.points_array[i * 2 + 1];
        }
        return re;
    }

    public DYMobile68(DYMobileApiBridge.dy_mobile_68_t result) {
        super();
        this.rect.bottom = result.rect.bottom;
        this.rect.top = result.rect.top;
        this.rect.left = result.rect.left;
        this.rect.right = result.rect.right;
        this.score = result.score;
        this.yaw = result.yaw;
        this.pitch = result.pitch;
        this.roll = result.roll;
        this.eye_dist = result.eye_dist;
        this.ID = result.ID;
        // Points are copied element by element into this object's own array, so the result does
        // not share storage with the source structure.
        for (int i = 0; i < this.points_array.length; ++i) {
            this.points_array[i] = result.points_array[i];
        }
    }
}
