/*
 * Supplies one page of emoticon cells, turning each path string into a bitmap looked up in the
 * emoticon table and reporting taps to a KeyClickListener. The final entry of paths is always
 * drawn as a delete key rather than an emoticon, so that slot is reserved and is still included in
 * getCount.
 */
package com.evmeto.yuba.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmeto.localbridge.data.database.EmoticonTableHelper;
import com.evmeto.yuba.R;

import java.util.ArrayList;

/**
 * Description: 表情Adapter
 */
public class EmoticonsAdapter extends BaseAdapter {
    private Context mContext;
    private int pageNumber;
    private KeyClickListener mListener;
    private ArrayList<String> paths;

    // 构造函数
    EmoticonsAdapter(Context context, ArrayList<String> paths, int pageNum, KeyClickListener onEmojiClickListener) {
        this.mContext = context;
        this.paths = paths;
        this.pageNumber = pageNum;
        this.mListener = onEmojiClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given; a reused view keeps its old image and
        // listener until they are overwritten below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.yb_emoticons_item, null);
        }
        final String path = paths.get(position);
        // 最后一位一定是删除键
        ImageView mImageView = (ImageView) convertView.findViewById(R.id.emoticon_item);
        // Checked against the full list size, so the delete key always sits in the last cell of
        // the page.
        if (position == paths.size() - 1) {
            mImageView.setImageResource(R.drawable.yb_icon_delete);
            // Listeners are set on every bind so a recycled cell never fires the handler of the
            // item it showed before.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.keyDeleteContent();
                }
            });
        } else {
            mImageView.setImageBitmap(getImage(path));
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Blank paths are ignored, so tapping an empty cell does nothing.
                    if (!TextUtils.isEmpty(path)) {
                        mListener.keyClickedIndex(path);
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks the bitmap up by path through the shared emoticon table helper on each bind.
     */
    private Bitmap getImage(String emoticonKey) {
        return EmoticonTableHelper.getInstance().getEmoticonBitmap(mContext, emoticonKey);

    }


    public interface KeyClickListener {
        void keyClickedIndex(String key);
        void keyDeleteContent();
    }

}
