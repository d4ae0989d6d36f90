/*
 * Top bar of the video player. It inflates its layout into itself and forwards clicks on the
 * title, back, line, follow, share, setting and record views, plus any touch on the root, to one
 * UIEventListener, passing the view id as both event and source. show and hide start the top_show
 * and top_dismiss animations, and the animation listener sets visibility and reports start and end
 * events to the same listener. The hidden flag holds the requested state, while isHidden reads
 * actual visibility. transitionDone tells the end callback whether the running animation still
 * owns the visibility change.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.config.AppConfig;

/**
 * 播放视频上侧的头布局
 */
public class UIPlayerTopWidget extends RelativeLayout implements View.OnClickListener,View.OnTouchListener {
	private static final String LOG_TAG = "ZC_UIPlayerTopWidget";
	private Context context;
	private Config config;
	private TextView titleText;
	private LinearLayout backLayout;
	private LinearLayout backView;
	private TextView lineText;
	private View rootView;
	
	private ImageView followStatusView;
	private ImageView settingButton;
	private UIEventListener listener;
	
	/**
	 * Keeps the last flag passed to setLineName so refreshLine can rebuild the label after the
	 * resolution setting changes.
	 */
	private boolean lineShown;
	private Animation showAnimation;
	private Animation dismissAnimation;
	/**
	 * Set false when show or hide starts an animation, and set true by toggle when it cuts one
	 * short; while true, the end callback leaves visibility alone.
	 */
	private boolean transitionDone = true;
	/**
	 * Flipped as soon as an animation starts, so it can differ from the real visibility until that
	 * animation ends.
	 */
	private boolean hidden = false;

	public ImageView recordButton;
	private ImageView recordDivider;

