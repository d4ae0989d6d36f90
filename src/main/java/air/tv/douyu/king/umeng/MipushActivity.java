/*
 * Handles a tapped push notification delivered to this activity. onMessage reads the "body" extra,
 * parses it into a UMessage and passes its custom string to openTargetActivity, which picks a
 * destination screen from JSON keys. A msg_type of "2" opens video playback by vid, "3" opens a
 * web page by url, and any other msg_type, or none, opens a live room, choosing the mobile player
 * when ac is "1". The activity registers with DYActivityManager on create, removes itself on
 * destroy and asks the manager to finish it after each message.
 */
package air.tv.douyu.king.umeng;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.MasterLog;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.PushH5WebViewActivity;
import tv.douyu.vod.DYVodActivity;

public class MipushActivity extends UmengNotifyClickActivity{

	private static final String TAG = MipushActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
        // Registering with the manager is what lets the finishActivity calls below close this
        // instance.
        DYActivityManager.getInstance().pushActivity(this);
	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DYActivityManager.getInstance().removeActivity(this);
    }

    @Override
	public void onMessage(Intent intent) {
		super.onMessage(intent);
		// An absent extra yields null, and TextUtils.isEmpty treats null and "" alike, so both
		// skip parsing but still reach the finish call below.
		String body = intent.getStringExtra("body");
		MasterLog.g(TAG, body);
		if (!TextUtils.isEmpty(body)) {
			handleMessageBody(body);
		}
        // Runs whether or not a target screen was started, so this screen never stays up after
        // handling a message.
        DYActivityManager.getInstance().finishActivity(this);
	}
	
	public void handleMessageBody(String body) {
		try {
			JSONObject joMsgContainer = new JSONObject(body);
			// The full payload is wrapped in a UMessage, but only its custom field is used.
			UMessage uMessage = new UMessage(joMsgContainer);
			// 获取自定义消息
			String custom = uMessage.custom;

			if (!TextUtils.isEmpty(custom)) {
				openTargetActivity(custom);
			}
		} catch (JSONException e) {
			MasterLog.f(e.toString());
            // A malformed body is caught here and finish is requested, and onMessage then requests
            // it a second time after this method returns.
            DYActivityManager.getInstance().finishActivity(this);
		}
	}


    private void openTargetActivity(String custom){

        // This is fastjson's parser, and its parse errors are fastjson runtime exceptions rather
        // than the org.json JSONException caught in handleMessageBody.
        com.alibaba.fastjson.JSONObject paramObject = JSON.parseObject(custom);
        Intent intent=null;
        Bundle bundle=new Bundle();
        // openMode=true goes into the extras of every destination.
        bundle.putBoolean("openMode", true);
        if(paramObject.containsKey("msg_type")){
            String msgType= paramObject.getString("msg_type");
            // Example: {"msg_type":"2","vid_or_url":" abc "} puts vid "abc" (trimmed) and opens
            // DYVodActivity.
            if(TextUtils.equals(msgType,"2")){
                // A missing target key returns before any intent is built, so nothing is started.
                if(!paramObject.containsKey("vid_or_url")) {
                    return;
                }
                bundle.putString("vid", paramObject.getString("vid_or_url").trim());
                intent = new Intent(this, DYVodActivity.class).putExtras(bundle);
            }else if(TextUtils.equals(msgType,"3")){
                if(!paramObject.containsKey("vid_or_url")) {
                    return;
                }
                bundle.putString("url", paramObject.getString("vid_or_url").trim());
                intent = new Intent(this,  PushH5WebViewActivity.class).putExtras(bundle);
            }else{
                // Any msg_type other than "2" or "3" is treated as a room link, using the same
                // routing as the branch with no msg_type below.
                if(!paramObject.containsKey("room_id")) {
                    return;
                }
                bundle.putString("roomId", paramObject.getString("room_id").trim());
                // If ac is absent, getString gives null, which TextUtils.equals treats as not "1",
                // so PlayerActivity is chosen.
                String ac_ = paramObject.getString("ac");
                if(TextUtils.equals(ac_, "1")){
                    // vsrc is forwarded as roomCover only on the mobile-player route.
                    if(paramObject.containsKey("vsrc"))
                        bundle.putString("roomCover", paramObject.getString("vsrc"));
                    intent = new Intent(this,  MobilePlayerActivity.class).putExtras(bundle);

                }else{
                    intent = new Intent(this, PlayerActivity.class).putExtras(bundle);
                }

            }
        }else{
            if(!paramObject.containsKey("room_id")) {
                return;
            }
            bundle.putString("roomId", paramObject.getString("room_id").trim());
            String ac_ = paramObject.getString("ac");
            if(TextUtils.equals(ac_, "1")){
                if(paramObject.containsKey("vsrc"))
                    bundle.putString("roomCover", paramObject.getString("vsrc"));
                intent = new Intent(this,  MobilePlayerActivity.class).putExtras(bundle);

            }else{
                intent = new Intent(this, PlayerActivity.class).putExtras(bundle);
            }

        }

        // Every branch that does not return assigns an intent before this point.
        if(intent!=null){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }



    }
	
}
