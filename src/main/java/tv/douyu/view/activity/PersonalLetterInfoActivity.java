/*
 * Shows one private letter, fetched by the id passed in the launching intent. onCreate sets the
 * layout, binds the views, reads the id and wires a LoadViewHelper. loadData then either shows the
 * error view when offline, or shows a loading view and asks APIHelper for the letter. The callback
 * fills in the title, sender, time and avatar, and turns the HTML body into text whose links open
 * H5WebActivity. Tapping retry on the error view comes back through onRetry to loadData.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import douyu.domain.extension.ImageLoader;

import java.text.SimpleDateFormat;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.PersonalLetterInfoModel;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.view.CustomImageView;

public class PersonalLetterInfoActivity extends BaseBackActivity implements LoadViewHelper.OnErrorClick {
	/** 私信id*/
	private String letterId;
	/** 发件人头像地址*/
	private String avatarUrl;
	/** 用户信息管理类 */
	private UserInfoManger userInfoManager;
	/** 私信标题 */
	private TextView titleTextView;
	/** 发件人名 */
	private TextView senderTextView;
	/** 私信发出时间 */
	private TextView timeTextView;
	/** 私信内容 */
	private TextView contentTextView;
	/** 私信图标 */
	private CustomImageView titleImageView;
	/**
	 * Switches between the loading, empty and error layouts; it is built in initViews from the
	 * injected views, so it is null before then.
	 */
	private LoadViewHelper loadViewHelper;
	/**
	 * The nine injected views are assigned by ButterKnife.inject in onCreate and handed straight
	 * to LoadViewHelper.
	 */
	@InjectView(R.id.buttonMore)
	TextView buttonMore;
	@InjectView(R.id.buttonError)
	TextView buttonError;
	@InjectView(R.id.error_layout)
	RelativeLayout error_layout;
	@InjectView(R.id.buttonEmpty)
	TextView buttonEmpty;
	@InjectView(R.id.empty_icon)
	ImageView empty_icon;
	@InjectView(R.id.empty_layout)
	RelativeLayout empty_layout;
	@InjectView(R.id.imageViewLoading)
	ImageView imageViewLoading;
	@InjectView(R.id.textViewMessage)
	TextView textViewMessage;
	@InjectView(R.id.load_layout)
	RelativeLayout load_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, which looks up every injected id in
		// it; initViews must run before loadData, which uses loadViewHelper and letterId.
		setContentView(R.layout.activity_personal_letter_info);
		ButterKnife.inject(this);
		initViews();
		loadData();
	}



	private void initViews() {
		// Null when the intent carries no "id" extra; it is then sent as is in the request.
		letterId = getIntent().getStringExtra("id");
		loadViewHelper = new LoadViewHelper(getActivity(),
				load_layout,imageViewLoading,textViewMessage,
				empty_layout,empty_icon,buttonEmpty,
				error_layout,buttonError,buttonMore);
		// Clicks on the error view call onRetry, which reloads the letter.
		loadViewHelper.setOnErrorClick(this);

		userInfoManager = UserInfoManger.getInstance();

		titleTextView = (TextView) findViewById(R.id.textview_title_personal_letter_info);
		senderTextView = (TextView) findViewById(R.id.textview_sender_personal_letter_info);
		timeTextView = (TextView) findViewById(R.id.textview_time_personal_letter_info);
		contentTextView = (TextView)findViewById(R.id.textview_content_personal_letter_info);
		titleImageView = (CustomImageView) findViewById(R.id.iamgeview_title_personal_letter_info);

		titleTextView.setFocusable(true);
	}

	/**
	 * Lays a ClickableSpan over exactly the range and flags of urlSpan, so tapping that text opens
	 * its URL in H5WebActivity titled 私信详情; the URLSpan itself stays attached.
	 */
	private void addClickableLink(SpannableStringBuilder builder, final URLSpan urlSpan) {
		int start = builder.getSpanStart(urlSpan);
		int end = builder.getSpanEnd(urlSpan);
		int flags = builder.getSpanFlags(urlSpan);
		// create the clickable object
		ClickableSpan clickable = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				H5WebActivity.open(PersonalLetterInfoActivity.this, urlSpan.getURL(), "私信详情");
			}
		};
		builder.setSpan(clickable, start, end, flags);
	}

	private CharSequence parseHtmlToText(String html) {
		Spanned text = Html.fromHtml(html);
		// The Spanned from fromHtml is copied into a SpannableStringBuilder so new spans can be
		// added; every URLSpan over the whole text length gets a clickable twin.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		URLSpan[] urls = builder.getSpans(0, text.length(), URLSpan.class);
		for (URLSpan span : urls) {
			addClickableLink(builder, span);
		}
		return builder;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMengUtils.onPageStart(this, "私信详情");
	}

	private void loadData() {
		// When offline, the error view is shown at once with no request, leaving retry as the way
		// back.
		if(!SoraApplication.getInstance().isNetworkConnected()){
			loadViewHelper.showErrorView();
		}else {
			loadViewHelper.showLoadView("加载中");
			APIHelper.getInstance().requestLetterDetail(SoraApplication.getInstance(), letterId, createLetterCallback());
		}
	}

	private DefaultCallback createLetterCallback() {
		return new DefaultCallback<PersonalLetterInfoModel>() {
			@Override
			public void onComplete() {
				if(!SoraApplication.getInstance().isNetworkConnected()){

				}
			}

			@Override
			public void onSuccess(PersonalLetterInfoModel personalLetterInfoModel) {
				// The loading view is dismissed before either branch, so a null result shows only
				// the empty view.
				loadViewHelper.dismissLoadView();
				if(personalLetterInfoModel == null){
					loadViewHelper.showEmptyView("暂无数据");
				}else{
					titleTextView.setText(personalLetterInfoModel.sub);
					senderTextView.setText("发件人：" + personalLetterInfoModel.src_nick);
					// ts is parsed as whole seconds, and a value that is not a plain integer makes
					// Long.parseLong throw.
					timeTextView.setText("时间：" + formatTime(Long.parseLong(personalLetterInfoModel.ts)));
					// Escaped breaks become real ones followed by six non-breaking spaces, so
					// "a&lt;br&gt;b" renders as a, a new line, six spaces of indent and b.
					String body = personalLetterInfoModel.body.replaceAll("&lt;br&gt;", "<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
					// The regex here matches a single backslash, so every backslash is removed
					// before the body is parsed as HTML.
					body = body.replaceAll("\\\\","");
					contentTextView.setText(parseHtmlToText(body));
					// The avatar address is derived from the sender's src_id with an empty first
					// argument, then loaded into the title image.
					avatarUrl = AvatarUrlManager.getInstance().getAvatarUrl("", personalLetterInfoModel.src_id);
					ImageLoader.getInstance().loadImage(titleImageView, avatarUrl);
				}
			}

			@Override
			public void onFailure(String i, String s) {
				// On failure the error view, which offers retry, is shown along with a toast.
				loadViewHelper.showErrorView();
				ToastUtils.show("服务器异常");
			}
		};
	}


	/**
	 * Multiplies seconds by 1000 to get the milliseconds SimpleDateFormat expects, so a ts of 90
	 * becomes 90000 ms; the result is formatted in the device's default time zone.
	 */
	private String formatTime(Long time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(time * 1000);
	}

	@Override
	public void onRetry() {
		loadData();
	}
}
