/*
 * Shows one video notification card. The constructors inflate the card layout into this
 * RelativeLayout and keep its avatar, image, title and time views; setContent later fills them
 * from a CustomMessage. setContent picks the source by msg.isLocalServer: a local message carries
 * a LocalMessage object, and any other message's string is parsed as JSON into a CustomBean. Both
 * paths clean the text, format the time, fill the avatar and image, and install a click listener
 * that opens the video and reports a click event.
 */
package com.evmeto.message.widget.system;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.Message;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.bean.CustomBean;
import com.evmeto.message.bean.CustomMessage;
import com.evmeto.message.bean.LocalMessage;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.util.TimeUtil;
import com.evmeto.message.utils.GsonUtil;
import com.evmeto.message.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 视频通知
 */
public class VideoNotificationView extends RelativeLayout {
	public SimpleDraweeView mAvatar;
	public SimpleDraweeView mImage;
	public TextView mContent;
	public TextView mTime;
	
	public VideoNotificationView(Context context) {
		this(context, null);
	}
	
	public VideoNotificationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public VideoNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	private void initView() {
		setBackgroundResource(R.drawable.ripple_view_bg);
		// Inflated with no parent and then added as the only child, so the inflated root gets this
		// layout's default layout params rather than its own XML layout_ attributes.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.im_view_video_notification, null);
		mAvatar = (SimpleDraweeView) view.findViewById(R.id.iv_video_notification_avatar);
		mImage = (SimpleDraweeView) view.findViewById(R.id.iv_video_notification_image);
		mContent = (TextView) view.findViewById(R.id.tv_video_notification_title);
		mTime = (TextView) view.findViewById(R.id.tv_video_notification_time);
		addView(view);
	}
	
	/**
	 * msg must not be null, because its isLocalServer flag is read before either path runs.
	 */
	public void setContent(final CustomMessage msg) {
		if(msg.isLocalServer){
			setLocalContent(msg);
		}else{
			setIMContent(msg);
		}

	}

	private void setIMContent(final CustomMessage msg){
		// Any failure below, such as malformed JSON or a non-numeric timestamp, is caught and
		// printed. The card then keeps whatever text, images and click listener it had before.
		try {
			final CustomBean data = GsonUtil.getINSTANCE().getGson()
					.getAdapter(CustomBean.class).fromJson(msg.getString());
			// Both <br> forms become spaces, so "a<br>b<br/>c" shows as "a b c". A null or empty
			// text shows as blank.
			mContent.setText(TextUtils.isEmpty(data.videoContent) ? "" : data.videoContent.replaceAll("<br>"," ").replaceAll("<br/>"," "));
			// timestamp is a string of seconds and is converted to milliseconds before formatting,
			// so "90" becomes 90000.
			mTime.setText(TimeUtil.getStandardTime(Long.valueOf(data.timestamp) * 1000));

			//点击打开视频
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the exact string "1" counts as vertical. A missing cover is passed as
					// an empty string.
					Message.startVideoNotification(
							data.id,
							TextUtils.isEmpty(data.videoCover) ? "" : data.videoCover,
							"1".equals(data.isVertical)
					);
					MessageHelper.handleEvent("click_prmsg_vmsg_msg|page_prmsg");
				}
			});

			Util.setVideoAvatar(mAvatar, data.icon, getContext());
			if (TextUtils.isEmpty(data.image)) {
				//没有图片时展示默认图片
				mImage.setImageURI(Uri.parse("res://" + MessageApplication.context.getPackageName() + "/" + R.drawable.picker_image_placeholder));
			} else {
				// 先设置占位图，再加载图片
				mImage.setImageURI(Uri.parse("res://" + MessageApplication.context.getPackageName() + "/" + R.drawable.picker_image_placeholder));
				mImage.setImageURI(Uri.parse(data.image));
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}
	private void setLocalContent(CustomMessage msg){
		// 本地消息
		if (msg != null && msg.getMessage() != null) {
			// Throws ClassCastException if the payload is not a LocalMessage. Unlike the IM path,
			// nothing here catches that, nor a NumberFormatException from the timestamp below.
			final LocalMessage data = (LocalMessage) msg.getMessage();
			mContent.setText(TextUtils.isEmpty(data.content) ? "" : data.content.replaceAll("<br>"," ").replaceAll("<br/>"," "));
			mTime.setText(TimeUtil.getStandardTime(Long.valueOf(data.timestamp) * 1000));
			// 点击打开视频
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message.startVideoNotification(
							data.Id,
							TextUtils.isEmpty(data.VideoCover) ? "" : data.VideoCover,
							"1".equals(data.IsVertical)
					);
					MessageHelper.handleEvent("click_prmsg_vmsg_msg|page_prmsg");
				}
			});

			Util.setVideoAvatar(mAvatar, data.Icon, getContext());
			if (TextUtils.isEmpty(data.Image)) {
				//没有图片时展示默认图片
				mImage.setImageURI(Uri.parse("res://" + MessageApplication.context.getPackageName() + "/" + R.drawable.picker_image_placeholder));
			} else {
				// 先设置占位图，再加载图片
				mImage.setImageURI(Uri.parse("res://" + MessageApplication.context.getPackageName() + "/" + R.drawable.picker_image_placeholder));
				mImage.setImageURI(Uri.parse(data.Image));
			}

		}
	}
}
