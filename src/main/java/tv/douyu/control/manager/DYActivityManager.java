/*
 * Tracks open activities in a static stack, in push order, so that any code can find the top or
 * the main screen, finish activities by instance or by class, or finish all of them on exit. The
 * stack is created on the first push. The getters treat a missing stack as empty, while the finish
 * and remove methods expect at least one push to have happened.
 */
package tv.douyu.control.manager;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.ActiveBean;
import android.app.Activity;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Stack;

import tv.douyu.view.activity.MainActivity;

public class DYActivityManager {
	private static final String TAG = "ZC_DYActivityManager";
	private static Stack<Activity> activityStack;
	private static DYActivityManager instance;
	private ActiveBean activeInfo;
	
	private DYActivityManager() {
	}	
	
	public static DYActivityManager getInstance() {
		if (null == instance) {
			instance = new DYActivityManager();
		}
		return instance;
	}
		
	/**
	 * 压入栈
	 */
	public void pushActivity(Activity activity) {
		if(null == activityStack) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 获取栈顶Activity 
	 */
	public Activity getTopActivity() {
		if(null == activityStack || activityStack.isEmpty()) {
			return null;
		}
		return activityStack.lastElement();
	}

	/**
	 * 结束栈顶Activity
	 */
	public void finishTopActivity() {
		// Needs a non-empty stack; lastElement throws NoSuchElementException otherwise.
		Activity top = activityStack.lastElement();
		finishActivity(top);
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if(null != activity) {
			// The activity is taken off the stack here, so callers need not also call
			// removeActivity for it.
			activityStack.remove(activity);
			activity.finish();
		}
	}
	
	/**
	 * 只移除堆栈，不finish activity
	 */
	public void removeActivity(Activity activity){
		if(null != activity) {
			activityStack.remove(activity);
		}		
	}


	/**
	 * 结束 指定类名的Activity
	 */
	public void finishActivitiesOfClass(Class<?> cl) {
		// iterate over a copy, finishActivity removes from the stack
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Matches the exact class only; instances of subclasses of cl stay open.
			if(activity.getClass().equals(cl) ) {
				finishActivity(activity);
			}
		}
	}

	/** Alias of pushActivity. */
	public void addActivity(Activity activity) {
		pushActivity(activity);
	}

	/** Alias of finishActivitiesOfClass. */
	public void finishActivity(Class<?> cl) {
		finishActivitiesOfClass(cl);
	}

	/** Alias of getStackSize. */
	public int getActivityCount() {
		return getStackSize();
	}

	/**
	 * Asks for the operation activity of the day at start; the answer is kept for the main
	 * screen.
	 */
	public void requestActivityInfo() {
		APIHelper.getInstance().getActive(SoraApplication.getInstance(), new DefaultCallback<ActiveBean>() {
			@Override
			public void onSuccess2(ActiveBean data) {
				super.onSuccess2(data);
				activeInfo = data;
			}
		});
	}

	public int getStackSize(){
		if(null == activityStack){
			return 0;
		}
		return activityStack.size();
	}
	
	/**
	 * 结束所有Activity
	 */
	public void finishAllActivities() {
		if(null == activityStack || activityStack.size() == 0){
			return;
		}
		// Walks from bottom to top by index and clears the stack only after the loop, so the
		// indices stay valid while finishing.
		for (int i = 0, size = activityStack.size(); i < size; i++) {
			if (null != activityStack.get(i)) {
				MasterLog.c(TAG, "[finishAllActivity]" + activityStack.get(i));
				activityStack.get(i).finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 退出应用程序
	 */
	public void exitApp(boolean inMainProcess) {
		try {
			finishAllActivities();
		} catch (Exception e) {
		} finally {
			// finally runs even if finishing threw. Only outside the main process is the process
			// ended, first by System.exit and then by killProcess.
			if( !inMainProcess ){
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}


	/**
	 * 判断首页是否存在于当前栈中
	 */
	public boolean hasMainActivity() {
		// If no activity has ever been pushed, the stack is still null and there is no main screen.
		boolean hasMainActivity = false;
		if (null == activityStack) {
			return false;
		}

		for(Activity activity:activityStack){
			if(activity instanceof MainActivity){
				hasMainActivity = true;
				break;
			}
		}

		return hasMainActivity;
	}

	public Activity getMainActivity() {
		Activity mainActivity = null;
		if (null == activityStack) {
			return null;
		}

		// Iterates from the bottom, so the earliest pushed MainActivity is returned, or null if
		// there is none.
		for(Activity activity:activityStack){
			if(activity instanceof MainActivity){
				mainActivity = activity;
				break;
			}
		}

		return mainActivity;
	}
}
