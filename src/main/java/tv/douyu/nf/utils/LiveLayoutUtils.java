/*
 * Binds three kinds of list header into a BaseViewHolder: a game promotion card, a game screen's
 * promotion header and a banner slider. The promotion header fetches the game's promotions over
 * the network. Its callback then passes the first one to the same binding the card uses, so both
 * end up with the same views and click handling. Every binder checks each view it needs and skips
 * the ones the holder's layout lacks, so one method can serve several layouts.
 */
package tv.douyu.nf.utils;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.dy.live.bean.LiveGamePromotionBean;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;

import java.util.List;

import douyu.domain.extension.ImageLoader;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.view.CustomTextSliderView;

/**
 * Binds the header items the live lists share: a game's promotion card, the promotion
 * ("magic cube") header of a game screen and the banner slider.
 */
public class LiveLayoutUtils {

    /**
     * A game promotion (LiveGamePromotionBean): banner, icon and text; banner and icon open their
     * own links, the button opens the promotion's link for the link types 2 to 5.
     */
    public static void bindGamePromotion(final Context context, Game game, BaseViewHolder holder, WrapperModel model) {
        // Any other object in the model leaves the holder exactly as it was, with no views reset
        // or cleared.
        if (!(model.getObject() instanceof LiveGamePromotionBean)) {
            return;
        }
        final LiveGamePromotionBean promotion = (LiveGamePromotionBean) model.getObject();
        ImageView background = holder.getView(R.id.background);
        ImageView icon = holder.getView(com.evmeto.yuba.R.id.icon);
        // Each view is optional; a layout without a background, icon, title or button simply skips
        // that part.
        if (background != null) {
            ImageLoader.getInstance().display(background, NetUtil.formatUrl(promotion.getBanner_src()));
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the promotion bound now, and a later bind replaces the
                    // listener, so a click opens the current item's link.
                    LaunchUtils.openLinkByType(context, promotion.getBanner_jump_type(), promotion.getBanner_jump_url());
                }
            });
        }
        if (icon != null) {
            ImageLoader.getInstance().display(icon, NetUtil.formatUrl(promotion.getIcon_src()));
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchUtils.openLinkByType(context, promotion.getIcon_jump_type(), promotion.getIcon_jump_url());
                }
            });
        }
        if (holder.getView(com.evmeto.bridge.R.id.title) != null) {
            holder.setText(com.evmeto.bridge.R.id.title, promotion.getContent());
        }
        View openUrl = holder.getView(R.id.open_url);
        if (openUrl != null) {
            String jumpType = promotion.getJump_type();
            // The jump type is compared as text, and TextUtils.equals accepts null, so a null or
            // any other value such as "1" hides the button instead of failing.
            boolean opens = TextUtils.equals("2", jumpType) || TextUtils.equals("3", jumpType)
                    || TextUtils.equals("4", jumpType) || TextUtils.equals("5", jumpType);
            openUrl.setVisibility(opens ? View.VISIBLE : View.GONE);
            openUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchUtils.openLinkByType(context, promotion.getJump_type(), promotion.getJump_url());
                }
            });
        }
    }

    /**
     * The promotion header of a game screen: the header only says a promotion exists, so the
     * game's first promotion is fetched and bound like a list promotion.
     */
    public static void bindMgamePromo(final Context context, final Game game, final BaseViewHolder holder, WrapperModel model) {
        // A missing game, model or model object returns before any request is made.
        if (game == null || model == null || model.getObject() == null) {
            return;
        }
        APIHelper.getInstance().requestGamePromotions(game.getTag_id(), 0, 1, new DefaultStringCallback() {
            @Override
            public void onSuccess3(String result) {
                // The default handling of the callback runs before the result is parsed.
                super.onSuccess3(result);
                // fastjson's parseArray gives null for null or empty text, which the next check
                // handles along with an empty array.
                List<LiveGamePromotionBean> promotions = JSON.parseArray(result, LiveGamePromotionBean.class);
                if (promotions != null && !promotions.isEmpty()) {
                    // Only the first promotion is bound, and wrapping it in a WrapperModel lets it
                    // pass bindGamePromotion's type check.
                    bindGamePromotion(context, game, holder, new WrapperModel(7, promotions.get(0)));
                }
            }
        });
    }

    /** The banner slider (RecoSlider) of a game screen; a slide opens its link. */
    public static void bindRecoSlider(Context context, final Game game, BaseViewHolder holder, WrapperModel model) {
        // The cast runs before the null check, so a null object simply gives a null slider, which
        // returns below.
        final RecoSlider recoSlider = (RecoSlider) model.getObject();
        SliderLayout sliderLayout = holder.getView(R.id.slider);
        if (recoSlider == null || sliderLayout == null) {
            return;
        }
        // Old slides are removed before the null-list return, so a rebind with no list leaves the
        // slider empty rather than showing the previous screen's slides.
        sliderLayout.removeAllSliders();
        if (recoSlider.getSlide_list() == null) {
            return;
        }
        for (int i = 0; i < recoSlider.getSlide_list().size(); i++) {
            final RecoSlider.SlideListBean slide = recoSlider.getSlide_list().get(i);
            // Null entries are skipped but still advance i, so positions keep the list index: with
            // [A, null, B], B reports pos 3.
            if (slide == null) {
                continue;
            }
            final int position = i;
            CustomTextSliderView textSliderView = new CustomTextSliderView(context);
            textSliderView
                    .image(slide.getResource())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .empty(R.drawable.ad_default_img).errorDisappear(true).error(R.drawable.ad_default_img)
                    .description(slide.getTitle())
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // The click is counted only when the game is known, but the link opens
                            // either way.
                            if (game != null) {
                                PointManager.getInstance().sendDotWithRid("click_cate_tag_all_banner|page_live",
                                        DotUtil.buildKeyValueJson("pos", String.valueOf(position + 1), "tid", game.getTag_id()));
                            }
                            LaunchUtils.openSlideLink(slider.getContext(), slide);
                        }
                    });
            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        // The auto-cycle interval between slides is 5000 ms.
        sliderLayout.setDuration(5000);
    }
}
