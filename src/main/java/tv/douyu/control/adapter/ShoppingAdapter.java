/*
 * Lists goods in a live room. Each row shows an image, a width-limited title, a price whose yuan
 * sign, integer part and fraction part are styled separately, and a buy button that passes the
 * bean to the ShoppingListener. The constructor fixes maxTextWidth once from the screen size, and
 * setEllipsizedText trims titles against it using a lazily created Paint. Each bind also sends a
 * display statistics event through PointManager.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GoodsBean;
import tv.douyu.view.view.CustomImageView;

public class ShoppingAdapter extends BaseListAdapter<GoodsBean> {

    private Context context;
    private ShoppingListener listener;
    private int maxTextWidth;
    private Paint textPaint;

    public ShoppingAdapter(Context context, List<GoodsBean> items, ShoppingListener listener, boolean isVertical) {
        super(items);
        this.listener = listener;
        this.context = context;
        if (isVertical) {
            // Vertical uses half the screen height minus 114dp, while horizontal uses the full
            // width minus 114dp. For example, a height of 1920px at density 3 (114dp = 342px)
            // gives 960 - 342 = 618px.
            maxTextWidth = DisPlayUtil.getScreenHeight(this.context) / 2 - DisPlayUtil.dip2px(this.context, 114);
        } else {
            maxTextWidth = DisPlayUtil.getScreenWidth(this.context) - DisPlayUtil.dip2px(this.context, 114);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.item_goods, parent, false);
        }
        bindItem(convertView, position);
        return convertView;
    }

    private void bindItem(View view, int position) {
        final GoodsBean bean = getItem(position);
        if (bean == null) {
            return;
        }
        TextView title = ViewHolder.findView(view, com.evmeto.bridge.R.id.title_tv);
        TextView price = ViewHolder.findView(view, R.id.price_tv);
        TextView buy = ViewHolder.findView(view, R.id.buy);
        CustomImageView imageView = ViewHolder.findView(view, R.id.imageview);
        ImageLoader.getInstance().display(imageView, bean.getImageUrl());
        String shrinkTitle = bean.getTitle();
        setEllipsizedText(shrinkTitle, title);
        String sprice = bean.getPrice();
        // Only prices containing a dot get styled spans; any other price is shown as plain text
        // without the yuan sign.
        if (sprice.contains(".")) {
            sprice = "￥" + sprice;
            // After the prefix, index 0 is the yuan sign. For 12.50 the text is ¥12.50 and point
            // is 3: span 0-1 gets the label style, 1-3 the main style for 12, and 3-6 the small
            // style for .50.
            int point = sprice.lastIndexOf(".");
            SpannableString spannableStr = new SpannableString(sprice);
            spannableStr.setSpan(new TextAppearanceSpan(context, R.style.goods_price_label_style), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStr.setSpan(new TextAppearanceSpan(context, R.style.goods_price_txt_style), 1, point, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStr.setSpan(new TextAppearanceSpan(context, R.style.goods_price_txt_style_little), point, sprice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            price.setText(spannableStr, TextView.BufferType.SPANNABLE);
        } else {
            price.setText(sprice);
        }
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBuyClick(bean);
                }
            }
        });

        //Dot 直播间 商品列表展现
        PointManager.getInstance().sendDotWithExt("show_mdse_list|page_studio_l", "", DotUtil.buildPlayerMdseJson(context, position, bean.getItemId()));

    }


    // cuts the text once it grows wider than 1.6 times the available width and appends "..."
    private void setEllipsizedText(String text, TextView textView) {
        float textWidth = measureTextWidth(text);
        // The threshold is 1.6 times maxTextWidth, so 618px gives about 989px; narrower titles are
        // set unchanged.
        if (textWidth < maxTextWidth * 1.6) {
            textView.setText(text);
        } else {
            StringBuilder builder = new StringBuilder();
            // Grows a prefix one character at a time and re-measures each one, stopping at the
            // first that reaches the threshold. The kept text therefore includes the character
            // that crossed the limit, followed by the dots.
            for (int i = 0; i < text.length(); i++) {
                builder.append(text.charAt(i));
                float currentTextWidth = measureTextWidth(builder.toString());
                if (currentTextWidth >= maxTextWidth * 1.6) {
                    builder.append("...");
                    break;
                }
            }
            textView.setText(builder.toString());
        }
    }

    private int measureTextWidth(String text) {
        // The Paint is created on first measurement and then reused; widths are measured at 14sp
        // text size.
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setTextSize(DisPlayUtil.sp2px(context, 14));
        }
        // Fractional widths are truncated to int before comparison.
        return (int) textPaint.measureText(text);
    }


    public interface ShoppingListener {
        public void onBuyClick(GoodsBean bean);
    }

}
