/*
 * Adds nothing to SimpleDraweeView: each constructor passes its arguments to the matching
 * superclass constructor, so both XML inflation and code that supplies a ready
 * GenericDraweeHierarchy work.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's image view: a Fresco drawee that ImageLoader loads URLs into.
 */
public class CustomImageView extends SimpleDraweeView {

    public CustomImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
