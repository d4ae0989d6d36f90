/*
 * Shows a viewer how to join a lottery. The text depends on the join type, a typed command or
 * sending a gift, and the picture depends on the lottery type, normal or official. newInstance
 * stores the lottery and window attributes. onCreateView reads the lottery, inflates the layout,
 * then binds, fills and wires the views in that order. The apply button and the rule link hand off
 * to an optional listener. Getters expose the two prize image views so a caller can fill them.
 */
package com.evmeto.lotterylibrary;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lotterylibrary.components.view.CustomImageView;
import com.evmeto.lotterylibrary.model.DialogAttribute;
import com.evmeto.lotterylibrary.model.UserStartLot;

/**
 * 观众参与抽奖时显示的对话框
 */

public class UserStartLotDialog extends BaseDialog {

    //点击关闭按钮
    private ImageView closeButton;
    //点击应用按钮
    private Button applyButton;
    //服务条款监听器
    private DialogServiceListener serviceListener;
    //对话框对应的抽奖信息
    private UserStartLot lot;
    //点击显示服务条款
    private LinearLayout ruleLayout;

    //显示内容组件
    //主播图片
    private ImageView acPrizeImage;
    //对接礼物图片
    private CustomImageView officialPrizeImage;
    //对接礼物信息的布局
    private LinearLayout officialPrizeLayout;
    //礼物名或弹幕名
    private TextView prizeNameText;
    //使用的索引类型：弹幕 or 送礼
    private TextView titleText;
    //对应的弹幕名称或送礼数量
    private TextView contentText;
    //提示从何处触发弹幕或送礼
    private TextView tripsText1;
    //提示从何处触发弹幕或送礼
    private TextView tripsText2;
    //流程点击文字
    private TextView ruleText;

    /**
     * The keys must match "userstartlot", read in onCreateView, and "dialogattribute", read by
     * BaseDialog.onStart.
     */
    public static UserStartLotDialog newInstance(final DialogAttribute dialogAttribute, final UserStartLot startLot){
        UserStartLotDialog userStartLotDialog = new UserStartLotDialog();

        Bundle args = new Bundle();
        args.putSerializable("userstartlot", startLot);
        args.putSerializable("dialogattribute", dialogAttribute);
        userStartLotDialog.setArguments(args);

        return userStartLotDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Called only for BaseDialog's window setup; its returned view is ignored in favour of the
        // layout inflated below.
        super.onCreateView(inflater, container, savedInstanceState);

        // Read before updateViews and the apply listener, which both depend on it.
        lot = (UserStartLot) getArguments().getSerializable("userstartlot");

        //自定义布局，设置OnClickListener
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_userlotstart, null);
        bindViews(layout);
        updateViews();
        setListeners();

