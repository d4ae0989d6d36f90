// Stand-in for SliderLayout of the app's fork of the image slider library AndroidImageSlider
// (com.daimajia.slider.library): the slides page in a support ViewPager that moves on by itself every few seconds,
// with a row of dots over it. Beside the members of the released 1.1.5 that the app calls, it has the fork's
// getSliderCount() and setOnViewPaageChangedListener(OnViewPageChanged), whose callback the code names a(int).
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends RelativeLayout {

    /** Page transitions; the app uses the plain slide only. */
    public enum Transformer {
        Default
    }

    /** Where the dots sit over the slides. */
    public enum PresetIndicators {
        Center_Bottom,
        Right_Bottom
    }

    /** The fork's page listener: told the index of the slide that has come into view. */
    public interface OnViewPageChanged {
        void a(int position);
    }

    private final List<BaseSliderView> slides = new ArrayList<BaseSliderView>();
    private final ViewPager pager;
    private final PagerIndicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration = 4000;
    private boolean autoCycle;
    private OnViewPageChanged onViewPageChanged;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = slides.size();
            if (count > 1) {
                int next = (pager.getCurrentItem() + 1) % count;
                pager.setCurrentItem(next, next != 0);
            }
            handler.postDelayed(this, duration);
        }
    };

    private final BaseSliderView.ImageLoadListener loadListener = new BaseSliderView.ImageLoadListener() {
        @Override
        public void onEnd(boolean result, BaseSliderView target) {
            // A slide whose picture cannot be loaded leaves the slider when it was built with errorDisappear(true).
            if (!result && target.isErrorDisappear() && slides.remove(target)) {
                changed();
            }
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pager = new ViewPager(context);
        pager.setAdapter(new SlideAdapter());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        indicator.setViewPager(pager);
        addView(indicator);
        setPresetIndicator(PresetIndicators.Center_Bottom);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                if (onViewPageChanged != null) {
                    onViewPageChanged.a(position);
                }
            }
        });
        startAutoCycle();
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        slider.setOnImageLoadListener(loadListener);
        slides.add(slider);
        changed();
    }

    public void removeAllSliders() {
        slides.clear();
        changed();
    }

    public int getSliderCount() {
        return slides.size();
    }

    public void setOnViewPaageChangedListener(OnViewPageChanged listener) {
        onViewPageChanged = listener;
    }

    public void startAutoCycle() {
        autoCycle = true;
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, duration);
    }

    public void stopAutoCycle() {
        autoCycle = false;
        handler.removeCallbacks(cycle);
    }

    /** Time each slide stays, in milliseconds; shorter than half a second is ignored. */
    public void setDuration(long duration) {
        if (duration >= 500) {
            this.duration = duration;
            if (autoCycle) {
                startAutoCycle();
            }
        }
    }

    public void setPresetTransformer(Transformer transformer) {
        pager.setPageTransformer(false, null);
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        float density = getResources().getDisplayMetrics().density;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = (int) (8 * density);
        if (presetIndicator == PresetIndicators.Right_Bottom) {
            params.addRule(ALIGN_PARENT_RIGHT);
            params.rightMargin = (int) (10 * density);
        } else {
            params.addRule(CENTER_HORIZONTAL);
        }
        indicator.setLayoutParams(params);
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        indicator.setIndicatorVisibility(visibility);
    }

    public PagerIndicator getPagerIndicator() {
        return indicator;
    }

    public int getCurrentPosition() {
        return pager.getCurrentItem();
    }

    public void setCurrentPosition(int position) {
        pager.setCurrentItem(position, true);
    }

    /** A finger on the slider holds the cycling until it is lifted. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(cycle);
        } else if (autoCycle && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            startAutoCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void changed() {
        pager.getAdapter().notifyDataSetChanged();
        indicator.redraw();
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = slides.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
