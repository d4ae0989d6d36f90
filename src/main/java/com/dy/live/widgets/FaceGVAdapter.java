/*
 * Grid adapter for one emoticon page built by FaceEditVerticalWidget. Each cell shows the image
 * for its name and a label reading "[emot:" + name + "]". The widget's click handler reads that
 * label back, so both the label format and its position in the item layout are relied on. Names
 * starting with "dy" load from the emoticon directory when the file exists there and from the
 * asset folder otherwise; every other name, including the padding and delete icons, loads from the
 * asset "face" folder.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.view.CustomImageView;

public class FaceGVAdapter extends BaseAdapter {
    private static final String TAG = "FaceGVAdapter";
    private Context context;
    private List<String> faces;

    public FaceGVAdapter(List<String> faces, Context context) {
        this.faces = faces;
        this.context = context;
    }

    /**
     * Drops the context reference that is used for inflating new cells.
     */
    public void releaseContext() {
        this.context = null;
    }

    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHodler hodler;
        // Rows are recycled through the holder stored as the view's tag, so only new views are
        // inflated and have their children looked up.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_face_gv_item, null);
            hodler.image = (CustomImageView) convertView.findViewById(R.id.face_img);
            hodler.text = (TextView) convertView.findViewById(R.id.face_text);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        try {

            String s;
            MasterLog.c("cici12", "表情名： " + faces.get(position));
            if (faces.get(position).startsWith("dy")) {
                String file = DisPlayUtil
                        .getEmoticonDirPath(2) + File.separator + faces.get(position);
                if (new File(file).exists()) {
                    s = "file://" + file;
                    MasterLog.c("cici12", "从本地读取s: " + s);
                } else {
                    s = "asset:///" + DisPlayUtil
                            .getEmoticonAssetDir(0) + File
                            .separator + faces.get(position);
                    MasterLog.c("cici12", "从assets读取s: " + s);
                }
            } else {
               s = "asset:///face"+ File.separator + faces.get(position);
            }
            ImageLoader.getInstance()
                    .refresh(hodler.image, s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try, so the label the click handler depends on is filled even when image
        // loading throws.
        hodler.text.setText("[emot:" + faces.get(position) + "]");
        return convertView;
    }

    class ViewHodler {
        CustomImageView image;
        TextView text;
    }

}
