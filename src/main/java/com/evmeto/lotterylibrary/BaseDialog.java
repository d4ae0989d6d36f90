/*
 * Provides the common window setup for the library's dialogs. When a subclass view is created, the
 * title bar is removed, the window background is made transparent, and outside touches are kept
 * from closing the dialog. In onStart it reads the "dialogattribute" argument that each subclass's
 * newInstance stores. It applies that value's gravity, size, optional bottom offset and enter/exit
 * animation style to the window.
 */
package com.evmeto.lotterylibrary;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evmeto.lotterylibrary.model.DialogAttribute;

/**
 * Description : 自定义弹窗的基础父类
 */

public class BaseDialog extends DialogFragment{


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            // A fully transparent color, so only the inflated layout's own background and shape
            // are visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        getDialog().setCanceledOnTouchOutside(false);

        // The Fragment default returns no view. Subclasses that build their own layout call this
        // only for the window setup above.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no attribute in the arguments, the window keeps its default position, size and
        // animation.
        DialogAttribute attribute = (DialogAttribute) getArguments().getSerializable("dialogattribute");
        if (attribute != null){
            Window window = getDialog().getWindow();
            if (window != null){
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = attribute.getGravity();
                // The vertical offset is used only for bottom-aligned dialogs and only when
                // positive, which lifts the dialog that many pixels above the bottom edge.
                if (attribute.getGravity() == Gravity.BOTTOM && attribute.getyOffset() > 0) {
                    params.y = attribute.getyOffset();
                }
                window.setLayout(attribute.getWidth(), attribute.getHeight());
                // Each animation type maps to one window animation style; any other type leaves
                // the default animation.
                switch (attribute.getAnimType()){
                    case BottomSlide:
                        window.setWindowAnimations(R.style.animate_bottom_dialog);
                        break;
                    case RightSlide:
                        window.setWindowAnimations(R.style.animate_right_dialog);
                        break;
                    case CenterScale:
                        window.setWindowAnimations(R.style.animate_centerscale_dialog);
                        break;
                }
            }
        }
    }
}
