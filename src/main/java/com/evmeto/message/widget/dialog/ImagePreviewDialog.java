/*
 * Shows a swipeable full-screen preview of one or more images, starting at a given index. The
 * constructor stores the URL or path array and the start index. onCreate calls initView, which
 * strips size suffixes from the array, wires the header buttons and hands the array to a
 * PagerAdapter on the visible pager. The adapter inflates one zoomable page per entry and has
 * Glide load it either from a file path or from a URL, depending on the constructor flag.
 * Selecting a page updates the shared pagerPosition and the "n / total" counter; tapping an image
 * or the back icon dismisses the dialog.
 */
package com.evmeto.message.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmeto.message.R;
import com.evmeto.message.widget.HackyViewPager;
import com.evmeto.message.widget.LazyViewPager;
import com.evmeto.message.widget.scaleview.ScaleView;
import com.evmeto.message.widget.scaleview.ScaleViewAttacher;

import java.io.File;
import java.util.LinkedList;

/**
 * 查看大图.
 */
public class ImagePreviewDialog extends AlertDialog implements View.OnClickListener {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private LazyViewPager mLazyViewPager;
    private HackyViewPager mHackViewPager;
    private ImageView mBack;
    private TextView mImageCount;
    private TextView mImageSave;
    private RelativeLayout mHeadLayout;
    /**
     * Holds the start index from the constructor, then the current page as the page listeners
     * update it.
     */
    private int pagerPosition;
    /**
     * initView rewrites entries in place, and the constructor keeps the caller's array rather than
     * a copy, so the caller sees the shortened names too.
     */
    private String[] urls;
    private Context context;
    /**
     * When true, each entry is treated as a local file path and loaded through a File; otherwise
     * Glide gets it as a URL string. It stays false with the four-argument constructor.
     */
    private boolean isLoacl;

    /**
     * Leaves urls and context unset; initView reads both, so only the two public constructors
     * produce a dialog that can be shown.
     */
    protected ImagePreviewDialog(@NonNull Context context) {
        super(context);
    }

    public ImagePreviewDialog(@NonNull Context context, @StyleRes int themeResId, String[] image_urls, int image_index) {
        super(context, themeResId);
        this.urls = image_urls;
        this.pagerPosition = image_index;
        this.context = context;
    }
    public ImagePreviewDialog(@NonNull Context context, @StyleRes int themeResId, String[] image_urls, int image_index,boolean loacl) {
        super(context, themeResId);
        this.urls = image_urls;
        this.pagerPosition = image_index;
        this.context = context;
        this.isLoacl=loacl;
    }

