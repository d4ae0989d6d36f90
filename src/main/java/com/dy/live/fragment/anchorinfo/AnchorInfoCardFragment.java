/*
 * Shows the anchor info card as a dialog and acts as the view side of the card's presenter.
 * onCreateView inflates a portrait or landscape layout and binds the fields, onViewCreated creates
 * and attaches the presenter, and each onResume calls refreshCard. refreshCard asks the presenter
 * for room info and avatar, whose results return later through the setters below, and, when hosted
 * by DanmuActivity, fills the noble badge and the level and experience block right away from that
 * activity. onDestroyView detaches the presenter before unbinding the views, so late results are
 * dropped and never reach nulled fields.
 */
package com.dy.live.fragment.anchorinfo;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dy.live.activity.DanmuActivity;
import com.dy.live.common.AnchorLevelCalculator;
import com.dy.live.common.DanmukuManager;
import com.dy.live.utils.CommonUtils;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.progressbar.ProgressBarWithPercent;

/**
 * The setters overridden here are the only way the presenter changes the card; they format raw
 * values into text and spans.
 */
public class AnchorInfoCardFragment extends DialogFragment implements IViewAnchorInfoCard {

    /**
     * Bound by ButterKnife.inject in onCreateView and nulled by ButterKnife.reset in
     * onDestroyView; they are null outside that window.
     */
    @InjectView(R.id.img_Avatar)
    CustomImageView mImgAvatar;
    @InjectView(R.id.dialog_tip_iv)
    CustomImageView mDialogTipIv;
    @InjectView(R.id.txt_avatar_check)
    TextView mTxtAvatarCheck;
    @InjectView(R.id.txt_anchorName)
    TextView mTxtAnchorName;
    @InjectView(R.id.txt_roomID)
    TextView mTxtRoomID;
    @InjectView(R.id.location_textview)
    TextView mLocationTextview;
    @InjectView(R.id.txt_fishWeight)
    TextView mTxtFishWeight;
    @InjectView(R.id.txt_FansNumber)
    TextView mTxtFansNumber;
    @InjectView(R.id.txt_exp)
    TextView mTxtExp;
    @InjectView(R.id.tv_current_lev)
    TextView mTvCurrentLev;
    @InjectView(R.id.tv_next_lev)
    TextView mTvNextLev;
    @InjectView(R.id.tv_need_exp)
    TextView mTvNeedExp;
    @InjectView(R.id.progress_exp)
    ProgressBarWithPercent mProgressExp;
    @InjectView(R.id.tv_exp_task)
    TextView mTvExpTask;
    @InjectView(R.id.tv_exp_task_date)
    TextView mTvExpTaskDate;
    @InjectView(R.id.iv_anchor_level)
    CustomImageView mIvLevel;

    /**
     * Taken from the hosting DanmuActivity in refreshCard; setNeedExp reads it, so it must be
     * assigned before setNeedExp runs.
     */
    private AnchorLevelCalculator levelCalculator;

