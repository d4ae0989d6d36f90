/*
 * Runnable posted by LoadingFragment.onResume that calls startLoading after the delay.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui;

class LoadingRetryTask implements Runnable{
	final LoadingFragment fragment;
	
	LoadingRetryTask(LoadingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.startLoading();
	}
}
