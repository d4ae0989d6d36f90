/*
 * Tells a viewer whether they won a lottery, built from the UserLotResult in the arguments.
 * onCreateDialog reads the result, inflates the layout, and binds, fills and wires the views. It
 * then wraps the layout in an AlertDialog. updateViews picks visible widgets by win or loss, and
 * for a win by normal or official lottery. The "view all" button opens UserLotResultListDialog
 * with the same result on top of this dialog. The rule link forwards to an optional listener.
 */
package com.evmeto.lotterylibrary;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lotterylibrary.components.view.CustomImageView;
import com.evmeto.lotterylibrary.model.DialogAttribute;
import com.evmeto.lotterylibrary.model.UserLotResult;
import com.evmeto.lotterylibrary.util.CommonUtils;

/**
 * Description : 显示当前用户中奖或未中奖情况的对话框
 */

public class UserLotResultDialog extends BaseDialog {

    //点击查看全部按钮
    private Button resultListButton;
    //点击关闭按钮
    private ImageView closeButton;

    //当前弹窗对应的抽奖列表
    private UserLotResult result;
    //中奖礼物的图片显示组件
    private ImageView winIcon;
    //未中奖礼物的图片显示组件
    private ImageView failIcon;
    //对接中奖礼物的图片显示组件
    private CustomImageView officialPrizeImage;
    //中奖提示文字
    private TextView tripsText;
    //除未中奖以外所有情况显示的抽奖标题
    private TextView titleText;
    //抽奖未中奖的提示
    private TextView failTitleText;
    //抽奖未中奖的内容
    private TextView failContentText;
    //抽奖标题下的名字
    private LinearLayout lotNameLayout;
    //对接礼物信息的布局
    private LinearLayout officialPrizeLayout;
    //领取流程文字
    private LinearLayout ruleLayout;
    //对接礼物的背景
    private ImageView officialBg;
    //抽奖标题下的名字
    private TextView prizeNameText;
    //流程点击文字
    private TextView ruleText;
    //服务条款监听器
    private DialogServiceListener serviceListener = null;

    /**
     * The keys must match the one read in onCreateDialog and "dialogattribute", read by
     * BaseDialog.onStart.
     */
    public static UserLotResultDialog newInstance(final DialogAttribute attribute, final UserLotResult lotResult){
        UserLotResultDialog userLotResultDialog = new UserLotResultDialog();
        Bundle args = new Bundle();
        args.putSerializable("userlotresult", lotResult);
        args.putSerializable("dialogattribute", attribute);
        userLotResultDialog.setArguments(args);

        return userLotResultDialog;
    }

    public void setServiceListener(DialogServiceListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read before the views are built, because updateViews depends on it.
        result = (UserLotResult) getArguments().getSerializable("userlotresult");

        // Inflated without a parent because the AlertDialog becomes the view's host.
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_userlotresult, null);
        bindViews(layout);
        updateViews();
        setListeners();

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                .setView(layout);

