/*
 * Connects MyNobleActivity to the views of its layout and wires its click handlers through
 * ButterKnife. inject looks up each view by resource id with the given Finder, casts it to the
 * field's declared type and stores it on the activity. For four views it also registers
 * DebouncingOnClickListener instances that forward taps to the activity's click methods. reset
 * later nulls the same fields, so inject must run once the layout is in place and reset only after
 * that.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zcw.togglebutton.ToggleButton;

public class MyNobleActivity$$ViewInjector {
    /**
     * source is the object the finder searches for views in. Every lookup here is required, so a
     * missing id makes findRequiredView throw, and the fields after that point stay unassigned.
     * The quoted description in each call names the field or method the view was meant for, so the
     * error says which binding failed. If the layout's view has a different type than the field,
     * the cast throws ClassCastException.
     */
    public static void inject(final ButterKnife.Finder finder, final MyNobleActivity target, Object source) {
        target.mToolbar = (Toolbar)finder.findRequiredView(source, R.id.toolbar, "field \'mToolbar\'");
        target.mTitleTv = (TextView)finder.findRequiredView(source, R.id.txt_title, "field \'mTitleTv\'");
        target.mScrollView = (NestedScrollView)finder.findRequiredView(source, R.id.scroll_view, "field \'mScrollView\'");
        target.mNobleSymbolIv = (SimpleDraweeView)finder.findRequiredView(source, R.id.iv_noble_symbol, "field \'mNobleSymbolIv\'");
        target.mNobleNamedTv = (TextView)finder.findRequiredView(source, R.id.tv_noble_named, "field \'mNobleNamedTv\'");
        // The avatar id, and later the back button id, come from com.evmeto.bridge.R rather than
        // the app's own R. A layout change must keep ids from both resource classes.
        target.mAvatarIv = (SimpleDraweeView)finder.findRequiredView(source, com.evmeto.bridge.R.id.iv_avatar, "field \'mAvatarIv\'");
        target.mUsernameTv = (TextView)finder.findRequiredView(source, R.id.tv_username, "field \'mUsernameTv\'");
        target.mExpiredTimeTv = (TextView)finder.findRequiredView(source, R.id.expire_time, "field \'mExpiredTimeTv\'");
        target.mSwitchInvisibility = (ToggleButton)finder.findRequiredView(source, R.id.switch_invisibility, "field \'mSwitchInvisibility\'");
        // These three fields are typed as plain View, so no cast is applied and any widget type in
        // the layout will bind.
        target.mRightsSettingsView = finder.findRequiredView(source, R.id.layout_rights_settings, "field \'mRightsSettingsView\'");
        target.mRightsIntroView = finder.findRequiredView(source, R.id.layout_rights_intro, "field \'mRightsIntroView\'");
        target.mSettingsRoomInvisibilityItem = finder.findRequiredView(source, R.id.item_settings_room_invisibility, "field \'mSettingsRoomInvisibilityItem\'");
        // This single lookup serves both the field and the click handler. That is why the
        // description names both, and why the view is kept in a local before the cast.
        View view = finder.findRequiredView(source, R.id.item_settings_ranking_invisibility, "field \'mSettingsRankingInvisibilityItem\' and method \'clickRankingInvisibility\'");
        target.mSettingsRankingInvisibilityItem = (TextView)view;
        // DebouncingOnClickListener ignores further clicks that arrive before it re-enables itself
        // on the main thread. A burst of taps therefore runs clickRankingInvisibility only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRankingInvisibility();
            }
        });
        target.mIntroRoomInvisibilityItem = (TextView)finder.findRequiredView(source, R.id.item_intro_room_invisibility, "field \'mIntroRoomInvisibilityItem\'");
        target.mIntroRankingInvisibilityItem = (TextView)finder.findRequiredView(source, R.id.item_intro_ranking_invisibility, "field \'mIntroRankingInvisibilityItem\'");
        target.mLevelSpeedUpItem = (TextView)finder.findRequiredView(source, R.id.item_level_speed_up, "field \'mLevelSpeedUpItem\'");
        target.mNobleNotifyItem = (TextView)finder.findRequiredView(source, R.id.item_noble_notify, "field \'mNobleNotifyItem\'");
        target.mNobleMicItem = (TextView)finder.findRequiredView(source, R.id.item_noble_mic, "field \'mNobleMicItem\'");
        target.mNobleWelcomeItem = (TextView)finder.findRequiredView(source, R.id.item_noble_welcome, "field \'mNobleWelcomeItem\'");
        target.mNobleSymbolItem = (TextView)finder.findRequiredView(source, R.id.item_noble_symbol, "field \'mNobleSymbolItem\'");
        target.mNobleGiftItem = (TextView)finder.findRequiredView(source, R.id.item_noble_gift, "field \'mNobleGiftItem\'");
        target.mNobleSpeakerItem = (TextView)finder.findRequiredView(source, R.id.item_noble_speaker, "field \'mNobleSpeakerItem\'");
        target.mNobleDanmuItem = (TextView)finder.findRequiredView(source, R.id.item_noble_danmu, "field \'mNobleDanmuItem\'");
        target.mNobleAssistantItem = (TextView)finder.findRequiredView(source, R.id.item_noble_assistant, "field \'mNobleAssistantItem\'");
        target.mNoblePreventSilentItem = (TextView)finder.findRequiredView(source, R.id.item_noble_prevent_silent, "field \'mNoblePreventSilentItem\'");
        target.mNobleRecommendAnchorItem = (TextView)finder.findRequiredView(source, R.id.item_noble_recommend_anchor, "field \'mNobleRecommendAnchorItem\'");
        target.mNobleCustomizationRocketItem = (TextView)finder.findRequiredView(source, R.id.item_noble_customization_rocket, "field \'mNobleCustomizationRocketItem\'");
        target.mNobleCardItem = (TextView)finder.findRequiredView(source, R.id.item_noble_card, "field \'mNobleCardItem\'");
        // The FAQ, back and renew views are never stored on the target. They are looked up only to
        // attach listeners, and the explicit <View> type argument avoids a cast.
        finder.<View>findRequiredView(source, R.id.tv_faq, "method \'clickFaq\'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFaq();
            }
        });
        finder.<View>findRequiredView(source, com.evmeto.bridge.R.id.btn_back, "method \'clickBackBtn\'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the other handlers, clickBackBtn receives the clicked view as its
                // argument.
                target.clickBackBtn(v);
            }
        });
        finder.<View>findRequiredView(source, R.id.btn_renew, "method \'clickRenewNoble\'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRenewNoble();
            }
        });
    }

    /**
     * Clears exactly the 28 fields that inject assigned, including
     * mSettingsRankingInvisibilityItem. The click listeners are not removed: they still hold the
     * target, and a handler that runs afterwards will find these fields null. A field added to
     * inject needs a matching line here.
     */
    public static void reset(MyNobleActivity target) {
        target.mToolbar = null;
        target.mTitleTv = null;
        target.mScrollView = null;
        target.mNobleSymbolIv = null;
        target.mNobleNamedTv = null;
        target.mAvatarIv = null;
        target.mUsernameTv = null;
        target.mExpiredTimeTv = null;
        target.mSwitchInvisibility = null;
        target.mRightsSettingsView = null;
        target.mRightsIntroView = null;
        target.mSettingsRoomInvisibilityItem = null;
        target.mSettingsRankingInvisibilityItem = null;
        target.mIntroRoomInvisibilityItem = null;
        target.mIntroRankingInvisibilityItem = null;
        target.mLevelSpeedUpItem = null;
        target.mNobleNotifyItem = null;
        target.mNobleMicItem = null;
        target.mNobleWelcomeItem = null;
        target.mNobleSymbolItem = null;
        target.mNobleGiftItem = null;
        target.mNobleSpeakerItem = null;
        target.mNobleDanmuItem = null;
        target.mNobleAssistantItem = null;
        target.mNoblePreventSilentItem = null;
        target.mNobleRecommendAnchorItem = null;
        target.mNobleCustomizationRocketItem = null;
        target.mNobleCardItem = null;
    }
}
