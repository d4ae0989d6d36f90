/*
 * Shows cells cut from one shared source image. Each ImagePostionBean gives a source rectangle,
 * and getView scales that region into a fresh 40×30dp bitmap shown in the cell's ImageView. The
 * source is set through setBitmap or setOverlayBitmap, and until then cells keep whatever image
 * they had. Changing the bitmap does not trigger a redraw.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.ImagePostionBean;

public class SignImageAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount and getItem call it directly, with no null check.
     */
    private List<ImagePostionBean> positions;

    private Bitmap overlayBitmap = null; //Source image whose regions are drawn into the cells.
    private Paint paint = new Paint();

    public SignImageAdapter(List<ImagePostionBean> positions) {
        this.positions = positions;
    }

    public void setBitmap(Bitmap bitmap) {
        setOverlayBitmap(bitmap);
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        overlayBitmap = bitmap;
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public Object getItem(int position) {
        return positions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_imageview, null);
            // The container is sized to 41×31dp once at inflation, one dp larger than the drawn
            // bitmap in each direction.
            convertView.findViewById(R.id.imageview_container).getLayoutParams().width = DisPlayUtil.dip2px(parent.getContext(), 41);
            convertView.findViewById(R.id.imageview_container).getLayoutParams().height = DisPlayUtil.dip2px(parent.getContext(), 31);
        }

        // A new bitmap is allocated on every getView call, even when no source bitmap is set.
        Bitmap mutableBitmap = Bitmap.createBitmap(DisPlayUtil.dip2px(parent.getContext(), 40), DisPlayUtil.dip2px(parent.getContext(), 30), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);

        Rect r;
        ImagePostionBean imagePosition = positions.get(position);
        ImageView view = (ImageView) convertView.findViewById(R.id.imageview);
        if (overlayBitmap != null) {
            // The rectangle is in source pixels, and drawBitmap scales it to fill the whole
            // destination. At density 1, an 80×60 region is halved to 40×30.
            r = new Rect(imagePosition.getLeft(), imagePosition.getTop(), imagePosition.getRight(), imagePosition.getBottom());
            Rect rdest = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(overlayBitmap, r, rdest, paint);
            // Only set when a source exists; otherwise a recycled view keeps its previous picture.
            view.setImageBitmap(mutableBitmap);
        }
        return convertView;
    }

}
