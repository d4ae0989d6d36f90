// Stand-in for BaseSliderView of the app's fork of the image slider library AndroidImageSlider
// (com.daimajia.slider.library): one slide, its picture address, placeholders, description and bundle; a subclass
// builds the view and hands it to bindEventAndShow, which wires the click and loads the picture with Glide.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public abstract class BaseSliderView {

    /** How the picture fills the slide; Fit stretches it over the whole slide. */
    public enum ScaleType {
        Fit
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    /** Told by the slide when its picture has loaded (true) or failed (false). */
    public interface ImageLoadListener {
        void onEnd(boolean result, BaseSliderView target);
    }

    protected Context mContext;
    private Bundle mBundle;
    private int mEmptyPlaceHolderRes;
    private int mErrorPlaceHolderRes;
    private String mUrl;
    private boolean mErrorDisappear;
    private String mDescription;
    private ScaleType mScaleType = ScaleType.Fit;
    private OnSliderClickListener mOnSliderClickListener;
    private ImageLoadListener mLoadListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    /** Picture shown while the slide's picture loads. */
    public BaseSliderView empty(int resId) {
        mEmptyPlaceHolderRes = resId;
        return this;
    }

    /** Whether the slide leaves the slider when its picture cannot be loaded. */
    public BaseSliderView errorDisappear(boolean disappear) {
        mErrorDisappear = disappear;
        return this;
    }

    /** Picture shown when the slide's picture cannot be loaded. */
    public BaseSliderView error(int resId) {
        mErrorPlaceHolderRes = resId;
        return this;
    }

    public BaseSliderView description(String description) {
        mDescription = description;
        return this;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public boolean isErrorDisappear() {
        return mErrorDisappear;
    }

    public String getDescription() {
        return mDescription;
    }

    public Context getContext() {
        return mContext;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener l) {
        mOnSliderClickListener = l;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        mScaleType = type;
        return this;
    }

    public void setOnImageLoadListener(ImageLoadListener l) {
        mLoadListener = l;
    }

    /** The slide's view; built anew on each call. */
    public abstract View getView();

    /** Makes a tap on v report this slide to the click listener and loads the picture into targetImageView. */
    protected void bindEventAndShow(View v, ImageView targetImageView) {
        final BaseSliderView me = this;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(me);
                }
            }
        });
        if (targetImageView == null || mUrl == null) {
            return;
        }
        if (mScaleType == ScaleType.Fit) {
            targetImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        DrawableRequestBuilder<String> request = Glide.with(mContext).load(mUrl);
        if (mEmptyPlaceHolderRes != 0) {
            request = request.placeholder(mEmptyPlaceHolderRes);
        }
        if (mErrorPlaceHolderRes != 0) {
            request = request.error(mErrorPlaceHolderRes);
        }
        request.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (mLoadListener != null) {
                    mLoadListener.onEnd(false, me);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                if (mLoadListener != null) {
                    mLoadListener.onEnd(true, me);
                }
                return false;
            }
        }).into(targetImageView);
    }
}
