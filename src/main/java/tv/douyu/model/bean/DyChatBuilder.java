/*
 * Builds one chat line out of ChatBuilder elements: each add method turns its arguments into a
 * text, local drawable or network bitmap element and passes it to the inherited addElement in the
 * order it is called. Badge-style methods first resolve their input through singleton managers or
 * the application's reward list, and add nothing when the lookup gives nothing usable. Many public
 * methods are one-line aliases of a core method. The builder also carries per-message state (user
 * info, chat bean and boolean flags) that none of the add methods read.
 */
package tv.douyu.model.bean;


import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.quamedor.easyapp.chatview.ChatBuilder;
import com.quamedor.easyapp.chatview.OnClickListener;
import com.quamedor.easyapp.chatview.element.ChatElement;
import com.quamedor.easyapp.chatview.element.DrawableElement;
import com.quamedor.easyapp.chatview.element.NetworkBitmapElement;
import com.quamedor.easyapp.chatview.element.TextElement;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.MedalInfoManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.SharkKingConfigManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.webview.H5WebActivity;

public class DyChatBuilder extends ChatBuilder {

    /**
     * Four flags, false until set, reachable only through their accessors; nothing in this class
     * branches on them.
     */
    private boolean flagOne = false;
    private boolean flagTwo = false;
    private boolean flagThree = false;
    private boolean flagFour = false;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Held for callers through its accessors; like chatBean, it is never read by the add methods.
     */
    private UserInfoBean userInfo;

    public boolean getFlagOne() {
        return flagOne;
    }

    public void setFlagOne(boolean flagOne) {
        this.flagOne = flagOne;
    }

    public boolean getFlagTwo() {
        return flagTwo;
    }

    public void setFlagTwo(boolean flagTwo) {
        this.flagTwo = flagTwo;
    }

    public void setFlagThree(boolean flagThree) {
        this.flagThree = flagThree;
    }

    public boolean getFlagThree() {
        return flagThree;
    }

    private ChatBean chatBean;

    public ChatBean getChatBean() {
        return chatBean;
    }

    public void setChatBean(ChatBean chatBean) {
        this.chatBean = chatBean;
    }

    public boolean getFlagFour() {
        return flagFour;
    }

    public void setFlagFour(boolean flagFour) {
        this.flagFour = flagFour;
    }

    /**
     * Picks at most one local icon: graph "2" or "4" gives icon_fg, graph "5" gives icon_zb, and
     * tryUse "5" overrides either, so graph "2" with tryUse "5" yields icon_cg. Any other pair
     * leaves resId at -1 and adds nothing, and a match gets 2 dp right padding.
     */
    public void addLevelIcon(Context context, String graph, String tryUse) {
        int resId = -1;
        if ("2".equals(graph) || "4".equals(graph)) {
            resId = R.drawable.icon_fg;
        } else if ("5".equals(graph)) {
            resId = R.drawable.icon_zb;
        }

        if ("5".equals(tryUse))
            resId = R.drawable.icon_cg;

        if (resId != -1)
            addElement(new DrawableElement().setDrawable(context, resId).setPaddingRight(DisPlayUtil.dip2px(context, 2)));
    }

    /** Role icon from the room group (rg) and platform group (pg). */
    public void addRoleIcon(Context context, String rg, String pg) {
        // Passes rg as graph and pg as tryUse, so pg "5" alone is enough to add icon_cg.
        addLevelIcon(context, rg, pg);
    }

    public void addNobleSymbol(Context context, String nl) {
        NobleSymbolBean b = NobleManager.getInstance().getSymbolBean(nl);
        // A null symbol bean from NobleManager adds no element.
        if (b != null) {
            // Scale is density / 3.5, so on a 3.5 density screen the image is drawn at scale 1.0
            // and on a 2.0 screen at about 0.57; icon_noble_no_symbol is set as the placeholder.
            addElement(new NetworkBitmapElement().setSource(context, b.getSymbolPic1()).setPlaceholder(context, R.drawable.icon_noble_no_symbol).setScale(DisPlayUtil.getDensity(context) / 3.5f).setPaddingRight(DisPlayUtil.dip2px(context, 2)));
        }
    }

    /**
     * An icon url is added as a network image; any other value is taken as a noble level.
     */
    public void addIcon(Context context, String iconOrNobleLevel) {
        // Null or empty input adds nothing.
        if (TextUtils.isEmpty(iconOrNobleLevel)) {
            return;
        }
        // Any string containing "://" is taken as a url; a value such as "7" goes to
        // addNobleSymbol instead.
        if (iconOrNobleLevel.contains("://")) {
            addNetworkBitmap(context, iconOrNobleLevel);
        } else {
            addNobleSymbol(context, iconOrNobleLevel);
        }
    }

