/*
 * Base class for the module's fragments that fixes the order of setup hooks across the fragment
 * lifecycle and carries the display theme. onAttach stores the host activity, and onCreate reads
 * the theme and then calls initLocalData. onCreateView delegates to the two-argument abstract
 * variant, onViewCreated calls initView, and onActivityCreated calls initListener and then
 * initData. isRepeatClick lets subclasses drop rapid repeated clicks.
 */
package com.evmeto.message.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.message.R;
import com.evmeto.message.views.BaseActivity;

/**
 * <p>Title:BaseFragment </p>
 * <p>Description: </p> Fragment基类
 *
 */

public abstract class BaseFragment extends Fragment {
	/**
	 * 上一次点击
	 */
	private long mLastOnClickTime;
	/**
	 * Set in onAttach, so it is available to init and to every later hook.
	 */
	protected Activity mActivity;
	/**
	 * 当前使用的展现方式
	 */
	protected String mTheme;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The theme is read before initLocalData runs, so subclasses see mTheme already set, and
		// the read relies on onAttach having stored mActivity.
		super.onCreate(savedInstanceState);
		//处理外部通用操作
		init();
		//初始化本地数据
		initLocalData();
	}

	/**
	 * 关联Activity
	 * @param context 上下文
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (Activity) context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		//主播端半屏主题下，非聊天页面使用AnchorNewTheme
		if ("im_theme_half_show_anchor".equals(mTheme) && !(this instanceof ChatFragment)) {
			// In the anchor half-screen theme, every subclass except ChatFragment inflates through
			// a copy of the inflater bound to AnchorNewTheme.
			final Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AnchorNewTheme);
			final LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
			return onCreateView(localInflater, container);
		} else {
			return onCreateView(inflater, container);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initListener();
		initData();
	}

	/**
	 * 读取当前使用的主题
	 */
	private void init() {
		//如果在Activity中使用的Fragment
		if (mActivity instanceof BaseActivity) {
			mTheme = ((BaseActivity) this.mActivity).mTheme;
		} else {
			// When the host is not a BaseActivity and no arguments are given, mTheme stays null
			// and no theme check matches.
			if (getArguments() != null) {
				mTheme = getArguments().getString("theme");
			}
		}
	}

	/**
	 * 创建视图
	 * @param inflater 填充器
	 * @param container 容器
	 * @return 实例化的视图
	 */
	@Nullable
	protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

	/**
	 * 初始化本地数据
	 */
	protected void initLocalData(){}
	/**
	 * 初始化布局
	 * @param view 父布局
	 */
	protected void initView(View view){}


	/**
	 * 初始化监听
	 */
	protected void initListener(){}

	/**
	 * 初始化数据
	 */
	protected void initData(){}

	/**
	 * 显示加载
	 */
	protected void showLoading(){}

	protected void hideLoading(){}
	
	public boolean isRepeatClick(){
		 long currentTime = System.currentTimeMillis();
		 long timeSpan = currentTime - mLastOnClickTime;
		 // A click within 800 ms of the last accepted one is a repeat and does not move the
		 // timestamp. For example, if a click is accepted at 1000, one at 1500 is rejected and one
		 // at 1900 is accepted. A zero or negative span is accepted.
		 if (0 < timeSpan && timeSpan < 800) {
		     return true;
		 }
		 mLastOnClickTime = currentTime;
		 return false;
	}



	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
