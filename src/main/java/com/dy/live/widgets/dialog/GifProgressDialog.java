/*
 * Progress dialog that shows a title and an animated GIF read from the app's assets. It replaces
 * the base bindViews entirely, so no button views or click handling are set up. The title comes
 * from its own argument entry and the asset path from setAssetPath, which must be called before
 * the views are bound for the GIF to load.
 */
package com.dy.live.widgets.dialog;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import tv.douyu.base.SoraApplication;

@SuppressLint("ValidFragment")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GifProgressDialog extends BaseFragmentDialog {

    /**
     * Same string as the base KEY_TITLE, so the base onCreate also reads it into title.
     */
    private static String TITLE_KEY="title";

    private String title2;
    private GifImageView gifImageView;
    private String assetPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title2=getArguments().getString(TITLE_KEY);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_gif_progress_layout;
    }

    public static ILiveDialog newInstance(String title){
        GifProgressDialog gifProgressDialog=new GifProgressDialog();
        Bundle bundle=new Bundle();
        bundle.putString(TITLE_KEY, title);
        gifProgressDialog.setArguments(bundle);
        return gifProgressDialog;
    }

    @Override
    protected void bindViews() {

        TextView titleTextView= (TextView) contentView.findViewById(R.id.title_textview);
        titleTextView.setText(title2==null?"":title2);
        gifImageView= (GifImageView) contentView.findViewById(R.id.gif_image_view);
        loadGifFromAssets();
    }

    @Override
    public void setAssetPath(String path) {
        super.setAssetPath(path);
        this.assetPath =path;
    }

    public void loadGifFromAssets() {

        // Loads only once: it skips when a drawable is already set or no path was given, and if
        // opening fails the view gets a null drawable.
        if(gifImageView.getDrawable()==null&&assetPath!=null){
            InputStream is = null;
            GifDrawable gifDrawable=null;
            try {
                is = SoraApplication.getInstance().getAssets().open(assetPath);
                // The buffered wrapper gives the stream mark support, which GifDrawable needs when
                // decoding from a stream.
                BufferedInputStream bis = new BufferedInputStream(is);
                gifDrawable=new GifDrawable(bis);
            } catch (IOException e) {
                e.printStackTrace();
            }
            gifImageView.setImageDrawable(gifDrawable);
        }
    }
}