    /**
     * Draws reward icons for effects whose etp is "1" and reports whether any effect has the eid
     * "1500000004". The flag and the icons are independent, so one effect can set the flag and add
     * an icon.
     */
    public boolean addEffectElements(Context context, ArrayList<EffectBean> effect) {
        // A null list returns false with nothing added.
        if (effect == null) return false;
        boolean dm = false;
        for (EffectBean e : effect) {
            if ("1500000004".equals(e.getEid()) && !dm) {
                dm = true;//特效弹幕
            }

            if (TextUtils.equals(e.getEtp(), "1")) {
                // If the reward list is null when an etp "1" effect is reached, the method returns
                // at once with dm as it stands, so later effects are neither drawn nor checked;
                // e.g. [an etp "1" effect, then eid "1500000004"] returns false.
                if (SoraApplication.getInstance().getRewardList() == null) {
                    return dm;
                }
                // Every reward whose id matches adds an icon, so duplicate ids in the reward list
                // add duplicate icons.
                for (RewardBean r : SoraApplication.getInstance().getRewardList()) {
                    if (TextUtils.equals(e.getEid(), r.getId())) {
                        // These three ids draw the bundled first_6_rmb_bg_icon instead of the
                        // reward's medal image.
                        if (r.getId().equals("1500010485") || r.getId().equals("1600021886") || r.getId().equals("1500000160")) {//6红特效处理
                            addDrawableIcon(context, R.drawable.first_6_rmb_bg_icon);
                        } else {
                            // The medal image is scaled by density / 2, e.g. 1.5 on a density 3.0
                            // screen.
                            addNetworkIcon(context, r.getM_medal_img(), DisPlayUtil.getDensity(context) / 2.0F);

                        }
                    }
                }
            }
        }
        return dm;
    }

    public boolean addEffects(Context context, List<EffectBean> effect) {
        // Copies into an ArrayList because addEffectElements takes that type; null stays null,
        // which returns false.
        return addEffectElements(context, effect == null ? null : new ArrayList<>(effect));
    }

    //鲨鱼的弹幕
    public void addSharkKingDanmu(final Context context, ArrayList<EffectBean> effectBeanArrayList, final int type) {
        final List<SharkKingDanmu> sharkKingDanmu = SharkKingConfigManager.getInstance().getDanmuList();
        // With no config entries or no effects the method logs and adds nothing.
        if (sharkKingDanmu == null || sharkKingDanmu.size() == 0 || effectBeanArrayList == null || effectBeanArrayList.size() == 0) {
            MasterLog.g("chat-dev-", "sharkKing danmu config is null");
            return;
        }


        // Nested match: each config entry whose eid equals an effect's eid adds one 64 x 40 dp
        // clickable image, so two effects with the same eid add two images.
        for (EffectBean e : effectBeanArrayList) {
            for (final SharkKingDanmu danmu : sharkKingDanmu) {

                if (TextUtils.equals(danmu.getEid(), e.getEid())) {
                    // The listener captures type and danmu, so click behaviour is fixed when the
                    // element is built.
                    addElement(new NetworkBitmapElement().setSource(context, danmu.getSharkImg()).resize(DisPlayUtil.dip2px(context, 64.0f), DisPlayUtil.dip2px(context, 40.0f)).setOnClickListener(new com.quamedor.easyapp.chatview.OnClickListener() {

                        @Override
                        public void onElementClick(ChatElement chatElement) {
                            // type 3 ignores clicks; type 1 and the others report different dot events
                            if (type == 3) {
                                return;
                            }
                            final String shareUrl = danmu.getSharkUrl();

                            // An empty shark url makes the click do nothing: no page is opened and
                            // no dot is sent.
                            if (!TextUtils.isEmpty(shareUrl)) {
                                H5WebActivity.startWithUrl(context, shareUrl);
                                if (type == 1) {
                                    // The dot payload is a single pet_id key holding the config
                                    // entry's eid.
                                    PointManager.getInstance().sendDotWithRid("click_msg_pet|page_studio_l", DotUtil.buildKeyValueJson("pet_id", danmu.getEid()));
                                } else {
                                    PointManager.getInstance().sendDotWithRid("click_pmsg_pet|page_studio_p", DotUtil.buildKeyValueJson("pet_id", danmu.getEid()));
                                }
                            }
                        }
                    }));
                }
            }
        }
    }

    public void applyEffects(Context context, List<EffectBean> effects, int type) {
        // Same null-preserving ArrayList copy as addEffects; type is handed through unchanged.
        addSharkKingDanmu(context, effects == null ? null : new ArrayList<>(effects), type);
    }

    public void addMedal(Context context, String medalId) {
        // Null, empty or "0" ids are skipped before any lookup.
        if (TextUtils.isEmpty(medalId) || TextUtils.equals("0", medalId)) {
            return;
        }
        String iconUrl = MedalInfoManager.getInstance(context).getMedalInfo(medalId);
        // Only a non-empty url from MedalInfoManager adds an element.
        if (!TextUtils.isEmpty(iconUrl)) {
            addNetworkBitmap(context, iconUrl);
        }
    }

    /** The user's title is a medal id. */
    public void addTitle(Context context, String title) {
        addMedal(context, title);
    }

    public void addRank(Context context, String rankId) {
        // Unlike addMedal, "0" is not filtered here and goes to RankInfoManager like any other id.
        if (TextUtils.isEmpty(rankId))
            return;
        String iconUrl = RankInfoManager.getInstance(context).getIconFullUrl(rankId);
        if (!TextUtils.isEmpty(iconUrl)) {
            addNetworkBitmap(context, iconUrl);
        }
    }

