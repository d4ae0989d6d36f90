/*
 * Shows the anchor's gift picker for starting a lottery, as a three-column grid of the lottery's
 * gifts under a full-width header row. newInstance stores the lottery and window attributes in the
 * arguments, and onCreateView reads the lottery, inflates the layout, then binds, fills and wires
 * the views in that order. The selected adapter position is shared by the click handler, a
 * pre-draw listener and updateSelection. The pre-draw listener re-applies the stored gift index,
 * while a click moves the highlight divider and the check icon. It then reports the gift index to
 * the listener and closes the dialog 250 ms later.
 */
package com.evmeto.lotterylibrary;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.evmeto.lotterylibrary.adapter.GiftGridViewAdapter;
import com.evmeto.lotterylibrary.components.divider.GiftDivider;
import com.evmeto.lotterylibrary.model.AcStartLot;
import com.evmeto.lotterylibrary.model.DialogAttribute;
import com.evmeto.lotterylibrary.util.CommonUtils;

/**
 * 主播发起抽奖中选择赠送礼物时的对话框
 */

public class AcStartLotGiftDialog extends BaseDialog {

    //返回按钮
    private ImageView backView;
    //送出的礼物列表
    private RecyclerView giftList;

    /**
     * Adapter position of the highlighted gift, counted with the header at position 0, so gift
     * index i sits at i + 1; -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    private GiftGridViewAdapter adapter;

    //当前弹窗对应的抽奖信息
    private AcStartLot startLot;
    private DialogSelectListener selectListener;
    /**
     * Item decoration that draws the grid lines and marks the selected position; it is replaced,
     * never changed in place, whenever the selection moves.
     */
    private GiftDivider divider;

    //创建对话框实例
    public static AcStartLotGiftDialog newInstance(final DialogAttribute dialogAttribute, final AcStartLot startLot){
        // The argument keys must match the ones read in onCreateView and in BaseDialog.onStart,
        // which sizes and animates the window.
        AcStartLotGiftDialog acStartLotGiftDialog = new AcStartLotGiftDialog();

        Bundle args = new Bundle();
        args.putSerializable("acstartlot", startLot);
        args.putSerializable("dialogattribute", dialogAttribute);
        acStartLotGiftDialog.setArguments(args);

        return acStartLotGiftDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Called only for the window setup done in BaseDialog; its returned view is ignored
        // because this dialog inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState);

        startLot = (AcStartLot) getArguments().getSerializable("acstartlot");

        //自定义布局，设置OnClickListener
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_acstartlotgift, null);
        bindViews(layout);
        setupViews();
        setupListeners();

        return layout;
    }

    //设置监听者
    public void setSelectListener(DialogSelectListener listener){
        selectListener = listener;
    }

    /**
     * 初始化视图控件
     */
    private void bindViews(View layout){
        backView = (ImageView) layout.findViewById(R.id.iv_back);
        giftList = (RecyclerView) layout.findViewById(R.id.rv_gift);
    }

    /**
     * 设置控件默认显示内容
     */
    private void setupViews(){
        // With no lottery in the arguments, the list gets no layout manager or adapter and the
        // grid stays empty.
        if (startLot != null){
            final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            giftList.setLayoutManager(layoutManager);

            adapter = new GiftGridViewAdapter(startLot.getGiftdatalist());
            adapter.setItemClickListener(new GiftGridViewAdapter.GiftItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position comes from the adapter, so it includes the header row.
                    selectedPosition = position;
                    // The old decoration is removed first; otherwise each click would stack
                    // another divider on the list.
                    if (divider != null){
                        giftList.removeItemDecoration(divider);
                        divider = null;
                    }
                    divider = new GiftDivider(CommonUtils.dpToPx(getContext(), 0.5F),
                                                CommonUtils.dpToPx(getContext(), 1.0F), selectedPosition);
                    giftList.addItemDecoration(divider);
                    updateSelection();
                    // Subtracting 1 turns the adapter position into the gift index. For example, a
                    // click on position 3 reports index 2.
                    selectListener.onGiftSelected(selectedPosition - 1);
                    // The short delay lets the new highlight and check icon show before the dialog
                    // closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 250);
                }
            });

            View headView = LayoutInflater.from(getContext()).inflate(R.layout.gift_headview, giftList, false);
            adapter.setHeaderView(headView);

            giftList.setAdapter(adapter);
            // The header takes all three columns and every gift takes one, so gifts start on the
            // row below the header.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
                }
            });
            // Initial decoration with -1, so no cell is marked until a click or the stored index
            // picks one.
            divider = new GiftDivider(CommonUtils.dpToPx(getContext(), 0.5F),
                                        CommonUtils.dpToPx(getContext(), 1), -1);
            giftList.addItemDecoration(divider);
            // Before each draw, the stored gift index for the current lottery type is applied
            // again (the decoration only if it differs from the current selection). Index 2
            // becomes position 3 because of the header. Returning true lets the draw go ahead.
            giftList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int index = -1;
                    if (startLot.getSeledlottype() == AcStartLot.LotteryType.NORMAL){
                        index = startLot.getNormalgiftindex();
                    }
                    else if (startLot.getSeledlottype() == AcStartLot.LotteryType.OFFICIAL){
                        index = startLot.getOfficialgiftindex();
                    }

                    if (index >= 0 && index + 1 != selectedPosition) {
                        selectedPosition = index + 1;
                        if (divider != null){
                            giftList.removeItemDecoration(divider);
                            divider = null;
                        }
                        divider = new GiftDivider(CommonUtils.dpToPx(getContext(), 0.5F),
                                                CommonUtils.dpToPx(getContext(), 1), selectedPosition);
                        giftList.addItemDecoration(divider);

                    }
                    // This runs on every pre-draw while an index is stored, so child views that
                    // were bound or recycled since the last frame get the right icon state.
                    if (index >= 0) {
                        updateSelection();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 当选择礼物时，更新被选择的礼物图标
     */
    private void updateSelection(){
        // Only children currently attached are visited; off-screen gifts are updated when they
        // come into view through the pre-draw pass.
        int count = giftList.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = giftList.getChildAt(i);
            ImageView selectIcon = (ImageView)child.findViewById(R.id.iv_sel);
            // The header view has no check icon, so it is skipped.
            if(selectIcon != null){
                if (giftList.getChildAdapterPosition(child)  == selectedPosition ){
                    selectIcon.setVisibility(View.VISIBLE);
                }
                else{
                    selectIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 设置各个控件的监听事件
     */
    private void setupListeners(){
        // Closes without reporting a selection.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //对话框选择事件监听器
    public interface DialogSelectListener{
        /**
         * Receives the gift index in the lottery's gift list (adapter position minus the header),
         * not an adapter position.
         */
        void onGiftSelected(int cpId);
    }
}