    /**
     * Created in onViewCreated and detached in onDestroyView; refreshCard and releaseResources
     * expect it to exist.
     */
    private AnchorInfoCardPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title is removed and the window made transparent so only the inflated layout is
        // visible; requestWindowFeature has to run before the dialog receives its content, which
        // DialogFragment sets after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int layoutRes;
        // The orientation is checked on every view creation, so a rotation that recreates the view
        // picks the matching layout.
        if (DeviceUtils.isPortrait()) {
            layoutRes = R.layout.dialog_anchor_info_new;
        } else {
            layoutRes = R.layout.dialog_anchor_info_new_land;
        }
        View rootView = inflater.inflate(layoutRes, container);
        // Binding has to follow inflation and come before the presenter is attached, because
        // presenter callbacks write straight into these fields.
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new presenter is made for each created view and paired with detachView in
        // onDestroyView.
        presenter = new AnchorInfoCardPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume reloads both remote requests and the local level data each
        // time the dialog returns to the foreground.
        refreshCard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching first means results still in flight find no view and return early instead of
        // writing to fields that reset is about to null.
        presenter.detachView();
        ButterKnife.reset(this);
    }

    public static AnchorInfoCardFragment newInstance() {
        Bundle args = new Bundle();
        AnchorInfoCardFragment fragment = new AnchorInfoCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the two asynchronous loads first, then fills the parts that come synchronously from
     * the host activity.
     */
    private void refreshCard() {
        presenter.loadRoomInfo();
        presenter.loadAvatar();

        //贵族勋章
        Activity activity = getActivity();
        // Outside a DanmuActivity the noble badge and the level, experience and progress views
        // keep whatever the layout shows.
        if (activity instanceof DanmuActivity) {
            DanmukuManager danmukuManager = ((DanmuActivity) activity).getDanmukuManager();
            // A noble level above zero shows the badge; if no symbol bean exists for that level,
            // an empty URL is passed to the image loader while the badge is still made visible.
            if (NumberUtils.parseInt(danmukuManager.getNobleLevel()) > 0) {
                NobleSymbolBean symbolBean = NobleManager.getInstance().getSymbolBean(
                        danmukuManager.getNobleLevel());
                ImageLoader.getInstance().display(mDialogTipIv, symbolBean != null ? symbolBean.getSymbolPic3() : "");
                mDialogTipIv.setVisibility(View.VISIBLE);
            } else {
                mDialogTipIv.setVisibility(View.GONE);
            }

            //升级计算管理
            levelCalculator = ((DanmuActivity) activity).getLevelCalculator();
            // setCurrentLevel, setNeedExp and setExpProgress all use values from the same
            // calculator, and setNeedExp also reads levelCalculator directly, which was just
            // assigned above.
            setExp(levelCalculator.getCurrentExp());
            setCurrentLevel(levelCalculator.getLevel());
            setNeedExp(levelCalculator.getRequireExp());
            setExpProgress(levelCalculator.calculateRatio());
            //等级图标
            setLevelIcon(AnthorLevelManager.getInstance().getIconUrl(String.valueOf(levelCalculator.getLevel())));
        }
    }

    @OnClick(R.id.dialog_btn_close)
    public void onClick() {
        dismiss();
    }

    @Override
    public void setAnchorName(String name) {
        mTxtAnchorName.setText(name);
    }

    @Override
    public void setRoomId(String roomId) {
        // The room id is inserted into a localized template instead of being shown bare.
        mTxtRoomID.setText(String.format(getString(R.string.txt_live_anchor_room_id), roomId));
    }

    @Override
    public void setFansNumber(String fansNumber) {
        mTxtFansNumber.setText(fansNumber);
    }

    @Override
    public void setLocation(String location) {
        mLocationTextview.setText(location);
    }

    @Override
    public void setWeight(String weight) {
        mTxtFishWeight.setText(weight);
    }

    @Override
    public void setAvatar(String avatarUrl) {
        ImageLoader.getInstance().display(mImgAvatar, avatarUrl);
    }

    @Override
    public void setAvatarCheckStatus(String status) {
        // "0" shows the pending-review label, "1" hides it, and "2" shows the rejected label in
        // warning red; any other value leaves the label as it was.
        switch (status) {
            case "0":
                mTxtAvatarCheck.setVisibility(View.VISIBLE);
                mTxtAvatarCheck.setText("审核中");
                break;
            case "1":
                mTxtAvatarCheck.setVisibility(View.GONE);
                break;
            case "2":
                mTxtAvatarCheck.setVisibility(View.VISIBLE);
                mTxtAvatarCheck.setText("未通过");
                mTxtAvatarCheck.setTextColor(CommonUtils.getColorById(R.color.warning_red));
                break;
        }
    }

    @Override
    public void setExp(long exp) {
        String expStr = NumberUtils.formatNumber(exp, 1);
        mTxtExp.setText(expStr);
    }

    @Override
    public void setNeedExp(long needExp) {
        String needExpStr = NumberUtils.formatNumber(needExp, 2);
        String text = String.format(getString(R.string.txt_live_anchor_card_need_exp), needExpStr);

        //100级时显示已达到最高等级
        if (levelCalculator.getLevel() == 100 && needExp == 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder("已达到最高等级");
            builder.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.fc_05)),
                    0, "已达到最高等级".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvNeedExp.setText(builder);
            mTvNeedExp.setGravity(Gravity.END);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.fc_05)),
                    0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span recolors characters 2 to 2 plus the length of needExpStr: for
            // needExpStr "1.25" it covers indexes 2 to 6. This matches the number only when the
            // template places it right after two leading characters.
            builder.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.fc_09)),
                    2, needExpStr.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvNeedExp.setText(builder);
            mTvNeedExp.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void setCurrentLevel(int currentLevel) {
        // The next level is always current plus one, using the same template; at level 100 the
        // next-level label is hidden.
        mTvCurrentLev.setText(String.format(getString(R.string.txt_live_anchor_card_current_level), currentLevel));
        mTvNextLev.setText(String.format(getString(R.string.txt_live_anchor_card_current_level), currentLevel + 1));

        if (currentLevel == 100) {
            mTvNextLev.setVisibility(View.GONE);
        }
    }

    @Override
    public void setExpProgress(float ratio) {
        // A fraction is turned into a percent, so 0.37 becomes 37; a ratio above 100 is capped at
        // 100.
        float percent = ratio > 100 ? 100 : ratio * 100;
        mProgressExp.setProgress(percent);
    }

    @Override
    public void setExpTask(String expForTask, String expDistanceForTask) {
        int taskExp = NumberUtils.parseInt(expForTask);
        int expDistance = NumberUtils.parseInt(expDistanceForTask);
        String expStr = NumberUtils.formatDecimal(taskExp, 2);

        // The number sits before the three-character suffix, so its span runs from length minus 3
        // minus its own length to length minus 3. For expStr "1200" the text is 14 characters
        // long, so the span covers indexes 7 to 11.
        SpannableStringBuilder taskBuilder = new SpannableStringBuilder("当前保级任务：" + expStr + "经验值");
        taskBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.fc_05)),
                0, taskBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        taskBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.fc_09)),
                taskBuilder.length() - 3 - expStr.length(), taskBuilder.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder expDiffBuilder;
        // A distance of zero means the task is done; the inner span from 1 to length minus 1
        // colors the three characters between the parentheses, indexes 1 to 4 of the five.
        if (expDistance == 0) {
            expDiffBuilder = new SpannableStringBuilder("(已完成)");
            expDiffBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.fc_05)),
                    0, expDiffBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            expDiffBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.fc_09)),
                    1, expDiffBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // The prefix "(差" is two characters, so the number spans 2 to 2 plus its length,
            // matching the pattern used in setNeedExp.
            String expDiffStr = NumberUtils.formatDecimal(expDistance, 2);
            expDiffBuilder = new SpannableStringBuilder("(差" + expDiffStr + "经验值)");
            expDiffBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.fc_05)),
                    0, expDiffBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            expDiffBuilder.setSpan(new ForegroundColorSpan(CommonUtils.getColorById(R.color.fc_09)),
                    2, expDiffStr.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The status part is appended to the task sentence, and both keep their own spans in the
        // single text that is shown.
        mTvExpTask.setText(taskBuilder.append(expDiffBuilder));

    }

    @Override
    public void setExpTaskDate(String tastEndTime) {
        // tastEndTime is inserted as given, with no date parsing.
        mTvExpTaskDate.setText(String.format(getString(R.string.txt_live_level_deadline), tastEndTime));
    }

    @Override
    public void setLevelIcon(String url) {
        ImageLoader.getInstance().display(mIvLevel, url);
    }

    /**
     * Called by the presenter when the model reports full level; nothing in this class makes the
     * label visible again.
     */
    @Override
    public void hideNextLevel() {
        mTvNextLev.setVisibility(View.GONE);
    }

    @Deprecated
    public void releaseResources() {
        presenter.release();
    }
}
