/*
 * Shows a GiftWeekRankView in a fragment that stays in the manager once added. The view slides in
 * and reloads its data each time the fragment is created or unhidden. The fragment hides itself
 * when the view reports a detail click or when onClick gets a click on the matching root id.
 * Hiding keeps the fragment, so the next show goes through onHiddenChanged rather than
 * onCreateView.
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

import tv.douyu.view.view.GiftWeekRankView;

public class GiftWeekRankFragment extends Fragment implements View.OnClickListener {

    GiftWeekRankView rankView;
    Animation enterAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_gift_week_rank, container, false);
        parentView.setOnClickListener(this);
        rankView = (GiftWeekRankView) parentView.findViewById(R.id.view_gift_week_rank);
        // A detail click hides the fragment without removing it.
        rankView.setGiftWeekRankCallback(new GiftWeekRankView.IGiftWeekRankCallback() {
            @Override
            public void onDetailClick() {
                hideFragment(GiftWeekRankFragment.this);
            }
        });
        // The root and the rank view both route clicks to onClick, which only acts on one id.
        rankView.setOnClickListener(this);
        rankView.applyTheme(true);
        showRank();
        return parentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not recreate its view, so this is where the animation and
        // data load run again.
        if (!hidden) {
            showRank();
        }
    }

    private void showRank() {
        // The animation is loaded once and then reused on every show.
        if (enterAnimation == null) {
            enterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_enter_right);
        }
        rankView.startAnimation(enterAnimation);
        // Data is fetched on every show, not only the first one.
        rankView.loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only a click on a view with this id hides the fragment; all other ids fall through.
            case R.id.lly_gift_week_rank_root: {
                hideFragment(GiftWeekRankFragment.this);
            }
            break;
            default:
                break;
        }
    }

    protected void hideFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(fragment);
            // Allowing state loss lets the hide go through after the activity has saved its state,
            // at the cost of the hide being lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
