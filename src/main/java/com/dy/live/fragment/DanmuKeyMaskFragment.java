/*
 * Shows a DanmuKeyMaskView over a camera recorder screen and slides it in, reloading its keys,
 * each time the fragment is created or unhidden. Closing hides the fragment instead of removing
 * it. It can be closed through the view's back callback or a click handled in onClick, and hiding
 * also makes the activity's control layout visible again. The host has to be an
 * AbstractCameraRecorderActivity because hideFragment casts to it.
 */
package com.dy.live.fragment;

import air.tv.douyu.king.R;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dy.live.activity.AbstractCameraRecorderActivity;

import tv.douyu.view.view.DanmuKeyMaskView;

public class DanmuKeyMaskFragment extends Fragment implements View.OnClickListener {

    Animation enterAnimation;

    DanmuKeyMaskView keyMaskView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_danmu_key_mask, container, false);
        // The root and the mask view both send clicks to onClick, which only acts on one id.
        parentView.setOnClickListener(this);
        keyMaskView = (DanmuKeyMaskView) parentView.findViewById(R.id.view_danmu_key_mask);
        keyMaskView.setDanmuKeyMaskCallback(new DanmuKeyMaskView.IDanmuKeyMaskCallback() {
            @Override
            public void onBack() {
                hideFragment(DanmuKeyMaskFragment.this);
            }
        });
        keyMaskView.setOnClickListener(this);
        keyMaskView.setPortrait(false);
        showMask();
        return parentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onCreateView does not run again when a hidden fragment is shown, so this replays the
        // animation and reloads the keys.
        if (!hidden) {
            showMask();
        }
    }

    private void showMask() {
        // The animation is loaded once and then reused on every show.
        if (enterAnimation == null) {
            enterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_enter_right);
        }
        keyMaskView.startAnimation(enterAnimation);
        keyMaskView.reloadKeys();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only a click on a view with this id hides the fragment; clicks on views with any
            // other id do nothing.
            case R.id.lly_gift_week_rank_root: {
                hideFragment(DanmuKeyMaskFragment.this);
            }
            break;
            default:
                break;
        }
    }

    protected void hideFragment(Fragment fragment) {
        ((AbstractCameraRecorderActivity) getActivity()).getControlLayout().setVisibility(View.VISIBLE);
        // The control layout is restored before the null check, so it becomes visible even when
        // nothing is hidden.
        if (fragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(fragment);
            // Allowing state loss lets the hide go through even after the activity has saved its
            // state, at the cost of the hide being lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
