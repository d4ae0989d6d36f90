/*
 * Binds the invite fragment's seven view fields to views found in the given source by resource id,
 * and clears them again later. Every lookup is a required one, so inject must run after the layout
 * exists, and reset drops all seven references.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LinkedPkAnchorInviteFragment$$ViewInjector {

	/**
	 * Each findRequiredView call takes the source, an id and a field description for its error
	 * report; the back button id comes from a different R class than the others.
	 */
	public static void inject(ButterKnife.Finder finder, LinkedPkAnchorInviteFragment target, Object source) {
		target.search_title = (LinearLayout) finder.findRequiredView(source, R.id.search_title, "field 'search_title'");
		target.backBtn = (ImageView) finder.findRequiredView(source, com.evmeto.bridge.R.id.btn_back, "field 'backBtn'");
		target.searchTv = (EditText) finder.findRequiredView(source, R.id.txt_search, "field 'searchTv'");
		target.searchBtn = (TextView) finder.findRequiredView(source, R.id.btn_search, "field 'searchBtn'");
		target.clearIv = (ImageView) finder.findRequiredView(source, R.id.btn_clear_txt, "field 'clearIv'");
		target.searchRoomTv = (TextView) finder.findRequiredView(source, R.id.tv_search_mode, "field 'searchRoomTv'");
		target.errorBtn = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'errorBtn'");
	}

	public static void reset(LinkedPkAnchorInviteFragment target) {
		target.search_title = null;
		target.backBtn = null;
		target.searchTv = null;
		target.searchBtn = null;
		target.clearIv = null;
		target.searchRoomTv = null;
		target.errorBtn = null;
	}
}
