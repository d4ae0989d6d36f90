/*
 * Tracks the lifecycle of one ServiceFactory: it is created either by a background AsyncTask or
 * synchronously on the calling thread, then destroyed, saved or handed out. Two flags, created and
 * creating, are shared by both creation paths and by destroy, so a create call while a task is
 * running, or after success, does nothing. When the asynchronous path finishes, it runs every
 * registered Callback once and then empties both waiting lists. A callback added after that point
 * waits for a later asynchronous creation.
 */
package com.evmeto.yuba.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class ServiceWrapper {

	private DYLog logger = new DYLog(getClass().getName());

	
	
	/**
	 * Built once in the constructor and reused across destroy and create cycles; destroy clears
	 * its context but keeps the same factory object.
	 */
	private ServiceFactory m_ServiceFactory = null;
	
	private boolean m_bIsCreated = false;
	private boolean m_bIsCreating = false;
	
	private Context mContext;

	public ServiceWrapper(Context context) {
		this.mContext = context;
		this.m_ServiceFactory = new ServiceFactoryImpl();
	}

	/**
	 * The factory's setContext and create run in doInBackground, off the main thread; onPreExecute
	 * and onPostExecute run on the main thread, which is where the flags change and the callbacks
	 * fire.
	 */
	private class ServiceCreaterAsyncTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog m_Dialog = null;

		@Override
		protected Void doInBackground(Void... params) {
			m_ServiceFactory.setContext(mContext);
			m_ServiceFactory.create();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (m_Dialog != null){
				m_Dialog.dismiss();
				m_Dialog = null;
			}
			// The flags flip only after create() has returned, so isCreated() stays false for the
			// whole background run.
			m_bIsCreated = true;
			m_bIsCreating = false;
			logger.i("service is created in asynctask");
			notifyCreatedActivity();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			logger.i("create service in asynctask");
			// Set inside execute(), before the background work starts, so a second create() call
			// made meanwhile logs and returns.
			m_bIsCreating = true;
		}
		
		
		
	};
	
	public void create(BaseFragmentActivity activity) {
		if (!m_bIsCreated) {
			if (m_bIsCreating) {
				logger.i("service is creating, return");
			} else {
				logger.i("null service, create");
				ServiceCreaterAsyncTask createServiceTask = new ServiceCreaterAsyncTask();
				createServiceTask.execute();
			}
		}
	}

	/**
	 * Does the same creation as the AsyncTask path but blocks the caller until it finishes; it
	 * neither notifies callbacks nor clears the waiting lists.
	 */
	public void createIndirect(BaseFragmentActivity activity) {
		if (m_bIsCreated) {
			logger.i("service created, return");
		} else {
			logger.i("create service indirect");
			m_bIsCreating = true;
			m_ServiceFactory.setContext(mContext);
			m_ServiceFactory.create();
			m_bIsCreating = false;
			m_bIsCreated = true;
		}
	}

	public void destroy() {
		logger.i("destroy");
		if (m_bIsCreated) {
			// Cleared before the factory is torn down, so isCreated() already reports false while
			// destroy runs.
			m_bIsCreated = false;
			m_ServiceFactory.destroy();
			m_ServiceFactory.setContext(null);
			logger.i("destroy service");
		} else {
			logger.i("service not created, return");
		}
	}

	public void save() {
		m_ServiceFactory.save();
	}

	public ServiceFactory getServiceFactory() {
		return m_ServiceFactory;
	}

	public boolean isCreated() {
		return this.m_bIsCreated;
	}
	public boolean isCreating(){
		return this.m_bIsCreating;
	}
	public void addCreatedActivity(BaseFragmentActivity activity){
		this.m_CreatedActivityWhenCreatingService.add(activity);
	}
	public void addCallback(Callback callback){
		this.m_CallbacksCallbackWhenCreatingService.add(callback);
	}
	private void notifyCreatedActivity(){
		for (final BaseFragmentActivity activity:this.m_CreatedActivityWhenCreatingService){
		}
		for (Callback callback:this.m_CallbacksCallbackWhenCreatingService){
			callback.onServiceCreated();
		}
		this.m_CreatedActivityWhenCreatingService.clear();
		this.m_CallbacksCallbackWhenCreatingService.clear();
	}
	private List<BaseFragmentActivity> m_CreatedActivityWhenCreatingService = new ArrayList<BaseFragmentActivity>();
	private List<Callback> m_CallbacksCallbackWhenCreatingService = new ArrayList<Callback>();
	
	public interface Callback{
		public void onServiceCreated();
	}
}
