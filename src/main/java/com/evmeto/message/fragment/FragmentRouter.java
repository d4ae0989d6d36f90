package com.evmeto.message.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evmeto.message.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播端半屏私信的页面栈: the anchor's live screen shows the {@link MessageFragment} over its own
 * content; the message pages (home, chat, apply, system, stranger) are pushed on a stack inside it
 * instead of being started as activities. Back pops one page, and the last page closes the
 * message layer.
 */
public class FragmentRouter {

    private static volatile FragmentRouter mInstance;

    private FragmentActivity mActivity;
    private MessageFragment mMessageFragment;
    private final List<Fragment> mStack = new ArrayList<>();

    private FragmentRouter() {
    }

    public static FragmentRouter getInstance() {
        if (mInstance == null) {
            synchronized (FragmentRouter.class) {
                if (mInstance == null) {
                    mInstance = new FragmentRouter();
                }
            }
        }
        return mInstance;
    }

    /**
     * 打开私信: adds the message fragment (anchor half-screen theme, with the anchor uid as fid) to
     * the container of the activity.
     */
    public void startMessage(FragmentActivity activity, MessageFragment fragment, String fid, int containerId) {
        if (activity == null || fragment == null || fragment.isAdded()) {
            return;
        }
        mActivity = activity;
        Bundle bundle = new Bundle();
        bundle.putString("theme", "im_theme_half_show_anchor");
        bundle.putString("fid", fid);
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Binds the router to the message fragment that hosts the page stack.
     */
    public void init(MessageFragment fragment) {
        mMessageFragment = fragment;
        if (mActivity == null && fragment.getActivity() != null) {
            mActivity = fragment.getActivity();
        }
        mStack.clear();
    }

    /**
     * The first page of the stack (the message home page).
     */
    public void initHome(Fragment fragment) {
        mStack.clear();
        push(fragment);
    }

    /**
     * Shows the page on top of the current one.
     */
    public void push(Fragment fragment) {
        FragmentManager manager = getManager();
        if (manager == null || fragment == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (!mStack.isEmpty()) {
            transaction.hide(mStack.get(mStack.size() - 1));
        }
        transaction.add(R.id.ll_message_bg, fragment);
        transaction.commitAllowingStateLoss();
        mStack.add(fragment);
    }

    /**
     * Closes the top page; the page below shows again.
     */
    private void pop() {
        FragmentManager manager = getManager();
        if (manager == null || mStack.isEmpty()) {
            return;
        }
        Fragment top = mStack.remove(mStack.size() - 1);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(top);
        if (!mStack.isEmpty()) {
            transaction.show(mStack.get(mStack.size() - 1));
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 关闭私信: removes the message fragment and every page in it.
     */
    public void exitMessage() {
        if (mMessageFragment != null && mMessageFragment.isAdded() && mMessageFragment.getFragmentManager() != null) {
            mMessageFragment.getFragmentManager().beginTransaction()
                    .remove(mMessageFragment)
                    .commitAllowingStateLoss();
        }
        mStack.clear();
        mMessageFragment = null;
        mActivity = null;
    }

    /**
     * For the host's back key: true when no message page is showing, so the host handles back
     * itself; otherwise one page is closed (the last one closes the message layer) and false is
     * returned.
     */
    public boolean canExit() {
        if (mMessageFragment == null || !mMessageFragment.isAdded()) {
            return true;
        }
        if (mStack.size() > 1) {
            pop();
        } else {
            exitMessage();
        }
        return false;
    }

    private FragmentManager getManager() {
        if (mMessageFragment == null || !mMessageFragment.isAdded()) {
            return null;
        }
        return mMessageFragment.getChildFragmentManager();
    }
}
