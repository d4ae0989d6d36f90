/*
 * Lists game download tasks grouped by state and shows their count in the title. loadTasks builds
 * the list off the main thread with collectTasks, then refills downloadTasks, which the adapter
 * shares, on the main thread. It runs at creation, on each resume after the first, on retry from
 * the prompt wrapper and after a delete. A long press opens a confirm dialog that removes the task
 * through GameDownloadManager and reloads. Pending loads and the adapter's task listeners are
 * released in onDestroy.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.DownLoadManagerAdapter;
import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.GameDownloadBean;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class DownLoadManagerActivity extends BaseBackActivity{

	/**
	 * Collects each loadTasks subscription so onDestroy can cancel ones still pending.
	 */
	private CompositeSubscription subscriptions;

	@InjectView(R.id.game_center_download)
	ListView mListView;
	/**
	 * The same list instance the adapter holds; it is refilled in place and never reassigned, so
	 * the adapter sees each reload.
	 */
	private List<DownloadInfo> downloadTasks = new ArrayList<>();

	private DownLoadManagerAdapter adapter = null;
	private MyAlertDialog confirmDialog;

	public ListViewPromptMessageWrapper promptWrapper = null;

	/**
	 * The first onResume follows onCreate, which already loaded, so this flag skips a second load.
	 */
	private boolean resumed = false;

	/**
	 * Equals the size of the shown list after each load and drives the title count.
	 */
	private int readyCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_downloadmanager);
		setTxt_title("下载管理");
		subscriptions = new CompositeSubscription();
		setupList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMengUtils.endPageTracking(this, "手游中心");
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMengUtils.startPageTracking(this, "手游中心");
		if(resumed){
			loadTasks(false);
		}else{
			resumed = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscribing stops a pending load from touching views after destroy.
		if (subscriptions != null && subscriptions.hasSubscriptions()) {
			subscriptions.unsubscribe();
		}
		if (adapter != null) {
			adapter.removeTaskListeners();
		}
	}

	private void setupList() {
		adapter = new DownLoadManagerAdapter(this, downloadTasks);
		mListView.setAdapter(adapter);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Null task data gives an empty title in the confirm message.
				GameDownloadBean bean = (GameDownloadBean) downloadTasks.get(position).getData();
				showDeleteDialog(downloadTasks.get(position).getTaskKey(), bean == null ? "" : bean.getTitle());
				// Returning true consumes the long press.
				return true;
			}
		});

		// The retry handler reloads with the loading state shown.
		promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadTasks(true);
			}
		}, mListView);

		promptWrapper.setEmptyMessage("暂无下载内容");
		promptWrapper.setEmptyImage(R.drawable.history_empty_icon);
		loadTasks(true);
	}

	/**
	 * showLoading true shows the loading state first; resume and delete pass false and refresh
	 * without it.
	 */
	private void loadTasks(final boolean showLoading) {

		if(showLoading){
			promptWrapper.showLoadingState();
		}

		Subscription subscription =
				Single.create(new Single.OnSubscribe<List<DownloadInfo>>() {
					@Override
					public void call(SingleSubscriber<? super List<DownloadInfo>> singleSubscriber) {
						// Runs on the io scheduler and builds a new list; downloadTasks, which the
						// adapter holds, is only updated and notified on the main thread.
						singleSubscriber.onSuccess(collectTasks());
					}
				})
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1<List<DownloadInfo>>() {
							@Override
							public void call(List<DownloadInfo> downloadInfos) {
								downloadTasks.clear();
								if(downloadInfos != null){
									downloadTasks.addAll(downloadInfos);
								}
								// For example, three tasks give the title "下载管理(3)"; zero tasks
								// give the plain title.
								readyCount = downloadTasks.size();
								if(adapter!=null){
									adapter.notifyDataSetChanged();
								}
								// A null or empty result shows the empty message and image set in
								// setupList.
								if(downloadInfos != null && downloadInfos.size() != 0){
									promptWrapper.showContent();
								}else{
									promptWrapper.showEmpty();
								}

								if(readyCount > 0){
									setTxt_title("下载管理(" + readyCount + ")");
								}else{
									setTxt_title("下载管理");
								}
							}
						});
		subscriptions.add(subscription);

	}


	/**
	 * Builds a new list: state 4 tasks whose file matches the expected length and whose package is
	 * not installed, then states 3 or 5, then 2, then 1; each group is included only if its file
	 * exists. The title's count is taken from the list on the main thread.
	 */
	private List<DownloadInfo> collectTasks() {
		List<DownloadInfo> downloadTasks = new ArrayList<>();
		int readyCount = 0;
		List<DownloadInfo> infos = DownloadManager.getInstance().getAllTask();

		// 按状态分组，依次加入列表
		for(int i=0 ; i< infos.size(); i++){
			if (infos.get(i).getState() == 4){
				GameDownloadBean gameDownloadBean = (GameDownloadBean) infos.get(i).getData();
				//包含已安装和未安装
				String filePath = DownloadManager.getInstance().getTargetFolder() + File.separator + infos.get(i).getFileName();
				File file = new File(filePath);
				/**
				 * 已经下载完成，但是没有安装的
				 ***/
				if (file.exists()){ //包含未安装和已安装文件
					//判断是否是已安装
					if( file.length() == infos.get(i).getTotalLength() && DeviceUtils.getVersionCodeByPackage(this , gameDownloadBean == null? "" : gameDownloadBean.getApk_package()) == -999  ){
						downloadTasks.add(infos.get(i)); //已下载，没安装
						readyCount++;
					}
				}
			}
		}

		// Each pass scans every task, so within a group the order follows getAllTask; tasks A in
		// state 2, B finished and not installed, C in state 5 give B, C, A.
		for(int i=0 ; i< infos.size(); i++){
			String filePath = DownloadManager.getInstance().getTargetFolder() + File.separator + infos.get(i).getFileName();
			File file = new File(filePath);
			if (file.exists()) {
				if(infos.get(i).getState() == 3 || infos.get(i).getState() == 5){
					downloadTasks.add(infos.get(i));
					readyCount++;
				}
			}
		}

		for(int i=0 ; i< infos.size(); i++){
			String filePath = DownloadManager.getInstance().getTargetFolder() + File.separator + infos.get(i).getFileName();
			File file = new File(filePath);
			if (file.exists()) {
				if(infos.get(i).getState() == 2){
					downloadTasks.add(infos.get(i));
					readyCount++;
				}
			}
		}

		for(int i=0 ; i< infos.size(); i++){
			String filePath = DownloadManager.getInstance().getTargetFolder() + File.separator + infos.get(i).getFileName();
			File file = new File(filePath);
			if (file.exists()) {
				if(infos.get(i).getState() == 1){
					downloadTasks.add(infos.get(i));
					readyCount++;
				}
			}
		}

		return downloadTasks;
		}
		/**
		 * A new dialog is built only when none is showing, so repeated long presses do not stack
		 * dialogs.
		 */
		private void showDeleteDialog(final String taskKey , String  title){
			if(confirmDialog == null || !confirmDialog.isShowing()){
				confirmDialog = new MyAlertDialog(DownLoadManagerActivity.this.getContext());
				confirmDialog.showPositiveButton(getResources().getString(R.string.dialog_ok));
				confirmDialog.setNegativeButtonText(getResources().getString(R.string.dialog_cancel));
				confirmDialog.setMessage("确认删除"+title+"下载任务及安装包吗?");
				confirmDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
					@Override
					public void onPositive() {
						// Reloads without the loading state so the removed task leaves the list.
						GameDownloadManager.getInstance().removeDownload(taskKey);
						loadTasks(false);
					}

					@Override
					public void onNegative() {

					}
				});
				confirmDialog.show();
			}
	}
	
	


}
