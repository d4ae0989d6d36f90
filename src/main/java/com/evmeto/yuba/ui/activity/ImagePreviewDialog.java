/*
 * Dialog form of the full-screen image gallery. The four-argument constructor stores the URL
 * array, start index and context; onCreate then inflates the same layout, finds its views by id,
 * rewrites thumbnail URLs to plain .jpg and binds the pager chosen by the no-photo and Wi-Fi
 * settings. Pages are plain views built in ViewPagerAdapter1, each loading its URL with Glide into
 * a ScaleView whose tap dismisses the dialog. pagerPosition is kept current by both pager
 * listeners and drives the save button. The two protected constructors leave urls and context
 * unset, and initView reads both, so showing the dialog needs the four-argument constructor.
 */
package com.evmeto.yuba.ui.activity;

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
import com.evmeto.yuba.R;
import com.evmeto.yuba.service.settingservice.Setting;
import com.evmeto.yuba.service.settingservice.SettingImpl;
import com.evmeto.yuba.util.FrescoUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.widget.HackyViewPager;
import com.evmeto.yuba.widget.LazyViewPager;
import com.evmeto.yuba.widget.scaleview.ScaleView;
import com.evmeto.yuba.widget.scaleview.ScaleViewAttacher;

import java.util.LinkedList;

public class ImagePreviewDialog extends AlertDialog implements View.OnClickListener {
    public static final String EXTRA_IMAGE_URLS = "image_urls";// 图片url地址数组
    public static final String EXTRA_IMAGE_INDEX = "image_index";//图片浏览的位置

    private String[] urls;// 图片url地址数组
    private int pagerPosition;// 位置
    private ImageView mBack;
    private TextView mImageSave;
    private TextView mImageCount;
    private HackyViewPager mHackViewPager;
    private LazyViewPager mLazyViewPager;
    private Setting mSetting;
    private RelativeLayout mHeadLayout;
    /**
     * Context from the constructor, used for inflating, settings and toasts; held apart from the
     * dialog's own getContext(), which the adapter uses for Glide.
     */
    private Context context;


    protected ImagePreviewDialog(@NonNull Context context) {
        super(context);
    }

    public ImagePreviewDialog(@NonNull Context context, @StyleRes int themeResId, String[] urls,
                              int pagerPosition) {
        super(context, themeResId);
        this.urls = urls;
        this.pagerPosition = pagerPosition;
        this.context = context;
    }


