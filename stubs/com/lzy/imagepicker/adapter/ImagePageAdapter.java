// Stand-in for ImagePicker's ImagePageAdapter (com.lzy.imagepicker.adapter): pages of full-screen pictures
// shown through the picker's ImageLoader; a tap on a page is reported with its place as fractions of the
// page. Obfuscated names kept: a(PhotoViewClickListener) = setPhotoViewClickListener, a(ArrayList) = setData. Plain ImageViews stand
// in for PhotoView (no zoom).
package com.lzy.imagepicker.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Shows each picture in its own page and sends taps on that page to a single listener.
 */
public class ImagePageAdapter extends PagerAdapter {

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float v, float v1);
    }

    private final Activity mActivity;
    private ArrayList<ImageItem> images;
    private final int screenWidth;
    private final int screenHeight;
    private PhotoViewClickListener listener;

    public ImagePageAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.mActivity = activity;
        this.images = images != null ? images : new ArrayList<ImageItem>();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /** setData */
    public void a(ArrayList<ImageItem> images) {
        this.images = images != null ? images : new ArrayList<ImageItem>();
    }

    public void a(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView photoView = new ImageView(mActivity);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageItem imageItem = images.get(position);
        if (ImagePicker.getInstance().l() != null) {
            ImagePicker.getInstance().l().displayImage(mActivity, imageItem.path, photoView, screenWidth, screenHeight);
        }
        final float[] touch = new float[2];
        photoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touch[0] = event.getX();
                touch[1] = event.getY();
                return false;
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    float w = Math.max(1, v.getWidth());
                    float h = Math.max(1, v.getHeight());
                    // The tap is given as a fraction of the whole view, unlike PhotoView in the
                    // library, which measures it against the bounds of the displayed picture.
                    listener.OnPhotoTapListener(v, touch[0] / w, touch[1] / h);
                }
            }
        });
        container.addView(photoView);
        return photoView;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