    public void addLevel(Context context, String level) {
        addRank(context, level);
    }

    public void addNetworkIcon(Context context, String url, float size) {
        // size is a scale factor handed to setScale, not a pixel size.
        addElement(new NetworkBitmapElement().setSource(context, url).setScale(size).setPaddingRight(DisPlayUtil.dip2px(context, 2)));
    }

    public void addNetworkImage(Context context, String url, float scale) {
        addNetworkIcon(context, url, scale);
    }

    public void addSmallNetworkIcon(Context context, String url) {
        // Fixed 22 x 22 dp box plus 2 dp right padding.
        addElement(new NetworkBitmapElement().setSource(context, url).resize(DisPlayUtil.dip2px(context, 22), DisPlayUtil.dip2px(context, 22)).setPaddingRight(DisPlayUtil.dip2px(context, 2)));
    }

    public void addGiftImage(Context context, String url) {
        addSmallNetworkIcon(context, url);
    }

    public void addNetworkBitmap(Context context, String url) {
        addElement(new NetworkBitmapElement().setSource(context, url).setPaddingRight(DisPlayUtil.dip2px(context, 2)));
    }

    public void addImageUrl(Context context, String url) {
        addNetworkBitmap(context, url);
    }

    public void addDrawableIcon(Context context, int resId) {
        addElement(new DrawableElement().setDrawable(context, resId).setPaddingRight(DisPlayUtil.dip2px(context, 2)));
    }

    public void addImage(Context context, int resId) {
        addDrawableIcon(context, resId);
    }

    public void addDrawable(Context context, Drawable drawable) {
        // Resized to 22 x 22 dp with no right padding, unlike the other icon methods.
        addElement(new DrawableElement().setDrawable(drawable).resize(DisPlayUtil.dip2px(context, 22), DisPlayUtil.dip2px(context, 22)));
    }

    /** An emoticon face, drawn at the 22 dp face size. */
    public void addFace(Context context, Drawable face) {
        addDrawable(context, face);
    }

    public void addPaddedDrawable(Context context, Drawable drawable) {
        // Keeps the drawable's own size and adds only the 2 dp right padding.
        addElement(new DrawableElement().setDrawable(drawable).setPaddingRight(DisPlayUtil.dip2px(context, 2)));
    }

    public void addText(String text, int sp, int color) {
        // sp goes straight to setTextSize with no conversion here.
        addElement(new TextElement().setText(text).setTextSize(sp).setTextColor(color));
    }

    public void addClickableText(String text, int sp, int color, OnClickListener listener) {
        addElement(new TextElement().setText(text).setTextSize(sp).setTextColor(color).setOnClickListener(listener));
    }

    public void addText(String text, int sp, int color, OnClickListener listener) {
        // Overload that routes to addClickableText, so either name gives the same element.
        addClickableText(text, sp, color, listener);
    }

    public void addFansMetal(Context context, String level, String name, String color) {
        // Height is fixed at 22 dp and width is passed as 0 to resize; the drawable is fetched
        // from getFansMetalWithoutCache on each call.
        int iconHeight = DisPlayUtil.dip2px(context, 22);
        addElement(new DrawableElement().setDrawable(FansMetalManager.getInstance().getFansMetalWithoutCache(context, level, name, color)).setPaddingRight(DisPlayUtil.dip2px(context, 2)).resize(0, iconHeight));
    }

    /** Fans badge of room brid with badge name bnn at level bl. */
    public void addFansBadge(Context context, String brid, String bnn, String bl) {
        // Arguments pass through in order: brid as level, bnn as name, bl as color.
        addFansMetal(context, brid, bnn, bl);
    }

    private int getNumIconId(Context context, String token) {
        // Resolves a drawable named "icon_num_" + token at run time, e.g. token "3" looks up
        // icon_num_3. A null context returns 0, and Android's getIdentifier also returns 0 when no
        // such resource exists.
        return context == null ? 0 : context.getResources().getIdentifier("icon_num_" + token, "drawable", context.getPackageName());
    }

    /**
     * Display-state flags, each false until set; fansFloatEnabled has no setter in this class.
     */
    private boolean fansDanmu;
    private boolean fansFloatEnabled;
    private boolean floatShown;
    private boolean nobleDanmu;

    public boolean isFansDanmu() {
        return fansDanmu;
    }

    public boolean isFansFloatEnabled() {
        return fansFloatEnabled;
    }

    public boolean isFloatShown() {
        return floatShown;
    }

    public void setFloatShown(boolean floatShown) {
        this.floatShown = floatShown;
    }

    public boolean isNobleDanmu() {
        return nobleDanmu;
    }

    private boolean highLight;

    public void setFansDanmu(boolean fansDanmu) {
        this.fansDanmu = fansDanmu;
    }

    public void setHighLight(boolean highLight) {
        this.highLight = highLight;
    }

    public void setNobleDanmu(boolean nobleDanmu) {
        this.nobleDanmu = nobleDanmu;
    }
}
