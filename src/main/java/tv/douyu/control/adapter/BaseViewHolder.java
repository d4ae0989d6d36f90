/*
 * Generic RecyclerView holder that finds child views by id and caches them. A set of setters each
 * look up a child, change one property and return the holder so calls can be chained. Every setter
 * goes through findView, so repeat lookups on the same id skip findViewById. Callers must pass ids
 * whose views have the type the setter expects, or the call fails with ClassCastException.
 */
package tv.douyu.control.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Child views keyed by id, filled lazily by findView.
     */
    private SparseArray<View> views;

    private View itemView;
    private Context context;

    /**
     * The context is kept for resource lookups such as setTextColorRes.
     */
    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public static BaseViewHolder createFromView(Context context, View view) {
        return new BaseViewHolder(context, view);
    }

    public static BaseViewHolder createFromLayout(Context context, ViewGroup parent, int layoutId) {
        // Inflated with attachToRoot false so the RecyclerView attaches the view itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(context, view);
    }

    /**
     * find children views
     */
    public <T extends View> T findView(int viewId) {
        // On a cache miss, findViewById runs and its result is stored. A null result is stored
        // too, but get returns null again, so the lookup repeats. The cast to T is unchecked, so
        // the type check happens where the caller assigns the result.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * itemview
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * 设置文本
     */
    public BaseViewHolder setText2(int viewId, String value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }


    /**
     * 设置ImageView资源图片
     */
    public BaseViewHolder setImageRes(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置ImageView Bitmap
     */
    public BaseViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }


    /**
     * 设置ImageView Drawable
     */
    public BaseViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置背景颜色
     */
    public BaseViewHolder setBackgroundColor2(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置背景资源
     */
    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 设置字体颜色
     */
    public BaseViewHolder setTextColor2(int viewId, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = findView(viewId);
        view.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }


    /**
     * 设置透明度
     */
    @SuppressLint("NewApi")
    public BaseViewHolder setAlpha2(int viewId, float alpha) {
        // From Honeycomb on, setAlpha is used; older versions get a zero-length AlphaAnimation
        // with fillAfter, so the view stays at that alpha after it ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(viewId).setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            findView(viewId).startAnimation(alphaAnimation);
        }
        return this;
    }

    /**
     * 设置可见
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // Hidden views use GONE and give up their space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置超链接
     */
    public BaseViewHolder linkify(int viewId) {
        TextView view = findView(viewId);
        // Linkify.ALL turns web addresses, emails, phone numbers and map addresses in the current
        // text into links, so the text must be set first.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * 设置字体
     */
    public BaseViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            // The subpixel flag is ORed in, keeping the view's other paint flags.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 设置进度
     */
    public BaseViewHolder setProgress2(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度
     */
    public BaseViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        // Max is set before progress so the value is not clamped against the old max.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度最大值
     */
    public BaseViewHolder setMax2(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * 设置等级
     */
    public BaseViewHolder setRating2(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置最大等级
     */
    public BaseViewHolder setRatingAndMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        // Max is set before the rating, so the rating is converted to progress using the new max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置某个View的tag属性
     * 通过view.getTag取得
     */
    public BaseViewHolder setTag2(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * 通过key,value的形式对某个View设置tag值
     * 通过view.getTag取得
     */
    public BaseViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = findView(viewId);
        // Android requires the key to be a resource id declared by the app; any other int makes
        // setTag throw IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    /**
     * 设置选中状态，只对Checkable的View有效
     */
    public BaseViewHolder setChecked2(int viewId, boolean checked) {
        // Views that do not implement Checkable throw ClassCastException here.
        Checkable view = (Checkable) findView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 设置点击监听事件
     */
    public BaseViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * 设置触摸监听事件
     */
    public BaseViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        findView(viewId).setOnTouchListener(listener);
        return this;
    }

    /**
     * 设置长点击监听事件
     */
    public BaseViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        findView(viewId).setOnLongClickListener(listener);
        return this;
    }
}
