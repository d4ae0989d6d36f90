/*
 * Shows a timed quiz bubble over a live room as a full-screen, transparent DialogFragment, created
 * through newInstance so that onCreate can read the type, position and question from its
 * arguments. onStart plays a slide-in on the question text, and when it ends a 10-second
 * CountDownTimer starts that drives both the seconds label and the progress bar. A tap while time
 * remains and the answers are hidden reveals the answer row and stops the timer. Choosing an
 * answer posts a FansAnswerEvent on the EventBus and dismisses. Closing and running out of time
 * only dismiss, and all of these paths go through dismissAndNotify.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.FansAnswer;
import tv.douyu.model.bean.FansDayQuestion;
import tv.douyu.model.bean.QuestionContent;
import tv.douyu.view.eventbus.FansAnswerEvent;

public class FansDayQuestionDialog extends DialogFragment implements View.OnClickListener {
	/**
	 * Serves as both the progress bar maximum and the countdown length in milliseconds, so the
	 * progress equals the milliseconds left: 10000 fills the bar and 0 empties it.
	 */
	public static final int PROGRESS_MAX = 10000;
	private static final String KEY_TYPE     = "type";
	private static final String KEY_TOP      = "top";
	private static final String KEY_LEFT     = "left";
	private static final String KEY_QUESTION_BEAN = "question_bean";

	private Activity         activity;
	private FansDayQuestion  question;
	private LinearLayout     countDownContent;
	private LinearLayout     answerLayout;
	private TextView         countDownText;
	private TextView         questionContent;
	private TextView         answerOne;
	private TextView         answerTwo;
	private TextView         answerThree;
	private TextView         rewardTipText;
	private RelativeLayout   rootLayout;
	private CountDownTimer   countDownTimer;
	private Animation        questionAnimation;
	private IDismissListener dismissListener;
	private ProgressBar      progressBar;
	/**
	 * Milliseconds left. It is set to PROGRESS_MAX when the slide-in ends and lowered by 1000 on
	 * each tick, and onClick reveals the answers only while it is above zero.
	 */
	private int    remainingTime;
	/**
	 * Compared against integer resources to choose the layout, the bubble's horizontal placement
	 * and the slide-in direction.
	 */
	private int    questionType;
	private int    positionTop;
	private int    positionLeft;
	private SpHelper spHelper;

	public void setDismissListener(IDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		Bundle bundle = getArguments();
		// The arguments must come from newInstance, because onViewCreated dereferences question
		// without a null check.
		questionType = bundle.getInt(KEY_TYPE);
		positionTop = bundle.getInt(KEY_TOP);
		positionLeft = bundle.getInt(KEY_LEFT);
		question = (FansDayQuestion) bundle.getSerializable(KEY_QUESTION_BEAN);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// The mobile player, mobile live tool and normal player types share one layout,
		// live_tool_land has its own, and any other value falls through to the landscape layout.
		if (questionType == activity.getResources().getInteger(R.integer.mobile_player) || questionType == activity
				.getResources().getInteger(R.integer.live_tool_mobile) || questionType == activity.getResources()
																								   .getInteger(R.integer.normal_player)) {
			return inflater.inflate(R.layout.dialog_fans_day_reply, container, false);
		} else if (questionType == activity.getResources().getInteger(R.integer.live_tool_land)) {
			return inflater.inflate(R.layout.dialog_fans_day_reply_land_live_tool, container, false);
		} else {
			return inflater.inflate(R.layout.dialog_fans_day_reply_land, container, false);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootLayout = (RelativeLayout) view.findViewById(com.evmeto.bridge.R.id.content);
		countDownContent = (LinearLayout) view.findViewById(R.id.count_down_content);
		countDownText = (TextView) view.findViewById(R.id.fans_ques_count_down_tv);
		questionContent = (TextView) view.findViewById(R.id.question_content);
		answerOne = (TextView) view.findViewById(R.id.answer_one);
		answerTwo = (TextView) view.findViewById(R.id.answer_two);
		answerThree = (TextView) view.findViewById(R.id.answer_three);
		answerLayout = (LinearLayout) view.findViewById(R.id.answer_layout);
		rewardTipText = (TextView) view.findViewById(R.id.reward_tip_tv);
		progressBar = (ProgressBar) view.findViewById(com.evmeto.bridge.R.id.progressbar);
		progressBar.setMax(PROGRESS_MAX);
		answerOne.setOnClickListener(this);
		answerTwo.setOnClickListener(this);
		answerThree.setOnClickListener(this);
		// The root is clickable too, so a tap anywhere on the transparent backdrop reaches onClick
		// and can reveal the answers.
		rootLayout.setOnClickListener(this);
		view.findViewById(R.id.close_iv).setOnClickListener(this);
		// -2 is WRAP_CONTENT in both directions. The window fills the screen (see onStart), so the
		// bubble is placed by margins inside rootLayout, and the status bar height is subtracted
		// from positionTop.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
		layoutParams.topMargin = positionTop - DisPlayUtil.getStatusBarHeight(activity);
		if (questionType != activity.getResources().getInteger(R.integer.live_tool_land)) {// 普通直播间
			layoutParams.leftMargin = positionLeft;
		} else {//横屏直播间
			// In the landscape live tool the bubble is pinned to the right edge, and positionLeft
			// is not used.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		countDownContent.setLayoutParams(layoutParams);
		List<QuestionContent> questions = question.getOptions();
		if (questions != null && questions.size() > 0) {
			// Options map to the three answer views by their val string "0", "1" or "2", the same
			// strings onClick sends back. Options with any other val are skipped, and if a val
			// repeats, the later text wins.
			for (int i = 0; i < questions.size(); i++) {
				QuestionContent content = questions.get(i);
				if (TextUtils.equals("0", content.getVal())) {
					answerOne.setText(content.getTxt());
				}
				if (TextUtils.equals("1", content.getVal())) {
					answerTwo.setText(content.getTxt());
				}
				if (TextUtils.equals("2", content.getVal())) {
					answerThree.setText(content.getTxt());
				}
			}
		}
		questionContent.setText(question.getSubject());
		// The reward count from the question is inserted into the fans_day_tip format string.
		rewardTipText.setText(String.format(getActivity().getString(R.string.fans_day_tip), question.getRewardTimes()));
		rootLayout.setBackgroundColor(activity.getResources().getColor(com.evmeto.yuba.R.color.transparent));
	}

	/**
	 * positionTop and positionLeft become margins in onViewCreated, and compereQues must be
	 * non-null because it is dereferenced there.
	 */
	public static FansDayQuestionDialog newInstance(int type, int positionTop, int positionLeft, FansDayQuestion
			compereQues) {
		FansDayQuestionDialog dialog = new FansDayQuestionDialog();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_TYPE, type);
		bundle.putInt(KEY_TOP, positionTop);
		bundle.putInt(KEY_LEFT, positionLeft);
		bundle.putSerializable(KEY_QUESTION_BEAN, compereQues);
		dialog.setArguments(bundle);
		return dialog;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(activity, R.style.setting_birthday_dialog2);
		// Together with the back-key listener in onStart, this leaves the close icon, an answer or
		// the timer as the only ways to dismiss.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Returning true consumes the back key only; every other key passes on to
					// default handling.
					return keyCode == KeyEvent.KEYCODE_BACK;// 禁用返回键
				}
			});
		}
		// Once the answers are showing, a restart does not replay the countdown. Otherwise every
		// start replays the slide-in and, through its end callback, starts a fresh 10-second
		// countdown.
		if(answerLayout.getVisibility() != View.VISIBLE){
			showQuestion();
		}
	}

	private void dismissAndNotify() {
		// Allowing state loss lets the timer's onFinish dismiss even after the host has saved its
		// state.
		dismissAllowingStateLoss();
		if (this.dismissListener != null) {
			dismissListener.onDismiss();
		}
		if (spHelper == null) {
			spHelper = new SpHelper("fans_day_config");
		}
		// Writes a preference entry under fans_danmu_tip built from the user id, activity id and
		// question id. It is written on every dismissal path, whether or not an answer was given.
		if (question != null) {
			spHelper.edit().putString("fans_danmu_tip", String.format(getActivity().getString(R.string
					.fans_metal_res_key), UserInfoManger.getInstance().getUserId(), question.getActivityId(),
					question.getId())).apply();
		}
	}

	/**
	 * aid carries the option val string ("0" to "2") that onClick chose.
	 */
	private FansAnswer buildAnswer(String selection) {
		FansAnswer answer = new FansAnswer();
		answer.setQid(question.getId());
		answer.setAcid(question.getActivityId());
		answer.setAid(selection);
		return answer;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.answer_one:
				submitAnswer("0");
				break;
			case R.id.answer_two:
				submitAnswer("1");
				break;
			case R.id.answer_three:
				submitAnswer("2");
				break;
			case R.id.close_iv:
				dismissAndNotify();
				break;
		}
		// This runs after the switch for every click, root included. While time remains and the
		// answers are hidden, it hides the tip, shows the answers, darkens the backdrop and
		// cancels the timer so onFinish will not dismiss.
		if(remainingTime > 0 && answerLayout.getVisibility() == View.GONE ){
			rewardTipText.setVisibility(View.GONE);
			answerLayout.setVisibility(View.VISIBLE);
			rootLayout.setBackgroundColor(activity.getResources().getColor(com.evmeto.bridge.R.color.result_view));
			if(countDownTimer != null){
				countDownTimer.cancel();
				countDownTimer = null;
			}
		}
	}

	private void submitAnswer(String answer) {
		EventBus.getDefault().post(new FansAnswerEvent(buildAnswer(answer)));
		dismissAndNotify();
	}

	private void startCountDown() {
		updateCountDownText();
		rewardTipText.setVisibility(View.VISIBLE);
		countDownText.setVisibility(View.VISIBLE);
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// CountDownTimer works in milliseconds, so 10000 with a 1000 interval gives about ten
		// ticks. Each tick subtracts a fixed 1000 from remainingTime.
		countDownTimer = new CountDownTimer(remainingTime, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				remainingTime -= 1000;
				updateCountDownText();
			}

			@Override
			public void onFinish() {
				// Expiry behaves like closing, so no answer event is posted.
				dismissAndNotify();
			}
		}.start();
	}

	private void updateCountDownText() {
		// Shows whole seconds within the current minute: 10000 gives (10000 % 60000) / 1000 = 10,
		// and 3000 gives 3.
		String countDownStr = String.format(activity.getString(R.string.fans_day_time_reply), String.valueOf
				((remainingTime % (1000 * 60)) / 1000));
		countDownText.setText(countDownStr);
		// Clamped so a negative remainingTime reaches the bar as 0.
		progressBar.setProgress(remainingTime >= 0 ? remainingTime: 0);
	}

	public void showQuestion() {
		questionContent.setVisibility(View.VISIBLE);
		// The animation and its listener are built once and reused on later starts, so the slide
		// direction is fixed by questionType at the first build.
		if(questionAnimation == null){
			questionAnimation = AnimationUtils.loadAnimation(activity, questionType == activity.getResources()
					.getInteger(R.integer.live_tool_land) ?
					R.anim.fans_question_tip_right_in :
					R.anim.fans_question_tip_left_in);
			questionAnimation.setInterpolator(new DecelerateInterpolator());
			questionAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The countdown restarts from full here, whatever remainingTime held before.
					remainingTime = PROGRESS_MAX;
					startCountDown();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
		questionContent.startAnimation(questionAnimation);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Stops further ticks and onFinish after detach, since both touch views and call
		// dismissAndNotify.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Any exception from showing is logged and swallowed, in which case the dialog simply does
		// not appear.
		try {
			super.show(manager, tag);
		} catch (Exception e) {
			MasterLog.f("pengleigang-", "show FansDayQuestionDialog error");
		}
	}

	/**
	 * Called on each dismissAndNotify, right after the dismiss request.
	 */
	public interface IDismissListener {
		void onDismiss();
	}
}
