/*
 * Singleton that, when first created, opens each camera once and caches its supported preview
 * sizes, frame rates and preview formats, keyed by camera id. Each camera also gets an error code,
 * and a class-wide error code keeps the last failure. Preview sizes larger than 1280x720 are
 * dropped during caching. Later calls read only this cache: getSizeForDefinition turns a
 * LiveDefinition into a target size and picks from the cached sizes, and getCameraErrorMessage
 * turns an error code into user text.
 */
package com.dy.live.common;

import air.tv.douyu.king.R;

import android.hardware.Camera;

import com.dy.live.bean.SizeBean;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;

/**
 * 保存前后置摄像头相关参数的单例类
 * 
 * 
 */
public class CameraParamManager {
	private static final String TAG = "ZC_CameraParamManager";

	/**
	 * An errorCode of 0 means the lists were read. -2 means the camera could not be opened and the
	 * lists stay null; -3, -4 and -5 mean no preview sizes, frame rates or formats were found.
	 */
	public static class CameraParam {
		public List<Camera.Size> previewSizes;
		public List<Integer> frameRates;
		public List<Integer> previewFormats;
		// 接收的参数为Camera.open(cameraId)中的cameraId
		public int cameraId;
		public int errorCode;
	}

	/**
	 * Volatile together with the second null check inside the lock, so only one instance is built
	 * even when threads race on the first call.
	 */
	private static volatile CameraParamManager instance = null;
	private static final Object lock = new Object();
	private Map<Integer, CameraParam> cameraParams = new HashMap<>();

	/**
	 * 默认摄像头的cameraId<br>
	 * 如果仅获取到一个摄像机，那就将其作为后置
	 * 
	 */
	private int defaultCameraId = 1;

	/**
	 * Static and shared by all ids: -1 when there are no cameras, otherwise the last -3, -4 or -5
	 * found while building. Placeholders for unknown ids copy this value.
	 */
	private static int errorCode = 0;
	/** 机器上所有摄像头的个数 **/
	public final int cameraCount;

