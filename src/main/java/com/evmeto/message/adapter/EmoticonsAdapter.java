/*
 * Feeds one GridView page of the emoticon keyboard. getCount reserves one extra cell past the
 * page's keys and getItem yields null for it. getView turns a null key into the delete icon and a
 * delete callback, while other keys load their PNG asset and report the key when tapped.
 */
package com.evmeto.message.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.List;

/**
 * One page of the emoticon keyboard: the page's emoticon keys (e.g. "dy001"), drawn from the
 * assets' emoticons folder, followed by a delete key in the last cell.
 */
public class EmoticonsAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mData;
    private final KeyClickListener mListener;

    public EmoticonsAdapter(Context context, List<String> data, KeyClickListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // The +1 is the delete cell; an empty page still shows it alone.
        return mData.size() + 1;
    }

    @Override
    public String getItem(int position) {
        // Null marks the delete cell; getView and the click handler both branch on it.
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled ImageViews are reused, so every property below is set again on each bind.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                mContext.getResources().getDisplayMetrics());
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        final String key = getItem(position);
        if (key == null) {
            imageView.setImageResource(android.R.drawable.ic_input_delete);
        } else {
            // Clears the image a recycled cell showed before, so a failed asset load leaves it
            // blank rather than showing another emoticon.
            imageView.setImageBitmap(null);
            try {
                InputStream in = mContext.getAssets().open("emoticons/" + key + ".png");
                imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                in.close();
            } catch (Exception e) {
                // A missing or unreadable asset is only logged; the cell stays blank but still
                // reports its key when tapped.
                e.printStackTrace();
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                if (key == null) {
                    mListener.keyDeleteContent();
                } else {
                    mListener.keyClickedIndex(key);
                }
            }
        });
        return imageView;
    }

    public interface KeyClickListener {
        void keyClickedIndex(String emoticonKey);

        void keyDeleteContent();
    }
}
