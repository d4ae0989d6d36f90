/*
 * A clickable text span drawn in a fixed color without underline. A click on a user whose getLever
 * is 1 posts BaseEvent(22) on EventBus. Otherwise a user with a non-empty uid posts
 * AllUserInfoEvent, and a null user does nothing.
 */
package tv.douyu.view.view;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import de.greenrobot.event.EventBus;

import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.eventbus.BaseEvent;

public class MyClickText extends ClickableSpan {
	private int color;
	private UserInfoBean userInfo;
	public MyClickText(int color, UserInfoBean userInfo) {
		super();
		this.color = color;
		this.userInfo = userInfo;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(color);
		ds.setUnderlineText(false);
	}
	@Override
	public void onClick(View widget) {
		if(userInfo == null){
			return;
		}
		if(userInfo.getLever() == 1){
			EventBus.getDefault().post(new BaseEvent(22));
		}else if(!TextUtils.isEmpty(userInfo.getUid())){
			EventBus.getDefault().post(new AllUserInfoEvent(userInfo));
		}
	}
}
