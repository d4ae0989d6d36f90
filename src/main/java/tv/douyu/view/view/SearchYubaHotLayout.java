/*
 * Builds a vertical list of hot posts: a reused header with a change button, one row per bean, and
 * a 10dp spacer at the end. setUpData tears down and rebuilds every child on each call. Row and
 * button clicks record a statistics dot and forward to the registered listener, and do nothing at
 * all while no listener is set.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.SearchFishPubHotBean;
import tv.douyu.view.helper.span.RichTextBuilder;

public class SearchYubaHotLayout extends LinearLayout {

	private FrameLayout header;
	private TextView changeButton;

	public SearchYubaHotLayout(Context context) {
		super(context);
		initView();
	}

	public SearchYubaHotLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SearchYubaHotLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// The header is inflated once and re-added on every rebuild; removeAllViews detaches it
		// first so it can be added again.
		header = (FrameLayout) inflate(getContext(), R.layout.search_yuba_hot_item_header, null);
		changeButton = (TextView) header.findViewById(R.id.tv_search_yuba_for_a_change);
		setOrientation(VERTICAL);
	}

	public void setUpData(List<SearchFishPubHotBean> hotBeen) {
		// A null or empty list leaves the rows already shown untouched.
		if (hotBeen == null || hotBeen.size() == 0)
			return;
		this.removeAllViews();
		addView(header);
		// The click listener is reassigned on each rebuild.
		changeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {
					PointManager.getInstance().sendDot("click_search_hotpost_change" + "|" + "page_search");
					actionListener.onChangeClicked();
				}
			}
		});
		for (int i = 0; i < hotBeen.size(); i++) {
			addHotItem(i, hotBeen.get(i));
		}
		addDivider();
		invalidate();
	}

	private void addHotItem(final int index, final SearchFishPubHotBean bean) {
		RelativeLayout container = (RelativeLayout) inflate(getContext(), R.layout.search_yuba_hot_item, null);
		TextView contentView = (TextView) container.findViewById(R.id.tv_search_yuba_item);
		RichTextBuilder builder = new RichTextBuilder(getContext());
		// Tag 1 prefixes an icon and a space, so the title is cut at 19 characters instead of 22.
		if (bean.getTag() == 1) {
			builder.appendBitmapResource(R.drawable.icon_note, 1);
			builder.append(" ");
		}
		String content = bean.getTitle();
		builder.append(bean.getTag() == 1 ? ellipsize(content, 19) : ellipsize(content, 22));
		contentView.setText(builder.getSpannable());
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {

					// The post's qid travels with the dot as the p_id key.
					String rid = DotUtil.buildKeyValueJson(new String[]{"p_id", bean.getQid()});
					PointManager.getInstance().sendDotWithRid("click_search_hotpost" + "|" + "page_search", rid);
					actionListener.onItemClicked(index, bean);
				}
			}
		});
		addView(container);
	}

	/**
	 * A 25-character title with maxLength 22 becomes its first 22 characters plus "...", 25 in
	 * all; null or empty text becomes "".
	 */
	private String ellipsize(String text, int maxLength) {
		if (TextUtils.isEmpty(text)) {
			text = "";
		} else {
			if (text.length() > maxLength) {
				text = text.substring(0, maxLength);
				text = text + "...";
			}
		}
		return text;
	}

	private void addDivider() {
		View divider = new View(getContext());
		int heightPix = DisPlayUtil.dip2px(getContext(), 10);
		LayoutParams pms = new LayoutParams(LayoutParams.MATCH_PARENT, heightPix);
		divider.setLayoutParams(pms);
		divider.setBackgroundResource(R.color.background_new);
		addView(divider);
	}

	public void setSearchYubaItemActionListener(SearchYubaItemActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * While null, every click in this layout is ignored, dot included.
	 */
	private SearchYubaItemActionListener actionListener;

	public interface SearchYubaItemActionListener {
		void onChangeClicked();

		void onItemClicked(int position, SearchFishPubHotBean bean);
	}
}
