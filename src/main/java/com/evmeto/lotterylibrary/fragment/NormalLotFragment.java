/*
 * Form fragment for the normal lottery settings: a name, a prize count, and either a text command
 * or a gift command with a gift and its count. It reads an AcStartLot from its arguments, binds
 * the views and copies the model into them in refreshUi. It then installs listeners that write the
 * command type and the chosen gift back into that same model object. The prize count is kept only
 * in its text view, within 1 to 10, and the typed fields are read back through the getters.
 * applyReviewStatus locks or unlocks the controls by the model's review status, and each edit
 * listener also checks that status itself.
 */
package com.evmeto.lotterylibrary.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lotterylibrary.AcStartLotGiftDialog;
import com.evmeto.lotterylibrary.R;
import com.evmeto.lotterylibrary.components.segment.SegmentControl;
import com.evmeto.lotterylibrary.model.AcStartLot;
import com.evmeto.lotterylibrary.model.DialogAttribute;
import com.evmeto.lotterylibrary.util.CommonUtils;

public class NormalLotFragment  extends Fragment {
    private SegmentControl segmentControl;
    private LinearLayout textCommandLayout;
    private LinearLayout giftCommandLayout;
    private EditText lotNameEdit;
    private EditText txtCommandEdit;
    private ImageView minusButton;
    private ImageView addButton;
    private ImageView reviewImage;
    private TextView prizeNumText;
    private RelativeLayout giftLayout;
    private TextView giftNameText;
    private EditText giftNumEdit;

