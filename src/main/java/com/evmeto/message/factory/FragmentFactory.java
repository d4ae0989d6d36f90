/*
 * Maps a tag string to a new fragment instance: each of the three known tags yields a fresh
 * ChatFragment, FriendApplyFragment or StrangerFragment, and any other tag yields null.
 */
package com.evmeto.message.factory;

import android.support.v4.app.Fragment;

import com.evmeto.message.fragment.BaseFragment;
import com.evmeto.message.fragment.ChatFragment;
import com.evmeto.message.fragment.FriendApplyFragment;
import com.evmeto.message.fragment.StrangerFragment;

/**
 * <p>Title:FragmentFactory </p>
 * <p>Description: </p> Fragment工厂
 *
 */

public class FragmentFactory {
	public static Fragment createFragment(String tag) {
		BaseFragment fragment = null;
		// Switching on a String needs a non-null tag, and an unmatched tag leaves fragment null.
		switch (tag) {
		case "im_fragment_chat":
			fragment = new ChatFragment();
			break;
		case "im_fragment_apply":
			fragment = new FriendApplyFragment();
			break;
		case "im_fragment_stranger":
			fragment = new StrangerFragment();
			break;
		}
		return fragment;
	}
}