        return layout;
    }

    //设置应用通知类
    public void setServiceListener(DialogServiceListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    /**
     * 初始化视图控件
     */
    private void bindViews(View layout){
        prizeNameText = (TextView) layout.findViewById(R.id.tv_prizename);
        titleText = (TextView) layout.findViewById(R.id.tv_titletype);
        contentText = (TextView) layout.findViewById(R.id.tv_contenttype);
        tripsText1 = (TextView) layout.findViewById(R.id.tv_commandtrips1);
        tripsText2 = (TextView) layout.findViewById(R.id.tv_commandtrips2);
        applyButton = (Button) layout.findViewById(R.id.btn_apply);
        acPrizeImage = (ImageView) layout.findViewById(R.id.iv_acprize);
        officialPrizeImage = (CustomImageView) layout.findViewById(R.id.civ_officialprize);
        officialPrizeLayout = (LinearLayout) layout.findViewById(R.id.ll_officialprize);
        closeButton = (ImageView) layout.findViewById(R.id.iv_close);
        ruleLayout = (LinearLayout) layout.findViewById(R.id.ll_rule);
        ruleText = (TextView) layout.findViewById(R.id.tv_rule);
    }

    /**
     * 设置控件默认显示内容
     */
    private void updateViews(){
        //设置下划线
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // With a null lottery, every widget keeps its text and visibility from the layout.
        ruleText.getPaint().setAntiAlias(true);
        if (lot != null){
            prizeNameText.setText(lot.getPrizename());
            //提示信息的内容：弹幕名字或礼物名字
            if (lot.getJointype() == UserStartLot.JoinType.WORDS){
                titleText.setText(getString(R.string.lottxtcommand));
                contentText.setText(lot.getWords());
                applyButton.setText(getString(R.string.copycommand));
            }
            else if (lot.getJointype() == UserStartLot.JoinType.GIFT){
                titleText.setText(getString(R.string.lot_sendgift));
                contentText.setText(lot.getGiftname() + " x" + String.valueOf(lot.getGiftnum()));
                applyButton.setText(getString(R.string.lot_sendgiftbtn));
            }

            //提示信息的内容：为什么会有这些信息
            if (lot.getLottype() == UserStartLot.LotteryType.NORMAL){
                if (lot.getJointype() == UserStartLot.JoinType.WORDS){
                    tripsText1.setText(getString(R.string.accommandtrips1));
                    tripsText2.setText(getString(R.string.accommandtrips2));
                }
                else if (lot.getJointype() == UserStartLot.JoinType.GIFT){
                    tripsText1.setText(getString(R.string.accommandtrips3));
                    tripsText2.setText(getString(R.string.accommandtrips4));
                }

                // This class only toggles the anchor prize image's visibility. Its picture is set
                // by callers through getAcPrizeImage.
                acPrizeImage.setVisibility(View.VISIBLE);
                officialPrizeLayout.setVisibility(View.INVISIBLE);
            }
            else if (lot.getLottype() == UserStartLot.LotteryType.OFFICIAL){
                if (lot.getJointype() == UserStartLot.JoinType.WORDS){
                    tripsText1.setText(getString(R.string.accommandtrips5));
                    tripsText2.setText(getString(R.string.accommandtrips6));
                }
                else if (lot.getJointype() == UserStartLot.JoinType.GIFT){
                    tripsText1.setText(getString(R.string.accommandtrips7));
                    tripsText2.setText(getString(R.string.accommandtrips8));
                }

                // Official lottery: the official prize area replaces the anchor image, and its
                // picture is loaded from the lottery's image URL.
                acPrizeImage.setVisibility(View.INVISIBLE);
                officialPrizeLayout.setVisibility(View.VISIBLE);
                officialPrizeImage.setImageURI(lot.getPrizeimgurl());
            }
        }
    }

    /**
     * 设置各个控件的监听事件
     */
    private void setListeners(){
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserStartLotDialog.this.dismiss();
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without both a listener and a lottery.
                if (serviceListener != null && lot != null){
                    if ((lot.getJointype() == UserStartLot.JoinType.WORDS)){
                        // For a words join, the dialog closes before the listener runs. For a gift
                        // join, it stays open, so the listener decides when to dismiss it.
                        UserStartLotDialog.this.dismiss();
                        serviceListener.onApply(lot);
                    }
                    else if ((lot.getJointype() == UserStartLot.JoinType.GIFT)){
                        serviceListener.onApply(lot);
                    }

                }
            }
        });

        ruleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rule clicks are ignored until a listener is set.
                if (serviceListener != null){
                    serviceListener.onServiceClick();
                }
            }
        });
    }

    /**
     * Returns the view bound in onCreateView, or null if it has not run yet.
     */
    public ImageView getAcPrizeImage() {
        return acPrizeImage;
    }

    public CustomImageView getOfficialPrizeImage() {
        return officialPrizeImage;
    }

    //参与抽奖及规则点击的监听器
    public interface DialogServiceListener{
        /**
         * Called from the apply button with this dialog's lottery, for either join type.
         */
        void onApply(UserStartLot lot);
        void onServiceClick();
    }
}
