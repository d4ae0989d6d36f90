/*
 * Outer container for the message UI. It registers itself with FragmentRouter, then builds a
 * HomeFragment carrying this fragment's "theme" and "fid" arguments and hands it to the router as
 * the home page. While this fragment lives, the shared-preference flag "im_anchor_use_short_time"
 * is true; onDestroy sets it back to false.
 */
package com.evmeto.message.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evmeto.message.R;
import com.evmeto.message.data.DataManager;

/**
 * 功    能：    消息Fragment
 */

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mMessageBg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set true here and cleared in onDestroy, so the flag marks the lifetime of this fragment.
        DataManager.getSharePrefreshHelper().setBoolean("im_anchor_use_short_time", true);
    }



    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.im_fragment_message, null);
    }


    @Override
    protected void initLocalData() {

        // The router must be initialised with this container before initHome receives the home
        // fragment.
        FragmentRouter.getInstance().init(this);

    }

    @Override
    protected void initView(View view) {

        // Requires non-null arguments; "theme" and "fid" are forwarded to the home fragment.
        String theme = getArguments().getString("theme");
        //背景
        mMessageBg = (LinearLayout) view.findViewById(R.id.ll_message_bg);


        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("theme", theme);
        bundle.putString("fid", getArguments().getString("fid"));
        fragment.setArguments(bundle);
        FragmentRouter.getInstance().initHome(fragment);


    }

    @Override
    protected void initListener() {
        // A null listener makes the background clickable, so it swallows taps.
        mMessageBg.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {

        int vId = v.getId();

        if (isRepeatClick()) {
            return;
        }

        if (vId == R.id.ll_message_bg) {
            FragmentRouter.getInstance().exitMessage();
        }

    }

    @Override
    public void onDestroy() {
        // Clears the flag set in onCreate.
        DataManager.getSharePrefreshHelper().setBoolean("im_anchor_use_short_time", false);

        super.onDestroy();
    }

}
