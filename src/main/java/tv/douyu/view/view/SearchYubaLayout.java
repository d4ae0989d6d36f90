/*
 * Builds a vertical list of search-result posts: a reused header, one row per bean with a thin
 * divider under each, and a 10dp spacer at the end. Each row shows the HTML-rendered title (with
 * an icon prefix for tag 1), author, formatted view count and formatted creation time. setUpData
 * rebuilds every child on each call. A row click records a statistics dot and hands the post's qid
 * to DYSDKBridgeUtil, with no listener involved.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.List;

import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.SearchFishPubBean;
import tv.douyu.view.helper.span.RichTextBuilder;

public class SearchYubaLayout extends LinearLayout {
    private FrameLayout header;

    public SearchYubaLayout(Context context) {
        super(context);
        initView();
    }

    public SearchYubaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchYubaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The header is inflated once; setUpData detaches it with removeAllViews and re-adds it on
        // every rebuild.
        header = (FrameLayout) inflate(getContext(), R.layout.search_yuba_item_header, null);
        setOrientation(VERTICAL);
    }

    public void setUpData(List<SearchFishPubBean> fishPubBeen) {
        // A null or empty list keeps the current content.
        if (fishPubBeen == null || fishPubBeen.size() == 0)
            return;
        this.removeAllViews();
        addView(header);
        for (int i = 0; i < fishPubBeen.size(); i++) {
            addItem(i, fishPubBeen.get(i));
        }
        addSpacer();
        invalidate();
    }

    private void addItem(int index, final SearchFishPubBean bean) {
        LinearLayout container = (LinearLayout) inflate(getContext(), R.layout.search_yuba_item, null);
        TextView contentView = (TextView) container.findViewById(R.id.tv_search_yuba_item_content);
        TextView authorView = (TextView) container.findViewById(R.id.tv_author_name);
        TextView viewNumView = (TextView) container.findViewById(R.id.tv_view_num);
        TextView timeViwe = (TextView) container.findViewById(R.id.tv_time);

        RichTextBuilder builder = new RichTextBuilder(getContext());
        // The title is parsed as HTML, so markup in it renders as spans instead of raw tags.
        Spanned spanned = Html.fromHtml(bean.getTitle());
        if (bean.getTag() == 1) {
            builder.appendBitmapResource(R.drawable.icon_note, 1);
            builder.append(" ");
        }
        builder.append(spanned);
        contentView.setText(builder.getSpannable());

        authorView.setText(bean.getCreateUser());
        viewNumView.setText(NumberUtils.formatNumber(bean.getViews()));
        // The create time is read as whole seconds and multiplied by 1000 for milliseconds; a
        // non-numeric string throws NumberFormatException out of setUpData.
        timeViwe.setText(DateUtils.formatTime(Long.parseLong(bean.getCreateTime()) * 1000));

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String rid = DotUtil.buildKeyValueJson(new String[]{"p_id", bean.getQid()});
                PointManager.getInstance().sendDotWithRid("click_result_hotpost"+"|"+"page_search", rid);
                // The post's qid is both logged as p_id and passed to the bridge to handle the
                // click.
                DYSDKBridgeUtil.requestBridge(getContext(), bean.getQid());
            }
        });
        addView(container);
        addDivider();
    }

    private void addDivider() {
        View divider = new View(getContext());
        // A 0.5dp line inset 5dp from the left; it follows every row, including the last, which
        // the spacer then follows.
        LayoutParams pms = new LayoutParams(LayoutParams.MATCH_PARENT, DisPlayUtil.dip2px(getContext(), 0.5f));
        pms.leftMargin = DisPlayUtil.dip2px(getContext(), 5);
        divider.setLayoutParams(pms);
        divider.setBackgroundResource(R.color.background_new);
        addView(divider);
    }

    private void addSpacer() {
        View divider = new View(getContext());
        // A 10dp full-width block that closes the list.
        int heightPix = DisPlayUtil.dip2px(getContext(), 10);
        LayoutParams pms = new LayoutParams(LayoutParams.MATCH_PARENT, heightPix);
        divider.setLayoutParams(pms);
        divider.setBackgroundResource(R.color.background_new);
        addView(divider);
    }
}
