/*
 * Shows the media attached to one feed item inside this LinearLayout, either a single video
 * thumbnail or a set of images. Each setter first empties the layout, so a call fully replaces
 * what an earlier bind left. Images arrive as two index-aligned lists: the first supplies the URLs
 * drawn on screen, the second the URLs handed to the full-screen preview. More than one image goes
 * into a grid fed by the inner adapter, exactly one gets a large single view, and an empty list
 * leaves the area with no children. Taps open a detail screen for video or the preview dialog at
 * the tapped index for images.
 */
package com.evmeto.yuba.sdk.dynamics;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.ui.activity.DynamicDetailsActivity;
import com.evmeto.yuba.ui.activity.ImagePreviewDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 *   动态列表中每条数据中附带的多媒体区域，支持图片和视频的多媒体显示样式
 *
 */
public class MediaArea extends LinearLayout{

    public MediaArea(Context context) {
        super(context,null);
    }

    public MediaArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both setters call this first, so the layout never holds more than one inflated media block.
     */
    public void clear(){
        if(getChildCount() > 0){
            removeAllViews();
        }
    }

    //设置视频--- 首先将视频的缩略图显示出来
    public void setVideo(String videoThumb, final String qid, final boolean isPost){

        clear();

        // Inflating with a null parent drops the layout root's own layout params; addView then
        // applies this LinearLayout's defaults.
        View videoView = LayoutInflater.from(getContext()).inflate(R.layout.yb_sdk_dynamic_item_media_video,null);

        addView(videoView);

        SimpleDraweeView video = (SimpleDraweeView) videoView.findViewById(R.id.sdk_dynamic_item_media_video);
        video.setImageURI(Uri.parse(videoThumb));

        video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPost picks the target: true opens the post detail for qid, false opens the
                // dynamic details screen for the same id.
                if (isPost) {
                    //跳转进贴子详情页面
                    Yuba.openPostDetail(getContext(),qid);
                } else {
                    //跳转进动态详情
                    DynamicDetailsActivity.start(getContext(),qid);
                }
            }
        });
    }

    //设置图片--- 这里有一个注意的MediaArea是根据图片的数量确定  0不显示  1显示大图  >1多图
    public void setImages(ArrayList<String> images,final ArrayList<String> imgs){

        clear();

        // Only the display list is checked here; the preview list is not checked and is first read
        // later, in the single-image branch or on a grid tap.
        if(images == null) throw new NullPointerException("images is null");

        if(images.size() > 1) {//多图
            final View shareView = LayoutInflater.from(getContext()).inflate(R.layout.yb_sdk_dynamic_item_media_images,null);
            addView(shareView);
            GridView gridView = (GridView) shareView.findViewById(R.id.sdk_dynamic_item_media_image_grid);
            gridView.setFocusable(false);
            MyAdapter adapter = new MyAdapter(getContext(),images);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The dialog takes an array, so the preview list is copied into one; position
                    // is the grid index, so imgs must be at least as long as images for the
                    // preview to start on the tapped picture.
                    String[] img = new String[imgs.size()];

                    for(int i = 0 ; i < imgs.size() ; i++){
                        img[i] = imgs.get(i);
                    }
                    ImagePreviewDialog previewDialog = new ImagePreviewDialog(getContext(), R.style.SplashScreen_Fullscreen
                            , img, position);
                    previewDialog.show();
                }
            });


        } else if(images.size() == 1) {//单图
            View soloImageView = LayoutInflater.from(getContext()).inflate(R.layout.yb_sdk_dynamic_item_media_image_solo,null);
            addView(soloImageView);
            SimpleDraweeView solo = (SimpleDraweeView) soloImageView.findViewById(R.id.sdk_dynamic_item_media_solo);
            ImageView markView = (ImageView) soloImageView.findViewById(R.id.gif_mark);
            solo.setImageURI(Uri.parse(images.get(0)));

            // Here the GIF badge depends on the preview URL, while the grid adapter checks the
            // display URL; it shows only when the URL contains ".gif?", so "a.gif?x=1" shows it
            // and "a.gif" does not.
            if (imgs.get(0).contains(".gif?")){
                markView.setVisibility(VISIBLE);
            }else {
                markView.setVisibility(GONE);
            }

            solo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePreviewDialog previewDialog = new ImagePreviewDialog(getContext(), R.style.SplashScreen_Fullscreen
                            , new String[]{imgs.get(0)}, 0);
                    previewDialog.show();
                }
            });
        }
    }

    /**
     * Grid adapter over the display URLs; each cell loads one URL through Fresco and shows a GIF
     * badge when needed.
     */
    class MyAdapter extends BaseAdapter {

        private ArrayList<String> imgs = new ArrayList<>();
        private Context context;

        MyAdapter(Context context,ArrayList<String> imgs){
            this.context = context;
            this.imgs = imgs;
        }
        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the URL.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Cells are recycled, so the badge visibility below is set on every call rather than
            // only for new views.
            if (convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.yb_sdk_dynamic_item_media_images_item,null);
            }
            SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.sdk_dynamic_item_images);
            ImageView markView = (ImageView) convertView.findViewById(R.id.gif_mark_item);
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (imgs.get(position).contains(".gif?")){
                markView.setVisibility(VISIBLE);
            }else {
                markView.setVisibility(GONE);
            }
            //使用 fresco 加载网络图片
            imageView.setImageURI(Uri.parse(imgs.get(position)));
            return convertView;
        }
    }

}