	/**
	 * 请在后台线程中调用此方法，该方法会打开所有摄像头读取参数
	 */
	public static CameraParamManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new CameraParamManager();
				}
			}
		}
		return instance;
	}

	private CameraParamManager() {
		// Opening every camera here makes construction slow, which is why the first getInstance
		// call belongs off the main thread.
		cameraCount = Camera.getNumberOfCameras();
		MasterLog.g(TAG, "CameraNum = " + cameraCount);
		if (cameraCount < 1) {
			errorCode = -1;
		} else {
			if (cameraCount == 1) {
				defaultCameraId = 0;
			}
			for (int i = 0; i < cameraCount; i++) {
				CameraParam cameraParam = buildCameraParam(i);
				cameraParams.put(i, cameraParam);
			}
		}
	}

	/**
	 * 获取默认的<code>CameraParam</code>对象
	 */
	public CameraParam getDefaultCameraParam() {
		return getCameraParam(defaultCameraId);
	}

	public CameraParam getCameraParam() {
		return getDefaultCameraParam();
	}

	/**
	 * 根据cameraId获取对应的<code>CameraParam</code><br>如果没有找到，返回带有错误码的
	 * <code>CameraParam</code>
	 * 
	 * @param cameraId
	 *            接收的参数为Camera.open(cameraId)中的cameraId
	 */
	public CameraParam getCameraParam(int cameraId) {
		// An id that was never cached gives a new CameraParam with null lists and the class-wide
		// error code, not null.
		CameraParam cameraParam = cameraParams.get(cameraId);
		if (cameraParam == null) {
			cameraParam = new CameraParam();
			cameraParam.errorCode = errorCode;
		}
		return cameraParam;
	}

	private CameraParam buildCameraParam(int cameraId) {
		CameraParam cameraParam = new CameraParam();
		cameraParam.cameraId = cameraId;
		Camera.Parameters param;
		try {
			// The camera is opened only to read its parameters and released at once; any exception
			// marks this id with -2 and skips the rest.
			Camera camera = Camera.open(cameraId);
			param = camera.getParameters();
			camera.release();
		} catch (Exception e) {
			e.printStackTrace();
			cameraParam.errorCode = -2;
			return cameraParam;
		}
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, cameraInfo);
		cameraParam.previewSizes = param.getSupportedPreviewSizes();
		MasterLog.g("huahua","cameraId = " +cameraId+"\npreview size = " + cameraParam.previewSizes);
		// 去掉超过1280x720的预览尺寸
		List<Camera.Size> list = new ArrayList<>();
		for(Camera.Size size:cameraParam.previewSizes) {
			if(size.height <= 720 && size.width <= 1280) {
				continue;
			} else {
				list.add(size);
			}
		}
		if(list.size() > 0) {
			for(Camera.Size size:list) {
				cameraParam.previewSizes.remove(size);
			}
		}
		cameraParam.frameRates = param.getSupportedPreviewFrameRates();
		cameraParam.previewFormats = param.getSupportedPreviewFormats();

		// These checks run in order and each overwrites the last, so when several fail the code
		// from the last failing check is kept, both here and in the static field.
		if (cameraParam.previewSizes.size() == 0 || cameraParam.previewSizes == null) {
			errorCode = -3;
			cameraParam.errorCode = -3;
		}

		if (cameraParam.frameRates.size() == 0 || cameraParam.frameRates == null) {
			errorCode = -4;
			cameraParam.errorCode = -4;
		}

		if (cameraParam.previewFormats.size() == 0 || cameraParam.frameRates == null) {
			errorCode = -5;
			cameraParam.errorCode = -5;
		}

		{
			// The three blocks below only log the cached sizes, rates and formats.
			String s = "[previewSize]";
			Iterator<Camera.Size> iter = cameraParam.previewSizes.iterator();
			while (iter.hasNext()) {
				Camera.Size ss = iter.next();
				s += " {" + ss.width + " x" + ss.height + "}";
			}
			MasterLog.c(TAG, s);
		}
		{
			Iterator<Integer> iter = cameraParam.frameRates.iterator();
			String r = "[rate] ";
			while (iter.hasNext()) {
				r += iter.next() + ",";
			}
			MasterLog.c(TAG, r);
		}
		{
			Iterator<Integer> iter = cameraParam.previewFormats.iterator();
			String f = "[format] ";
			while (iter.hasNext()) {
				f += iter.next() + ",";
			}
			MasterLog.c(TAG, f);
		}
		return cameraParam;
	}

	public String getCameraErrorMessage(int errorCode) {
		String errorMsg = "摄像头问题";
		// -3 to -6 share one hardware message, -2 comes from a string resource, and any other code
		// gives the generic "摄像头问题".
		switch (errorCode) {
		case -1:
			errorMsg = "获取不到摄像头，由手机硬件问题导致，请更换合适的手机后重新开始直播";
			break;

		case -2:
			errorMsg = SoraApplication.getInstance().getString(R.string.dialog_camera_open_error);
			break;

		case -3:
			errorMsg = "硬件故障，请更换合适的手机后重新开始直播";
			break;

		case -4:
			errorMsg = "硬件故障，请更换合适的手机后重新开始直播";
			break;

		case -5:
			errorMsg = "硬件故障，请更换合适的手机后重新开始直播";
			break;

		case -6:
			errorMsg = "硬件故障，请更换合适的手机后重新开始直播";
			break;
		}
		return errorMsg;
	}

	/**
	 * 根据传入的相机id和对应清晰度，返回对应的摄像头分辨率
	 * 
	 * @param cameraId
	 *            the id of camera
	 * @param definition
	 *            the definition of camera
	 * @return definition correspond {@link SizeBean}, if errorCode != 0, return null instead
	 */
	public SizeBean getSizeForDefinition(int cameraId, LiveDefinition definition) {
		CameraParamManager.CameraParam cameraParam = getCameraParam(cameraId);
		// Returns null whenever the camera has any error, without choosing a size.
		if (cameraParam.errorCode != 0)
			return null;

		int width = 0;
		int height = 0;

		// All three targets are 16:9: SUPER 1280x720, HIGH 960x540 and NORMAL 640x360. The final
		// pick comes from DUtils.getBestCameraSize over the cached, capped list.
		switch (definition) {
		case SUPER:
			width = 1280;
			height = 720;
			break;

		case HIGH:
			width = 960;
			height = 540;
			break;

		case NORMAL:
			width = 640;
			height = 360;
			break;

		}
		return DUtils.getBestCameraSize(cameraParam.previewSizes, width, height);

	}

}