	public UIPlayerTopWidget(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	public UIPlayerTopWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	public UIPlayerTopWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView(){
		rootView = LayoutInflater.from(context).inflate(R.layout.view_player_top_widget, this);
		// In the layout editor preview only the inflated layout is drawn; listeners, animations
		// and the Config lookup are skipped.
		if(isInEditMode()){
			return;
		}

		LayoutParams addParams= new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Touches on the bar itself go to onTouch, which consumes them.
		rootView.setOnTouchListener(this);
		titleText = (TextView)rootView.findViewById(R.id.view_player_topPanel_vedioTitle);
		titleText.setOnClickListener(this);

		backView = (LinearLayout) rootView.findViewById(R.id.back_view);
		backView.setOnClickListener(this);
		backLayout = (LinearLayout)rootView.findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		lineText = (TextView) rootView.findViewById(R.id.view_player_line);
		lineText.setOnClickListener(this);
		followStatusView = (ImageView)rootView.findViewById(R.id.tv_follow_status);
		followStatusView.setOnClickListener(this);
		rootView.findViewById(R.id.share_top_btn).setOnClickListener(this);
		settingButton = (ImageView)rootView.findViewById(R.id.view_player_config);
		settingButton.setOnClickListener(this);
		recordButton = (ImageView) rootView.findViewById(R.id.btn_record);
		recordButton.setOnClickListener(this);
		recordDivider = (ImageView) rootView.findViewById(R.id.record_divider);
		showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_show);
		dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_dismiss);
		// Each animation gets its own listener so the end callback knows whether to finish GONE or
		// VISIBLE.
		dismissAnimation.setAnimationListener(new MyAnimatorListener(true));
		showAnimation.setAnimationListener(new MyAnimatorListener(false));
		config = Config.getInstance(SoraApplication.getInstance());
	}

	class MyAnimatorListener implements Animation.AnimationListener{

		private boolean hiding;

		MyAnimatorListener(boolean hiding) {
			this.hiding = hiding;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// The bar is made visible at the start of both animations so the dismiss animation is
			// drawn; the listener gets event 5001 with 0 while hiding and 1 while showing.
			setVisibility(View.VISIBLE);
			if(listener!= null){
				listener.onEvent(5001,null,UIPlayerInfoWidget.EVENT_SRC_ID,hidden?0:1);
			}
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			
			// After toggle has cleared the animation and set visibility itself, the end callback
			// returns here without touching visibility or sending event 6002.
			if(transitionDone){
				return;
			}
			if(hiding){
				setVisibility(View.GONE);
			}
			else{
				setVisibility(View.VISIBLE);
			}
			if(listener!= null){
				listener.onEvent(6002,null,UIPlayerInfoWidget.EVENT_SRC_ID,hidden?0:1);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

	}

	


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setTitleName(String title){
		titleText.setText(title);
	}
	
	/**
	 * Resolution state 0 and 1 each map to their own label; any other state, or show being false,
	 * falls through to the third label.
	 */
	public void setLineName(boolean show){
		lineShown = show;
		if(lineShown && Config.getInstance(SoraApplication.getInstance()).getVideoResolutionState() == 0){
			lineText.setText("普清");
		}else if(lineShown && Config.getInstance(SoraApplication.getInstance()).getVideoResolutionState() == 1){
			lineText.setText("高清");
		}else {
			lineText.setText("超清");
		}
	}
	
	public void setFollowStatus(boolean follow){
		if(follow){
			followStatusView.setImageResource(R.drawable.btn_followed_bg);
		}else{
			followStatusView.setImageResource(R.drawable.btn_follow_bg);
		}
	}
	
	public void setInfo(boolean line, String title){
		setLineName(line);
		setTitleName(title);
	}
	
	public void initData(boolean line, String title){
		setInfo(line, title);
	}

	public void setShown(boolean shown){
		if(shown){
			show();
		}
		else{
			hide();
		}
	}
	
	public void show(){
		// Returns while the bar is still visible, which includes a running dismiss animation,
		// because its start callback made the bar visible.
		if(!isHidden()){
			return;
		}
		transitionDone = false;
		hidden = false;
		startAnimation(showAnimation);
	}
	/**
	 * Acts only while an animation is still running: it drops that animation and jumps to the
	 * opposite of the requested state, so a running hide ends with the bar visible and hidden
	 * false.
	 */
	public void toggle(){
		if(hidden){
			if(dismissAnimation.hasEnded()||transitionDone){
				return;
			}
			// Marks the transition done before clearing, so the end callback of the cleared
			// animation does not change visibility again.
			transitionDone = true;
			clearAnimation();
			hidden = false;
			setVisibility(View.VISIBLE);
		}else{
			if(showAnimation.hasEnded()||transitionDone){
				return;
			}
			transitionDone = true;
			clearAnimation();
			hidden = true;
			setVisibility(View.GONE);
		}
		
	}
	
	public void hide(){
		// Returns when the bar is already not visible; otherwise the dismiss listener sets GONE
		// when the animation ends.
		if(isHidden()){
			return;
		}
		transitionDone = false;
		hidden = true;
		startAnimation(dismissAnimation);
	}
	
	public boolean isHidden(){
		// INVISIBLE also counts as hidden.
		return getVisibility()!=View.VISIBLE;
	}
	
	public void refreshLine(){
		setLineName(lineShown);
	}
	

	@Override
	public void onClick(View v) {
		// The record button also sends a PointManager dot before the click is forwarded like the
		// others.
		if(R.id.btn_record == v.getId()){
			PointManager.getInstance().sendDot("click_frecord|page_studio_l");
		}
		if (listener != null){
			listener.onEvent(v.getId(), null, v.getId(), 0);
		}
		
	}
	
	public View getFollowView(){
		return followStatusView;
	}
	public View getSettingView(){
		return settingButton;
	}
	
	public void setListener(UIEventListener listener){
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (listener != null){
			listener.onEvent(v.getId(), null, v.getId(), 0);
		}
		// Every touch on the root is consumed, whether or not a listener is set.
		return true;
	}

	/**
	 * Shows or hides the record button and its divider together, depending on isMomentPrevAllowed
	 * for this url.
	 */
	public void updateRecordState(String url) {
		//当前精彩操作 ----

		if(AppConfig.getInstance().isMomentPrevAllowed(url)){
			MasterLog.g("tester-","当前房间开启 精彩60s");
			recordButton.setVisibility(View.VISIBLE);
			recordDivider.setVisibility(View.VISIBLE);
		}else{
			recordButton.setVisibility(View.GONE);
			recordDivider.setVisibility(View.GONE);
		}
	}
}
