/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it shows a toast
 * from a helper thread, gathers package, version, SIM, IMEI, network, account and Build fields
 * into a shared map, and writes that map with the stack trace to a timestamped file in the crash
 * directory. install must run before any crash, because collectDeviceInfo reads the context that
 * install stores. After a handled crash the thread sleeps three seconds and then asks the
 * application to release its resources; the saved previous handler is used only when the throwable
 * is null.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.orhanobut.logger.MasterLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;

/**
 * 异常处理吧
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler{

	/** 
	 * 当UncaughtException发生时会转入uncaughtException 方法 
	 * 在uncaughtException 方法中可以获取到错误信息,错误信息保存在本地  
	 */ 
	private static CrashHandler instance = new CrashHandler(); 

    /**
     * Created eagerly, so every caller shares one handler and one extraInfo map.
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    public void install(Context ctx) {
        context       = ctx;
        // The handler in place before this one is saved first, so uncaughtException can still
        // delegate to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

	private final static String TAG = CrashHandler.class.getSimpleName();

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context 					        context;
	/**
	 * Written by collectDeviceInfo, whose keys overwrite earlier values; anything a caller stored
	 * through setExtraInfo also ends up in the log.
	 */
	private Map<String,String> extraInfo = new HashMap<String,String>();

    /**
     * Second-resolution stamp for the file name, so two crashes within the same second get the
     * same name.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	
	/** 保证只有一个CrashHandler实例 */ 
	private CrashHandler() { 
	} 

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException always runs first and returns false only for a null throwable, so
		// delegation needs both a null throwable and a saved handler; every other case takes the
		// else branch, even with no saved handler.
		if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else{
			// 让线程停止一会是为了显示Toast信息给用户，然后释放应用资源
			try {
				// Holds the crashing thread for 3000 ms so the toast thread has time to show its
				// message before resources are released.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				MasterLog.g(TAG, e.getMessage());
			}
			// After a handled crash the saved default handler is not called; this is the last step
			// taken here.
			SoraApplication.getInstance().releaseResources();
		}
	}
	
	/** 
	* 自定义错误处理,收集错误信息并保存到本地. 
	* @param ex 
	* @return true:如果处理了该异常信息;否则返回false. 
	*/ 
	private boolean handleException(Throwable ex) { 
		if (ex == null) { 
			return false; 
		} 
		// 使用Toast提示用户
		 new Thread() {
            @Override
            public void run() {
                try {
                    // A new thread has no Looper and Toast needs one, so it is prepared here;
                    // loop() then blocks this thread so its queue can display the toast.
                    Looper.prepare();
                    ToastUtils.showToast("很抱歉,程序出现异常,即将退出");
                    Looper.loop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
		
		// 收集设备参数信息 
		collectDeviceInfo(); 
		// 保存日志文件 
		saveCrashLog(ex);
		// Reached for every non-null throwable once collecting and saving have not thrown.
		return true; 
	}

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Public, so it can also run outside a crash; it fills whichever map extraInfo currently
     * refers to, and the version code becomes a string by concatenation.
     */
    public void collectDeviceInfo() {

        String fileName   = context.getPackageName();
        String versionName = DeviceUtils.getVersionName(context);
        String versionCode = "" + DeviceUtils.getVersionNumber(context);
        String iccidStr       = DeviceUtils.getSimSerialNumber2(context);
        String imeiStr        = DeviceUtils.getImei(context);
        String username    = UserInfoManger.getInstance().getConfigString("username");
        String nickname    = UserInfoManger.getInstance().getConfigString("nickname");
        String lastlogin   = UserInfoManger.getInstance().getConfigString("lastlogin");

        extraInfo.put("packageName", fileName);
        extraInfo.put("versionName", versionName);
        extraInfo.put("versionCode", versionCode);
        extraInfo.put("iccid", iccidStr);
        extraInfo.put("imei", imeiStr);
        extraInfo.put("wifi",DeviceUtils.getWifiInfoString(context));
        extraInfo.put("gprs",DeviceUtils.getLocalIp());
        extraInfo.put("username", username);
        extraInfo.put("nickname", nickname);
        extraInfo.put("lastlogin", lastlogin);

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields){
            try {
                field.setAccessible(true);
                // get(null) reads each field as static; a field whose read or toString throws,
                // such as one holding null, is logged and left out of the map.
                extraInfo.put(field.getName(), field.get(null).toString());
                MasterLog.g(TAG, field.getName() +" : "+ field.get(null));
            } catch (Exception e) {
                MasterLog.g(TAG, e.getMessage());
            }
        }
    }
	
	/** 
	* 保存错误信息到文件中 
	* @param ex 
	*/ 
	private void saveCrashLog(Throwable ex) { 
		// Log body starts with one key=value line per entry, ended by CRLF, in the HashMap's
		// unspecified order.
		StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\r\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);

        ex.printStackTrace(printWriter);
        // After the top-level trace, each cause along getCause is printed in turn until the chain
        // ends in null.
        Throwable cause = ex.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {

            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        // 记得关闭
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        // Name is "crash-" plus the yyyy-MM-dd-HH-mm-ss stamp plus ".log", written under
        // FileUtil's crash directory.
        String fileName =  "crash-" + formatter.format(new Date()) + ".log";
        FileUtil.writeStringToFile(FileUtil.getCrashDir().getAbsolutePath(), fileName, sb.toString());
	} 
}
