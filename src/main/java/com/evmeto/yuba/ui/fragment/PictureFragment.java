/*
 * Shows one image full screen in a zoomable ScaleView. newInstance stores the URL in the
 * arguments, onCreateView reads it back, and initView loads it through Glide while a progress bar
 * stays visible until the request succeeds or fails. A single tap on the image sends a back press
 * to the host activity. onBackPressed finishes that activity with an exit animation. A network
 * check before loading shows a no-connection toast at most once per fragment instance.
 */
package com.evmeto.yuba.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmeto.yuba.R;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.widget.scaleview.ScaleView;
import com.evmeto.yuba.widget.scaleview.ScaleViewAttacher;

@SuppressLint("ValidFragment")
public class PictureFragment extends BaseFrag {

	private ScaleView scaleView;
	private String mImageUrl;
	/**
	 * Cleared after the first toast and never set again, so recreating the view on the same
	 * instance does not repeat the message.
	 */
	private boolean mIsToastNoNet = true;
	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments the URL stays null and is still passed to Glide.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
		// Inflating with a null parent means the layout root's own layout_* attributes are not
		// applied against the container.
		return LayoutInflater.from(getActivity()).inflate(R.layout.yb_scale_pic_item, null);
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}
	private void initView(View view) {
		scaleView = (ScaleView) view.findViewById(R.id.scale_pic_item);
        progressBar = (ProgressBar)view.findViewById(R.id.progressbar);
        progressBar.setIndeterminate(false);
        progressBar.setVisibility(View.VISIBLE);
        if(mIsToastNoNet && !SystemUtil.isNetworkConnected(getActivity())){
            ToastUtil.showMessage(getActivity(), getActivity().getString(R.string.yuba_no_connect_retry_after), 0);
            mIsToastNoNet = false;
        }

        // SIZE_ORIGINAL keeps full resolution for zooming, and SOURCE caches the downloaded data
        // rather than a resized copy.
        Glide.with(getActivity())
                .load(mImageUrl)
                .placeholder(R.color.black)
                .error(R.drawable.yb_default_square_big)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .priority(Priority.HIGH)
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Returning false in both callbacks leaves Glide's default handling in place:
                    // the error drawable or the image, with the animation, is still set.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .animate(R.anim.yb_alpha_into_comment)
                .into(scaleView);

        scaleView.setOnViewTapListener(new ScaleViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // The tap can arrive after the fragment is detached, when getActivity() returns
                // null.
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
    }

	public static PictureFragment newInstance(String content){
    	PictureFragment fragment = new PictureFragment();
    	Bundle arguments = new Bundle();
    	arguments.putString("url", content);
    	fragment.setArguments(arguments);
    	return fragment;
    }

	/**
	 * Passing 0 as the enter animation means the activity below appears without one.
	 */
	public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.yb_image_out_anim);
        }
	}
}