        return dialog.create();
    }

    //对接各个组件
    private void bindViews(View layout){
        resultListButton = (Button) layout.findViewById(R.id.btn_resultlist);

        winIcon = (ImageView) layout.findViewById(R.id.iv_acgift);
        failIcon = (ImageView) layout.findViewById(R.id.iv_acgiftfail);
        officialPrizeImage = (CustomImageView) layout.findViewById(R.id.civ_officialprize);

        titleText = (TextView) layout.findViewById(R.id.tv_lottitle);
        failTitleText = (TextView) layout.findViewById(R.id.tv_lotfailtitle);
        failContentText = (TextView) layout.findViewById(R.id.tv_lotfailcontent);
        tripsText = (TextView) layout.findViewById(R.id.tv_lottrips);
        lotNameLayout = (LinearLayout) layout.findViewById(R.id.ll_lotname);
        officialPrizeLayout = (LinearLayout) layout.findViewById(R.id.ll_officialprize);
        officialBg = (ImageView) layout.findViewById(R.id.iv_officialbg);
        prizeNameText = (TextView) layout.findViewById(R.id.tv_prizename);
        closeButton = (ImageView) layout.findViewById(R.id.iv_close);

        ruleLayout = (LinearLayout) layout.findViewById(R.id.ll_rule);
        ruleText = (TextView) layout.findViewById(R.id.tv_rule);
    }

    //设置Views默认显示内容
    private void updateViews(){
        // Underlines the rule text to mark it as a link.
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ruleText.getPaint().setAntiAlias(true);
        // With a null result, every widget keeps the visibility and text from the layout.
        if (result != null){
            // Winning case: the title, prize-name row and tips are shown. Only the normal and
            // official types below choose the icon and tip text; any other type keeps the layout
            // defaults for those views.
            if (result.isLot()){
                titleText.setVisibility(View.VISIBLE);
                lotNameLayout.setVisibility(View.VISIBLE);
                tripsText.setVisibility(View.VISIBLE);
                // Normal lottery: the anchor gift icon is shown and the official prize area is
                // hidden.
                if (result.getLottype() == UserLotResult.LotteryType.NORMAL){
                    winIcon.setVisibility(View.VISIBLE);
                    failIcon.setVisibility(View.INVISIBLE);
                    officialPrizeLayout.setVisibility(View.INVISIBLE);
                    officialBg.setVisibility(View.INVISIBLE);
                    failTitleText.setVisibility(View.INVISIBLE);
                    failContentText.setVisibility(View.INVISIBLE);

                    tripsText.setText(getString(R.string.userlot_getcode1));
                }
                else if (result.getLottype() == UserLotResult.LotteryType.OFFICIAL){
                    winIcon.setVisibility(View.INVISIBLE);
                    failIcon.setVisibility(View.INVISIBLE);
                    officialPrizeLayout.setVisibility(View.VISIBLE);
                    officialBg.setVisibility(View.VISIBLE);
                    failTitleText.setVisibility(View.INVISIBLE);
                    failContentText.setVisibility(View.INVISIBLE);

                    tripsText.setText(getString(R.string.userlot_getcode2));

                    officialPrizeImage.setImageURI(result.getOfficialimgurl());
                }

                // The prize name is set for every winning case, whatever the lottery type.
                prizeNameText.setText(result.getPrizename());
            }
            else{
                // Losing case: only the fail icon, fail title and fail content are shown. The
                // prize name is left unset.
                titleText.setVisibility(View.INVISIBLE);
                lotNameLayout.setVisibility(View.INVISIBLE);
                tripsText.setVisibility(View.INVISIBLE);
                winIcon.setVisibility(View.INVISIBLE);
                failIcon.setVisibility(View.VISIBLE);
                officialPrizeLayout.setVisibility(View.INVISIBLE);
                officialBg.setVisibility(View.INVISIBLE);
                failTitleText.setVisibility(View.VISIBLE);
                failContentText.setVisibility(View.VISIBLE);
            }
        }
    }

    //设置监听事件
    private void setListeners(){
        resultListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list as a centered 280 x 360 dp dialog that scales in. It receives the
                // same result and leaves this dialog open underneath.
                UserLotResultListDialog userLotResultListDialog = UserLotResultListDialog.newInstance(
                        new DialogAttribute(
                                (int)CommonUtils.dpToPx(getContext(), 280), (int)CommonUtils.dpToPx(getContext(), 360),
                                Gravity.CENTER, DialogAttribute.AnimationType.CenterScale), result);
                userLotResultListDialog.show(getFragmentManager(), "ulrDialog");
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this dialog closes; a list dialog already opened from it stays shown.
                UserLotResultDialog.this.dismiss();
            }
        });

        ruleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the rule row do nothing until a listener is set.
                if (serviceListener != null){
                    serviceListener.onServiceClick();
                }
            }
        });
    }

    //规则点击事件监听器
    public interface DialogServiceListener{
        /**
         * Called when the user taps the rule or process link.
         */
        void onServiceClick();
    }
}