    // 微抽奖实体
    private AcStartLot acStartLot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects the arguments set by newInstance. The model is kept by reference, so the
        // listeners' changes land on the object that was passed in.
        acStartLot = (AcStartLot) getArguments().getSerializable("acstartlot");
        View layoutView = inflater.inflate(R.layout.fragment_normallot, container, false);
        bindViews(layoutView);
        // Views must be bound before refreshUi fills them; refreshUi does nothing when the
        // argument was null.
        refreshUi();
        bindListeners();
        return layoutView;
    }

    /**
     * Stores the model under the "acstartlot" key that onCreateView reads back. A fragment created
     * any other way has null arguments.
     */
    public static NormalLotFragment newInstance(AcStartLot param1) {
        Bundle args = new Bundle();
        args.putSerializable("acstartlot", param1);
        NormalLotFragment fragment = new NormalLotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View layout) {
        segmentControl = (SegmentControl) layout.findViewById(R.id.segment_control);
        textCommandLayout = (LinearLayout) layout.findViewById(R.id.ll_textcommand);
        giftCommandLayout = (LinearLayout) layout.findViewById(R.id.ll_giftcommand);
        lotNameEdit = (EditText) layout.findViewById(R.id.et_lotname);
        txtCommandEdit = (EditText) layout.findViewById(R.id.et_txtcommand);
        minusButton = (ImageView) layout.findViewById(R.id.iv_minus);
        addButton = (ImageView) layout.findViewById(R.id.iv_add);
        reviewImage= (ImageView) layout.findViewById(R.id.iv_review);
        prizeNumText = (TextView) layout.findViewById(R.id.tv_prizenum);
        giftLayout = (RelativeLayout) layout.findViewById(R.id.rl_gift);
        giftNameText = (TextView) layout.findViewById(R.id.tv_giftname);
        giftNumEdit = (EditText) layout.findViewById(R.id.et_giftnum);
    }

    /**
     * Public so the host can redraw after changing the model. Each field is set from the model or
     * cleared, except the prize count, which is left as it is when normalnum is 0 or less.
     */
    public void refreshUi() {
        if(acStartLot != null) {
            if (!TextUtils.isEmpty(acStartLot.getNormalname())) {
                lotNameEdit.setText(acStartLot.getNormalname());
            } else {
                lotNameEdit.setText("");
            }
            // The plus and minus icons mark the ends of the 1..10 range: at 1 the minus is greyed,
            // at 10 the plus is greyed, and at 5 both stay active.
            if (acStartLot.getNormalnum() > 0) {
                prizeNumText.setText(String.valueOf(acStartLot.getNormalnum()));
                addButton.setImageResource(R.drawable.aclot_add);
                minusButton.setImageResource(R.drawable.aclot_minus);
                if (acStartLot.getNormalnum() == 1) {
                    minusButton.setImageResource(R.drawable.aclot_unminus);
                }
                if (acStartLot.getNormalnum() == 10) {
                    addButton.setImageResource(R.drawable.aclot_unadd);
                }
            }

            // A command type other than GIFT or WORDS leaves the segment and both panels
            // unchanged.
            if (acStartLot.getNormalcommandtype() == AcStartLot.COMMAND.GIFT) {
                segmentControl.setSelectedIndex(1);
                textCommandLayout.setVisibility(View.INVISIBLE);
                giftCommandLayout.setVisibility(View.VISIBLE);
            } else if (acStartLot.getNormalcommandtype() == AcStartLot.COMMAND.WORDS) {
                segmentControl.setSelectedIndex(0);
                textCommandLayout.setVisibility(View.VISIBLE);
                giftCommandLayout.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(acStartLot.getNormalwords())) {
                txtCommandEdit.setText(acStartLot.getNormalwords());
            } else {
                txtCommandEdit.setText("");
            }

            // Index -1 means no gift has been chosen and shows the prompt string. With a real
            // index but no gift list, the gift name is left unchanged.
            if (acStartLot.getNormalgiftindex() != -1 && acStartLot.getGiftdatalist() != null) {
                giftNameText.setText(acStartLot.getGiftdatalist().get(acStartLot.getNormalgiftindex()).getGiftname());
            } else if (acStartLot.getNormalgiftindex() == -1) {
                giftNameText.setText(getString(R.string.lot_selgift));
            }

            if (acStartLot.getNormalgiftnum() > 0) {
                giftNumEdit.setText(String.valueOf(acStartLot.getNormalgiftnum()));
            } else {
                giftNumEdit.setText("");
            }

            // Review state is applied last so it can override the plus and minus icons set above.
            applyReviewStatus();
        }
    }

    private void bindListeners() {
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentSelected(int index) {
                CommonUtils.hideKeyboardAndClearFocus(getContext(), lotNameEdit);
                // Edits are allowed only before review, or when there is no model; in that case
                // only the panels switch and nothing is stored.
                if(acStartLot == null || acStartLot.getReviewstatus() == AcStartLot.ReviewStatus.BEFORE_REVIEW) {
                    if (index == 0) {
                        textCommandLayout.setVisibility(View.VISIBLE);
                        giftCommandLayout.setVisibility(View.INVISIBLE);
                        if(acStartLot != null) {
                            acStartLot.setNormalcommandtype(AcStartLot.COMMAND.WORDS);
                        }
                    } else if (index == 1) {
                        textCommandLayout.setVisibility(View.INVISIBLE);
                        giftCommandLayout.setVisibility(View.VISIBLE);
                        if(acStartLot != null) {
                            acStartLot.setNormalcommandtype(AcStartLot.COMMAND.GIFT);
                        }
                    }
                }
            }

            @Override
            public void onSegmentReselected() {

            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the count from the text view. From 2, num < 3 greys the minus and the text
                // becomes 1; at 1 the value stays 1. Text that is not a number throws in
                // Integer.valueOf and the click changes nothing, since the parse comes before any
                // change.
                if(acStartLot == null || acStartLot.getReviewstatus() == AcStartLot.ReviewStatus.BEFORE_REVIEW) {
                    try {
                        int num = Integer.valueOf(prizeNumText.getText().toString().trim());
                        addButton.setImageResource(R.drawable.aclot_add);
                        if (num < 3) {
                            minusButton.setImageResource(R.drawable.aclot_unminus);
                        }
                        if (num > 1) {
                            prizeNumText.setText(String.valueOf(num - 1));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the minus rule: from 9, num > 8 greys the plus and the text becomes 10;
                // at 10 the count stays 10. Each click here sets the minus icon back to active,
                // just as each minus click sets the plus icon back to active.
                if(acStartLot == null || acStartLot.getReviewstatus() == AcStartLot.ReviewStatus.BEFORE_REVIEW) {
                    try {
                        int num = Integer.valueOf(prizeNumText.getText().toString().trim());
                        minusButton.setImageResource(R.drawable.aclot_minus);
                        if (num > 8) {
                            addButton.setImageResource(R.drawable.aclot_unadd);
                        }
                        if (num < 10) {
                            prizeNumText.setText(String.valueOf(num + 1));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CommonUtils.isFastClick flags, or taps made while there is no model,
                // open nothing.
                if (CommonUtils.isFastClick() || acStartLot == null) {
                    return;
                }

                // When acStartLot.island() is true, the dialog is 375 dp wide at the right edge
                // and uses the model's dialog height. Otherwise it spans the full width at the
                // bottom and is 392 dp tall. Both use the RightSlide animation.
                AcStartLotGiftDialog dialog = AcStartLotGiftDialog.newInstance(
                        acStartLot.island()
                        ? new DialogAttribute((int)CommonUtils.dpToPx(getContext(), 375f),
                        acStartLot.getDialogheight(),
                        Gravity.RIGHT, DialogAttribute.AnimationType.RightSlide)
                        : new DialogAttribute(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int)CommonUtils.dpToPx(getContext(), 392f),
                        Gravity.BOTTOM,
                        DialogAttribute.AnimationType.RightSlide), acStartLot);
                dialog.setSelectListener(new AcStartLotGiftDialog.DialogSelectListener() {
                    @Override
                    public void onGiftSelected(int position) {
                        // A negative position means no choice and leaves the model unchanged.
                        if(position < 0 || acStartLot == null) {
                            return;
                        }

                        // The index is stored first, then the id and name are read from the gift
                        // list. Any exception from that lookup is caught and ends the step.
                        try {
                            acStartLot.setNormalgiftindex(position);
                            acStartLot.setNormalgiftid(acStartLot.getGiftdatalist().get(position).getGiftid());
                            giftNameText.setText(acStartLot.getGiftdatalist().get(position).getGiftname());
                        } catch (Exception e) {}
                    }
                });
                dialog.show(getFragmentManager(), "aslgDialog");
            }
        });
    }

    public void hideKeyboard() {
        CommonUtils.hideKeyboardAndClearFocus(getContext(), lotNameEdit);
    }

    /**
     * These getters return the trimmed text, or null when the text is empty after trimming, so "
     * " reads as null.
     */
    public String getLotName() {
        return TextUtils.isEmpty(lotNameEdit.getText().toString().trim()) ? null : lotNameEdit.getText().toString().trim();
    }

    public String getCommandWords() {
        return TextUtils.isEmpty(txtCommandEdit.getText().toString().trim()) ? null : txtCommandEdit.getText().toString().trim();
    }

    public String getGiftNum() {
        return TextUtils.isEmpty(giftNumEdit.getText().toString().trim()) ? null : giftNumEdit.getText().toString().trim();
    }

    /**
     * Unlike the other getters, this one never returns null; it returns the shown count text even
     * when that text is empty.
     */
    public String getPrizeNum() {
        return prizeNumText.getText().toString().trim();
    }

    /**
     * BEFORE_REVIEW unlocks all inputs and hides the review badge. Each review state locks them,
     * greys both count icons and shows the matching badge only for a NORMAL review lot type. A
     * null model changes nothing.
     */
    public void applyReviewStatus() {
        if(acStartLot != null) {
            switch (acStartLot.getReviewstatus()) {
                case BEFORE_REVIEW:
                    if (acStartLot.getNormalnum() > 0) {
                        addButton.setImageResource(R.drawable.aclot_add);
                        minusButton.setImageResource(R.drawable.aclot_minus);
                        if (acStartLot.getNormalnum() == 1) {
                            minusButton.setImageResource(R.drawable.aclot_unminus);
                        }
                        if (acStartLot.getNormalnum() == 10) {
                            addButton.setImageResource(R.drawable.aclot_unadd);
                        }
                    }
                    lotNameEdit.setEnabled(true);
                    txtCommandEdit.setEnabled(true);
                    giftLayout.setEnabled(true);
                    giftNumEdit.setEnabled(true);
                    segmentControl.setSegmentEnabled(true);
                    reviewImage.setVisibility(View.INVISIBLE);
                    break;
                case REVIEWING:
                    // Greying the icons is only visual; the click handlers check the review status
                    // on their own.
                    minusButton.setImageResource(R.drawable.aclot_unminus);
                    addButton.setImageResource(R.drawable.aclot_unadd);
                    lotNameEdit.setEnabled(false);
                    txtCommandEdit.setEnabled(false);
                    giftLayout.setEnabled(false);
                    giftNumEdit.setEnabled(false);
                    segmentControl.setSegmentEnabled(false);
                    if(acStartLot.getReviewlottype() == AcStartLot.LotteryType.NORMAL) {
                        reviewImage.setImageResource(R.drawable.aclot_reviewing);
                        reviewImage.setVisibility(View.VISIBLE);
                    }
                    break;
                case REVIEW_SUCCESS:
                    minusButton.setImageResource(R.drawable.aclot_unminus);
                    addButton.setImageResource(R.drawable.aclot_unadd);
                    lotNameEdit.setEnabled(false);
                    txtCommandEdit.setEnabled(false);
                    giftLayout.setEnabled(false);
                    giftNumEdit.setEnabled(false);
                    segmentControl.setSegmentEnabled(false);
                    if(acStartLot.getReviewlottype() == AcStartLot.LotteryType.NORMAL) {
                        reviewImage.setImageResource(R.drawable.aclot_reviewsuccess);
                        reviewImage.setVisibility(View.VISIBLE);
                    }
                    break;
                case REVIEW_FAIL:
                    minusButton.setImageResource(R.drawable.aclot_unminus);
                    addButton.setImageResource(R.drawable.aclot_unadd);
                    lotNameEdit.setEnabled(false);
                    txtCommandEdit.setEnabled(false);
                    giftLayout.setEnabled(false);
                    giftNumEdit.setEnabled(false);
                    segmentControl.setSegmentEnabled(false);
                    if(acStartLot.getReviewlottype() == AcStartLot.LotteryType.NORMAL) {
                        reviewImage.setImageResource(R.drawable.aclot_reviewfail);
                        reviewImage.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
