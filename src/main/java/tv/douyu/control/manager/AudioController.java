/*
 * Holds voice-room state in static flags and reacts to connectivity changes and heartbeat
 * timeouts, stopping or reconnecting the voice engine through a main-looper handler. A lost
 * network stops voice and cancels the heartbeat. A regained network marks reconnecting, then
 * either stops the joined engine or posts MSG_RECONNECT, and warns after two seconds if the
 * network is not Wi-Fi. setAudioRoute records the speaker or earpiece choice and passes it to the
 * engine while joined.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.CommonUtils;
import com.orhanobut.logger.MasterLog;

import live.GVoiceEngine;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.ToastUtils;

public class AudioController {

	/**
	 * While paused is true, setAudioRoute neither stores nor applies a route.
	 */
	public static boolean paused = false;


	public static boolean inRoom = false;

	/**
	 * Set to true by a heartbeat timeout and by a regained network; nothing shown here clears it.
	 */
	public static boolean reconnecting = false;



	public static int roomState = 0;

	// 1 扬声器，2 听筒
	public static int audioRoute = 1;

	private static AudioController instance = null;



	private final static int MSG_WIFI_WARNING = 99;
	private final static int MSG_HEARTBEAT = 101;
	private final static int MSG_RECONNECT = 104;

	/**
	 * Bound to the main looper, so messages run on the UI thread whichever thread creates the
	 * controller.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_WIFI_WARNING:
					ToastUtils.showToast(CommonUtils.getStringById(R.string.audio_room_not_in_wifi));
					break;
				case MSG_HEARTBEAT:
					// The heartbeat re-arms itself every 30 seconds before acting, so it keeps
					// triggering reconnect attempts until it is removed when the network is lost.
					handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, 30 * 1000);
					reconnecting = true;
					if (voiceEngine.isJoined()) {
						voiceEngine.stopVoice();
					} else {
						handler.sendEmptyMessage(MSG_RECONNECT);
					}
					MasterLog.g("Carlm AudioRoomActivity HeartBeat timeout Reconnect!");
					break;
			}
		}
	};
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				// Registering for CONNECTIVITY_ACTION delivers the last sticky broadcast at once;
				// skipping it keeps registration itself from triggering a reconnect.
				if (isInitialStickyBroadcast()) {
					return;
				}
				ConnectivityManager connectivityManager = (ConnectivityManager) SoraApplication.getInstance()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					if (info.isAvailable()) {
						ToastUtils.showToast(CommonUtils.getStringById(R.string.enter_room_again));
						reconnecting = true;
						if (voiceEngine.isJoined()) {
							voiceEngine.stopVoice();
						} else {
							handler.sendEmptyMessage(MSG_RECONNECT);
						}
					}

					if (info.getType() != ConnectivityManager.TYPE_WIFI) {
						// The Wi-Fi warning is delayed two seconds, so it follows the rejoin
						// toast.
						handler.sendEmptyMessageDelayed(MSG_WIFI_WARNING, 2 * 1000);
					}
				} else {
					// With no usable network, voice stops and the heartbeat is cancelled so that
					// it stops firing reconnect attempts.
					if (voiceEngine.isJoined()) {
						voiceEngine.stopVoice();
					}

					if (handler.hasMessages(MSG_HEARTBEAT)) {
						handler.removeMessages(MSG_HEARTBEAT);
					}
				}
			}
		}
	};


	private GVoiceEngine voiceEngine;


	public static AudioController getInstance() {
		if (instance == null) {
			instance = new AudioController();
		}
		return instance;
	}

	private AudioController() {
		voiceEngine = GVoiceEngine.getInstance();
	}


	private void registerReceiver2() {
		// 注册网络变化监听广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The filter also matches "action.leave_room", but onReceive acts only on connectivity
		// changes.
		filter.addAction("action.leave_room");
		SoraApplication.getInstance().registerReceiver(networkReceiver, filter);
	}


	public interface OnNetworkChanged {
		void onNetworkAvailable();
		void onNetworkLost();
	}

	public void setAudioRoute(int audioRoute) {
		// Only 1 or 2 is stored, but while joined the engine receives the argument as passed;
		// paused skips both steps. The click event is sent even while paused.
		if (!paused) {
			if (audioRoute == 2 || audioRoute == 1) {
				this.audioRoute = audioRoute;
			}
			if (voiceEngine.isJoined()) {
				voiceEngine.setAudioMode(audioRoute);
			}
		}

		if (audioRoute == 2) {
			PointManager.getInstance().sendSimpleDot("click_mgbottom_handset|page_micgroup");
		} else if (audioRoute == 1) {
			PointManager.getInstance().sendSimpleDot("click_mgbottom_speaker|page_micgroup");
		}
	}
}