    protected ImagePreviewDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.im_activity_bigimageview, null);
        mHackViewPager = (HackyViewPager) view.findViewById(R.id.hack_viewpager_show_big_pic);
        mLazyViewPager = (LazyViewPager) view.findViewById(R.id.lazy_viewpager_show_big_pic);
        mBack = (ImageView) view.findViewById(R.id.iv_image_back);
        mImageCount = (TextView) view.findViewById(R.id.tv_image_count);
        mImageSave = (TextView) view.findViewById(R.id.tv_image_save);
        mHeadLayout = (RelativeLayout) view.findViewById(R.id.rl_image_head_layout);
        // Maps thumbnail names to the full image, e.g. "a.580x0.jpg" becomes "a.jpg"; entries with
        // any other ending are kept as they are.
        for (int i = 0; i < urls.length; i++) {
            if (urls[i].endsWith(".200x0.jpg")) {
                urls[i] = urls[i].replace(".200x0.jpg", ".jpg");
            } else if (urls[i].endsWith(".580x0.jpg")) {
                urls[i] = urls[i].replace(".580x0.jpg", ".jpg");
            } else if (urls[i].endsWith(".160x0.jpg")) {
                urls[i] = urls[i].replace(".160x0.jpg", ".jpg");
            }
        }
        mHeadLayout.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mImageSave.setOnClickListener(this);
        // A negative start index hides the counter; the page listeners later change its text but
        // never make it visible again.
        if (pagerPosition < 0) {
            mImageCount.setVisibility(View.GONE);
        }
        initViewPager(view);
        mHackViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pagerPosition = position;
                // Converts the zero-based position to one-based, e.g. position 2 with 5 URLs shows
                // "3 / 5".
                mImageCount.setText((position + 1) + " / " + (urls.length));
                mHeadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // initViewPager hides this pager and gives only the hacky pager an adapter, so the
        // listener above is the one that drives the counter.
        mLazyViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pagerPosition = position;
                mImageCount.setText((position + 1) + " / " + (urls.length));
                mHeadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setContentView(view);
    }

    /**
     * Must run after the suffix loop because the adapter reads the same array. The counter is set
     * by hand because the page listeners are attached only after setCurrentItem, so the start page
     * is never reported through them.
     */
    private void initViewPager(View v) {
        ViewPagerAdapter1 adapter = new ViewPagerAdapter1(urls);
        mImageCount.setText((pagerPosition + 1) + " / " + (urls.length));
        mLazyViewPager = (LazyViewPager) v.findViewById(R.id.lazy_viewpager_show_big_pic);
        mLazyViewPager.setVisibility(View.GONE);
        mHackViewPager.setVisibility(View.VISIBLE);
        mHackViewPager.setAdapter(adapter);
        mHackViewPager.setCurrentItem(pagerPosition);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back icon closes the dialog.
        if (id == R.id.iv_image_back) {
            dismiss();
        } else if (id == R.id.tv_image_save) {
        }
    }


    /**
     * Builds each page on demand from the URL or path array; the ViewPager decides which pages
     * exist at a time.
     */
    private class ViewPagerAdapter1 extends PagerAdapter {
        String[] fileList;

        ViewPagerAdapter1(String[] fileList) {
            this.fileList = fileList;
        }


        /**
         * Each page pairs a ScaleView with a spinner shown until Glide finishes. Both branches
         * load at original size, cache the source data on disk, use high priority, and show black
         * while loading and a default square image on error. The listeners return false, so Glide
         * still applies the image or the error image to the ScaleView; they only hide the spinner.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.im_scale_pic_item, null);
            final ScaleView scaleView = (ScaleView) view.findViewById(R.id.scale_pic_item);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            progressBar.setIndeterminate(false);
            progressBar.setVisibility(View.VISIBLE);
            if(isLoacl){
                Glide.with(getContext()).load(new File(fileList[position])).placeholder(R.color.black).error(R.
                        drawable.im_default_square_big).override // 不对图片进行压缩
                        (Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).priority(Priority.HIGH).listener(new RequestListener<File, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).animate(R.anim.im_alpha_into).into(scaleView);
            }else{
                Glide.with(getContext()).load(fileList[position]).placeholder(R.color.black).error(R.
                        drawable.im_default_square_big).override // 不对图片进行压缩
                        (Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).priority(Priority.HIGH).listener(new RequestListener<String, GlideDrawable>() {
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
                }).animate(R.anim.im_alpha_into).into(scaleView);
            }
            // A single tap on the image closes the whole dialog, not just the page.
            scaleView.setOnViewTapListener(new ScaleViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                   dismiss();
                }
            });
            // The inflated view is both added to the container and returned as the page key, which
            // isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (recycledViews.size() > 0) {
                recycledViews.clear();
            }
            // object is the same view that instantiateItem added and returned.
            container.removeView((View) object);
            if (object != null) {
                recycledViews.add((View) object);
            }
        }

        @Override
        public int getCount() {
            // A null array yields zero pages instead of throwing.
            return (fileList == null ? 0 : fileList.length);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        LinkedList<View> recycledViews = new LinkedList<View>();

        private class ViewHolder {
            ScaleView scaleView;
            ProgressBar progressBar;
        }
    }
}
