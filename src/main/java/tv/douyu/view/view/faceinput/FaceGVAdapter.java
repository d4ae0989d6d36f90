/*
 * Feeds a grid of emoticon cells from a list of face file names, loading each image through
 * ImageLoader and setting each cell's text to an [emot:name] code. Names starting with dy are read
 * from a local face directory when the file exists there, otherwise from an asset folder. All
 * other names come from the face asset folder. When the parent is a HeaderGridView that is
 * measuring, only the cell view is built, with no image or text. releaseContext clears the context
 * that new cells are inflated from.
 */
package tv.douyu.view.view.faceinput;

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
import tv.douyu.view.view.HeaderGridView;

/**
 * 表情GirdView加载的Adapter
 * 
 */
public class FaceGVAdapter extends BaseAdapter {

    private Context context;// 上下文
    private List<String> faces;// 表情数据
    private static final String TAG = "FaceGVAdapter";

    public FaceGVAdapter(List<String> faces, Context context) {
        super();
        this.faces = faces;
        this.context = context;
    }

    public void releaseContext(){
        context = null;
    }


    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public Object getItem(int arg0) {
        return faces.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // During a measuring pass only the cell's size matters, so image loading and text are
        // skipped and a recycled view is returned unchanged.
        if(parent instanceof HeaderGridView && ((HeaderGridView) parent).isMeasuring()){
            if (convertView == null) {
                ViewHodler holder = new ViewHodler();
                // Inflated with no parent, so layout attributes on the item layout's root are not
                // applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.view_face_gv_item, null);
                holder.image = (CustomImageView) convertView.findViewById(R.id.face_img);
                holder.text = (TextView) convertView.findViewById(R.id.face_text);
                // The holder is stored as the tag so a later normal bind of this view can reuse
                // the found children.
                convertView.setTag(holder);
            }
        }else{
            ViewHodler holder = null;
            if (convertView == null) {
                holder = new ViewHodler();
                convertView = LayoutInflater.from(context).inflate(R.layout.view_face_gv_item, null);
                holder.image = (CustomImageView) convertView.findViewById(R.id.face_img);
                holder.text = (TextView) convertView.findViewById(R.id.face_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }

            // 本地文件不存在时，使用asset中的图片
            try {
                String path ;
                if(faces.get(position).startsWith("dy")){// 以“dy”开头的表情优先从本地读取
                    String filePath = DisPlayUtil.getFaceDir(2)+ File.separator + faces.get(position);
                    if(new File(filePath).exists()){
                        path = "file://" + filePath;
                        MasterLog.c("cici12", "从本地读取s");
                    }else{
                        path = "asset:///" + DisPlayUtil.getFaceAssetDir(0) + File.separator + faces.get(position);
                        MasterLog.c("cici12", "从assets读取s");
                    }
                }else{
                    path = "asset:///face" + File.separator + faces.get(position);
                }

                MasterLog.c("cici12", "filePath： " + path);

                // Any exception while building the path or loading is only printed, so the text
                // below is still set.
                ImageLoader.getInstance().refresh(holder.image,path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.text.setText("[emot:" + faces.get(position) + "]");
        }

        return convertView;
    }

    class ViewHodler {
        TextView text;
        CustomImageView image;
    }

}
