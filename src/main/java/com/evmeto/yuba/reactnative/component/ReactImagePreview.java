/*
 * A full-screen image pager for React Native. It takes a list of image URLs and strips known
 * thumbnail size suffixes so the full image loads. Each image is shown in a zoomable view inside a
 * ViewPager, loaded through Glide at original size with a progress bar. The start page must be set
 * with initPosition before initImgUrls, which builds the adapter and attaches the inflated layout
 * on its first call. Page changes and the first tap on an image go to listeners set by the
 * manager, which pass them on to JavaScript through onReceiveNativeEvent.
 */
package com.evmeto.yuba.reactnative.component;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmeto.yuba.R;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.widget.HackyViewPager;
import com.evmeto.yuba.widget.scaleview.ScaleView;
import com.evmeto.yuba.widget.scaleview.ScaleViewAttacher;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.LinkedList;

public class ReactImagePreview extends RelativeLayout {

    private String[] mImgUrls;
    /**
     * The starting page for the next initViewPager; it is also updated as the user swipes.
     */
    private int mPagerPosition;

    private Context mContext;
    private View mReactImagePreview;
    private HackyViewPager mHackViewPager;
    private ViewPagerAdapter adapter;

    private boolean mIsToastNoNet = true; //无网络提示只显示一次
    /**
     * Set after the first tap so the exit callback fires only once per URL list; reset clears it.
     */
    private boolean mIsExited;
    /**
     * Used to skip the activity launch on the first page selection.
     */
    private boolean isFirst = true;
    private OnPageSelected mOnPageSelected;
    private OnSingleTab mOnSingleTab;

    public ReactImagePreview(Context context) {
        this(context, null);
    }

    public ReactImagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent; initImgUrls attaches it the first time it is called.
        mReactImagePreview = LayoutInflater.from(mContext).inflate(R.layout.yb_react_image_preview, null);
        mHackViewPager = (HackyViewPager) mReactImagePreview.findViewById(R.id.hack_viewpager_show_big_pic);
        initListener();
    }

    public void initPosition(int position){
        mPagerPosition = position;
    }

    /**
     * Rewrites the caller's array in place, so x.580x0.jpg becomes x.jpg. Only one suffix is
     * handled per URL, and other names are left as they are.
     */
    public void initImgUrls(String[] strings) {
        mImgUrls = strings;

        for (int i = 0; i < mImgUrls.length; i++) {
            if (mImgUrls[i].endsWith(".200x0.jpg")) {
                mImgUrls[i] = mImgUrls[i].replace(".200x0.jpg", ".jpg");
            } else if (mImgUrls[i].endsWith(".580x0.jpg")) {
                mImgUrls[i] = mImgUrls[i].replace(".580x0.jpg", ".jpg");
            } else if (mImgUrls[i].endsWith(".160x0.jpg")) {
                mImgUrls[i] = mImgUrls[i].replace(".160x0.jpg", ".jpg");
            }
        }

        // Each new URL list turns the exit tap back on and gets a fresh adapter.
        reset();
        initViewPager();

        // The check keeps later calls from adding the same layout twice, which would throw
        // IllegalStateException because it would already have a parent.
        if (mReactImagePreview.getParent() == null) {
            addView(mReactImagePreview);
        }
    }

    private void reset() {
        mIsExited = false;
    }

    private void initViewPager() {
        adapter = new ViewPagerAdapter(mImgUrls);
        // Keeps up to nine pages on each side of the current one alive, so moving within that
        // range does not rebuild those pages.
        mHackViewPager.setOffscreenPageLimit(9);
        mHackViewPager.setAdapter(adapter);
        // ViewPager clamps an out-of-range position to a valid page.
        mHackViewPager.setCurrentItem(mPagerPosition);
    }

    private void initListener() {
        mHackViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored so that a later initViewPager reopens on this page.
                mPagerPosition = position;
                if (mOnPageSelected != null) {
                    mOnPageSelected.onPageSelected(position);

                    // From the second selection on, each selection also starts EmptyAct; isFirst
                    // only changes when a listener is set.
                    if(!isFirst){
                        Intent intent = new Intent(getContext(), EmptyAct.class);
                        getContext().startActivity(intent);
                    }
                    isFirst = false;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setOnPageSelected(OnPageSelected onPageSelected){
        mOnPageSelected = onPageSelected;
    }

    public void setOnSingleTab(OnSingleTab onSingleTab){
        mOnSingleTab = onSingleTab;
    }

    public void onReceiveNativeEvent(String eventName, WritableMap params){
        ReactContext reactContext = ((ReactContext) getContext());
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, params);
    }

    private class ViewPagerAdapter extends PagerAdapter {
        /**
         * Holds at most the last removed page view, because destroyItem clears it before adding.
         */
        LinkedList<View> recycledViews;  //已移除的页面视图
        String[] fileList;

        ViewPagerAdapter(String[] fileList) {
            this.fileList = fileList;
            recycledViews = new LinkedList<>();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of reusing
            // existing ones.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Each page is a fresh inflation, and the view itself is the key object, which matches
            // the identity check in isViewFromObject.
            View view = LayoutInflater.from(mContext).inflate(R.layout.yb_scale_pic_item, null);
            ScaleView bigImageView = (ScaleView) view.findViewById(R.id.scale_pic_item);
            final ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            progressbar.setIndeterminate(false);
            progressbar.setVisibility(View.VISIBLE);

            // The no-network message shows once per preview instance, on whichever page is built
            // first while offline.
            if (mIsToastNoNet && !SystemUtil.isNetworkConnected(mContext)) {
                ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_no_connect_retry_after), Toast.LENGTH_SHORT);
                mIsToastNoNet = false;
            }

            // Both listener methods return false, so Glide still shows the loaded image or the
            // error drawable while only the progress bar is hidden. Integer.MIN_VALUE for both
            // sizes asks Glide for the original size, and SOURCE caches the downloaded data rather
            // than resized results.
            Glide.with(mContext).load(fileList[position])
                    .placeholder(R.color.black)
                    .error(R.drawable.yb_default_square_big)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progressbar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressbar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .priority(Priority.HIGH)
                    .animate(R.anim.yb_alpha_into_comment) //渐显动画
                    .into(bigImageView);

            //设置view监听点击无论在哪里点击都退出
            bigImageView.setOnViewTapListener(new ScaleViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) { //避免重复退出
                    // Only the first tap after a URL list is set reaches the callback.
                    if (!mIsExited) {
                        mOnSingleTab.onSingleTab();
                        mIsExited = true;
                    }
                }
            });

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //销毁时清除缓存
            if (recycledViews.size() > 0) {
                recycledViews.clear();
            }
            // The removed page goes into recycledViews as its only entry.
            container.removeView((View) object);
            if (object != null) {
                recycledViews.add((View) object);
            }
        }
    }

    public interface OnPageSelected{
        void onPageSelected(int position);
    }

    public interface OnSingleTab{
        void onSingleTab();
    }
}
