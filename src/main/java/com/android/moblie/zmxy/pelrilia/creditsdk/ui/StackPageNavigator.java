/*
 * Adds and removes fragments in container 1987 of the SDKActivity passed as context, which every
 * method casts to. Bundles with a coder_name become LoadingFragments added on top without being
 * tracked. Other bundles become AudioMixer pages kept on a stack, where pushing hides the previous
 * top and popping shows the new top.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.android.moblie.zmxy.pelrilia.creditsdk.app.SDKActivity;
import com.pelrilia.zmxy.mobile.android.container.ui.AudioMixer;

import java.util.Stack;

public class StackPageNavigator implements PageNavigator {

    private Context context;

    /**
     * Holds only AudioMixer pages; loading fragments are never here, so they are removed through
     * removeLoading, not pop.
     */
    private Stack<AudioMixer> pageStack;

    public StackPageNavigator(Context context) {
        this.context = context;
        this.pageStack = new Stack<>();
    }

    @Override
    public void push(Bundle bundle) {
        if (!TextUtils.isEmpty(bundle.getString("coder_name"))) {
            LoadingFragment loadingFragment = new LoadingFragment();
            loadingFragment.setArguments(bundle);
            FragmentTransaction transaction = ((SDKActivity) context)
                    .getSupportFragmentManager().beginTransaction();
            transaction.add(1987, loadingFragment);
            transaction.commit();
        } else {
            AudioMixer fragment = new AudioMixer();
            fragment.setArguments(bundle);
            FragmentTransaction transaction = ((SDKActivity) context)
                    .getSupportFragmentManager().beginTransaction();
            // The current top is hidden first, so only the new page is visible.
            if (!pageStack.isEmpty()) {
                hideFragment(pageStack.peek());
            }
            pageStack.push(fragment);
            transaction.add(1987, fragment);
            transaction.commit();
        }
    }
    
    @Override
    public void removeLoading(LoadingFragment fragment) {
        FragmentTransaction transaction = ((SDKActivity) context)
                .getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        // commitAllowingStateLoss lets removal happen after the activity saved its state without
        // throwing; push uses plain commit and would throw in that case.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean pop(AudioMixer fragment) {
        boolean result = false;
        // Null, unknown fragments and the last remaining page are refused and false is returned.
        // For example, with stack [A, B], pop(B) leaves [A], shows A and returns true; a following
        // pop(A) returns false.
        if (null != fragment && pageStack.contains(fragment) && pageStack.size() > 1) {
            // Stack.remove also removes a page that is not on top; the current top, which may
            // already be visible, is then passed to showFragment, which skips visible fragments.
            pageStack.remove(fragment);
            FragmentTransaction transaction = ((SDKActivity) context)
                    .getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            if (!pageStack.isEmpty()) {
                showFragment(pageStack.peek());
            }
            result = true;
        }
        return result;
    }

    private void hideFragment(Fragment fragment) {
        if(null != fragment && !fragment.isHidden()){
            ((SDKActivity)context)
                    .getSupportFragmentManager().beginTransaction()
            .hide(fragment).commit();
            // Hiding does not change the fragment's lifecycle state, so onPause is called
            // directly; showFragment calls onResume in the same way.
            fragment.onPause();
        }
    }

    private void showFragment(Fragment fragment) {
        if(null != fragment && !fragment.isVisible()){
            ((SDKActivity)context)
                    .getSupportFragmentManager().beginTransaction()
            .show(fragment).commit();
            fragment.onResume();
        }
    }

}