    protected ImagePreviewDialog(@NonNull Context context, boolean cancelable,
                                 @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Inflated with a null parent and set as the whole dialog content only at the end of
        // initView, after the listeners and pager are ready.
        View view = LayoutInflater.from(context).inflate(R.layout.yb_activity_bigimageview, null);
        mHackViewPager = (HackyViewPager) view.findViewById(R.id.hack_viewpager_show_big_pic);
        mLazyViewPager = (LazyViewPager) view.findViewById(R.id.lazy_viewpager_show_big_pic);
        mBack = (ImageView) view.findViewById(R.id.iv_image_back);
        mImageCount = (TextView) view.findViewById(R.id.tv_image_count);
        mImageSave = (TextView) view.findViewById(R.id.tv_image_save);
        mHeadLayout = (RelativeLayout) view.findViewById(R.id.rl_image_head_layout);

        mSetting = new SettingImpl();
        mSetting.setContext(context);

        // Same suffix rewrite as the activity, e.g. ".580x0.jpg" becomes ".jpg", done in place on
        // the array passed to the constructor, so the caller's array holds the plain URLs
        // afterwards.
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

        // A negative index hides the counter; saving then uses index 0.
        if (pagerPosition < 0) {
            mImageCount.setVisibility(View.GONE);
        }

        //加载ViewPager
        initViewPager();
        //设置滑动监听
        mHackViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int index) {
                pagerPosition = index;
                //设置当前页码
                mImageCount.setText((index + 1) + " / " + urls.length);
                mHeadLayout.setVisibility(View.VISIBLE);
            }
        });

        mLazyViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int index) {
                pagerPosition = index;

                //设置当前页码
                mImageCount.setText((index + 1) + " / " + urls.length);
                mHeadLayout.setVisibility(View.VISIBLE);

            }
        });

        setContentView(view);
    }


    /**
     * 加载ViewPager
     */
    private void initViewPager() {
        ViewPagerAdapter1 pagerAdapter = new ViewPagerAdapter1(urls);
        mImageCount.setText((pagerPosition + 1) + " / " + urls.length);// 设置顶部显示页码
        // Lazy pager only with no-photo mode on and no Wi-Fi; otherwise the HackyViewPager. The
        // hidden pager gets no adapter.
        if (mSetting.isNoPhotoModeOpen() && !mSetting.isWifiConnected()) {
            mHackViewPager.setVisibility(View.GONE);
            mLazyViewPager.setVisibility(View.VISIBLE);
            mLazyViewPager.setAdapter(pagerAdapter);
            mLazyViewPager.setCurrentItem(pagerPosition);
        } else {
            mLazyViewPager.setVisibility(View.GONE);
            mHackViewPager.setVisibility(View.VISIBLE);
            mHackViewPager.setAdapter(pagerAdapter);
            mHackViewPager.setCurrentItem(pagerPosition);
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.iv_image_back) {
            dismiss();
        } else if (viewID == R.id.tv_image_save) {
            // Saves the image of the current page, which the listeners keep in pagerPosition.
            // A negative starting index shows the first page.
            saveImage(urls[Math.max(pagerPosition, 0)]);
        }
    }

    public void saveImage(String imgUrl) {
        // Saves with the application context; the boolean result only picks which string resource
        // the toast shows.
        boolean isSaveSuccess = FrescoUtil.savePicture(imgUrl, context.getApplicationContext());
        ToastUtil.showMessage(context,context.getString(
                isSaveSuccess ? R.string.yuba_image_preview_activity_image_save_success : R.string.yuba_image_preview_activity_image_save_fail), 0);
    }


    private class ViewPagerAdapter1 extends PagerAdapter {
        String[] fileList;
        /**
         * destroyItem clears it before each add, so it holds at most the last removed view.
         */
        LinkedList<View> recycledViews = new LinkedList<>();

        ViewPagerAdapter1(String[] fileList) {
            this.fileList = fileList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (recycledViews.size() > 0) {
                recycledViews.clear();
            }
            container.removeView((View) object);
            if (object != null) {
                recycledViews.add((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final View view;
            // Each page inflates yb_scale_pic_item with a null parent and is added to the
            // container before returning, and that same view is the key isViewFromObject compares
            // against.
            view = LayoutInflater.from(context).inflate(R.layout.yb_scale_pic_item, null);

            final ScaleView scaleView = (ScaleView) view.findViewById(R.id.scale_pic_item);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            // The bar is shown now and hidden by the Glide listener on success or failure. The
            // load below asks for the original size (Integer.MIN_VALUE is Glide's SIZE_ORIGINAL),
            // caches the downloaded source on disk and runs at high priority, with black as
            // placeholder.
            progressBar.setIndeterminate(false);
            progressBar.setVisibility(View.VISIBLE);

            //加载网络图片
            Glide.with(getContext()).load(fileList[position])
                    .placeholder(R.color.black)
                    .error(R.drawable.yb_default_square_big)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .priority(Priority.HIGH)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            //加载失败
                            progressBar.setVisibility(View.GONE);
                            // Returning false in both callbacks lets Glide carry on as usual: the
                            // error drawable on failure, the fade-in animation and image on
                            // success.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            //加载成功
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .animate(R.anim.yb_alpha_into_comment)
                    .into(scaleView);

            // A single tap on the image closes the whole dialog, not just the page.
            scaleView.setOnViewTapListener(new ScaleViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    dismiss();
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // A null array gives zero pages.
            return fileList == null ? 0 : fileList.length;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }

        private class ViewHolder {

            ScaleView scaleView;
            ProgressBar progressBar;


        }
    }


}
