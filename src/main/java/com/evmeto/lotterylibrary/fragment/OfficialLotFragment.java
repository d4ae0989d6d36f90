/*
 * Shows and edits the official-lottery part of an AcStartLot that reaches the fragment as a
 * serializable argument under the key "acstartlot". onCreateView reads the lot, inflates the
 * layout, caches the views, fills them from the lot and then wires the listeners. The segment
 * switch and the gift dialog write their choices back into the lot, while the prize-count stepper
 * changes only the shown number, which a host reads through the public getters. applyReviewStatus
 * runs at the end of bindData and can be called again later; unless the lot is still before
 * review, it locks the inputs and greys the stepper.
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
import com.evmeto.lotterylibrary.components.view.CustomImageView;
import com.evmeto.lotterylibrary.model.AcStartLot;
import com.evmeto.lotterylibrary.model.DialogAttribute;
import com.evmeto.lotterylibrary.util.CommonUtils;

public class OfficialLotFragment extends Fragment {

    /**
     * Restored from the arguments on every onCreateView; the segment and gift-dialog listeners
     * change its command type, gift index and gift id in place.
     */
    private AcStartLot lot;

    private TextView lotName, lotAllNum, prizeNum, giftName;
    private CustomImageView giftImage;
    private SegmentControl segmentControl;
    private LinearLayout wordsLayout, giftLayout;
    private RelativeLayout giftRow;
    private EditText wordsInput, giftNumInput;
    private ImageView minusButton, addButton, reviewImage;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is null unless arguments were set, so this line needs the fragment to
        // have been built through newInstance, which stores the lot under this same key.
        lot = (AcStartLot) getArguments().getSerializable("acstartlot");

        View view = inflater.inflate(R.layout.fragment_officiallot, container, false);

        initViews(view);

        // Must run after initViews because it writes into the cached view fields, and before
        // bindListeners so that filling the views fires no click handling.
        bindData();

        bindListeners();

        return view;
    }

    public static OfficialLotFragment newInstance(AcStartLot lot) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("acstartlot", lot);
        OfficialLotFragment fragment = new OfficialLotFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews(View view) {
        segmentControl = (SegmentControl) view.findViewById(R.id.segment_control);
        wordsLayout = (LinearLayout) view.findViewById(R.id.ll_textcommand);
        giftLayout = (LinearLayout) view.findViewById(R.id.ll_giftcommand);
        giftImage = (CustomImageView) view.findViewById(R.id.civ_gift);
        giftRow = (RelativeLayout) view.findViewById(R.id.rl_gift);
        lotName = (TextView) view.findViewById(R.id.tv_lotname);
        lotAllNum = (TextView) view.findViewById(R.id.tv_lotallnum);
        minusButton = (ImageView) view.findViewById(R.id.iv_minus);
        addButton = (ImageView) view.findViewById(R.id.iv_add);
        prizeNum = (TextView) view.findViewById(R.id.tv_prizenum);
        giftName = (TextView) view.findViewById(R.id.tv_giftname);
        wordsInput = (EditText) view.findViewById(R.id.et_txtcommand);
        giftNumInput = (EditText) view.findViewById(R.id.et_giftnum);
        reviewImage = (ImageView) view.findViewById(R.id.iv_review);
    }

    /**
     * With a null lot nothing is filled in and the layout defaults stay.
     */
    public void bindData() {
        if (lot != null) {
            giftImage.setImageURI(lot.getOfficialimgurl());
            lotName.setText(lot.getOfficialname());
            lotAllNum.setText(getString(R.string.official_lot1) + lot.getOfficialallnum() + getString(R.string.official_lot2));
            // Stepper icons follow the saved count: with officialnum 1 of allnum 5 the minus icon
            // is greyed and add stays active; with 5 of 5 add is greyed. A count of 0 or less
            // leaves the prize label and icons untouched.
            if (lot.getOfficialnum() > 0) {
                prizeNum.setText(String.valueOf(lot.getOfficialnum()));
                addButton.setImageResource(R.drawable.aclot_add);
                minusButton.setImageResource(R.drawable.aclot_minus);
                if (lot.getOfficialnum() == 1) {
                    minusButton.setImageResource(R.drawable.aclot_unminus);
                }
                if (lot.getOfficialnum() == lot.getOfficialallnum()) {
                    addButton.setImageResource(R.drawable.aclot_unadd);
                }
            }
            // A command type other than GIFT or WORDS leaves the segment selection and both
            // layouts as inflated.
            if (lot.getOfficialcommandtype() == AcStartLot.COMMAND.GIFT) {
                segmentControl.setSelectedIndex(1);
                wordsLayout.setVisibility(View.INVISIBLE);
                giftLayout.setVisibility(View.VISIBLE);
            } else if (lot.getOfficialcommandtype() == AcStartLot.COMMAND.WORDS) {
                segmentControl.setSelectedIndex(0);
                wordsLayout.setVisibility(View.VISIBLE);
                giftLayout.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(lot.getOfficialwords())) {
                wordsInput.setText(lot.getOfficialwords());
            } else {
                wordsInput.setText("");
            }
            // An index of -1 means no gift chosen yet and shows the prompt string; a set index
            // with a null gift list leaves the gift label unchanged.
            if (lot.getOfficialgiftindex() != -1 && lot.getGiftdatalist() != null) {
                giftName.setText(lot.getGiftdatalist().get(lot.getOfficialgiftindex()).getGiftname());
            } else if (lot.getOfficialgiftindex() == -1) {
                giftName.setText(getString(R.string.lot_selgift));
            }
            if (lot.getOfficialgiftnum() > 0) {
                giftNumInput.setText(String.valueOf(lot.getOfficialgiftnum()));
            } else {
                giftNumInput.setText("");
            }
            // With only one prize in total both stepper icons are greyed, overriding whatever the
            // block above chose.
            try {
                if (lot.getOfficialallnum() == 1) {
                    minusButton.setImageResource(R.drawable.aclot_unminus);
                    addButton.setImageResource(R.drawable.aclot_unadd);
                }
            } catch (Exception e) {
            }
            // Called last so a locked review status overrides the stepper icons set above.
            applyReviewStatus();
        }
    }

    private void bindListeners() {
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onControlClick() {

            }

            @Override
            public void onSegmentClick(int index) {
                // The keyboard is hidden on every segment tap, even when the change below is then
                // refused.
                CommonUtils.hideKeyboardAndClearFocus(getContext(), wordsInput);
                // Once review has started (any status other than BEFORE_REVIEW) the tap changes
                // nothing; with a null lot the layouts still switch but nothing is stored.
                if (lot != null && lot.getReviewstatus() != AcStartLot.ReviewStatus.BEFORE_REVIEW) {
                    return;
                }
                if (index == 0) {
                    wordsLayout.setVisibility(View.VISIBLE);
                    giftLayout.setVisibility(View.INVISIBLE);
                    if (lot != null) {
                        lot.setOfficialcommandtype(AcStartLot.COMMAND.WORDS);
                    }
                } else if (index == 1) {
                    wordsLayout.setVisibility(View.INVISIBLE);
                    giftLayout.setVisibility(View.VISIBLE);
                    if (lot != null) {
                        lot.setOfficialcommandtype(AcStartLot.COMMAND.GIFT);
                    }
                }
            }
        });

        giftRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps in quick succession are dropped so only one dialog opens.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (lot == null) {
                    return;
                }
                // Landscape shows the dialog docked on the right, portrait at the bottom
                AcStartLotGiftDialog dialog = AcStartLotGiftDialog.newInstance(lot.island() ?
                                new DialogAttribute((int) CommonUtils.dpToPx(getContext(),375), lot.getDialogheight(), Gravity.RIGHT, DialogAttribute.AnimationType.RightSlide) :
                                new DialogAttribute(-1, (int) CommonUtils.dpToPx(getContext(),392), Gravity.BOTTOM, DialogAttribute.AnimationType.RightSlide)
                        , lot);
                // The dialog reports the chosen position in the lot's gift list; the name shown
                // and the gift id stored both come from that same list entry.
                dialog.setSelectListener(new AcStartLotGiftDialog.DialogSelectListener() {
                    @Override
                    public void onGiftSelected(int index) {
                        // A negative index is ignored; any exception from the list lookup is
                        // swallowed, leaving the label as it was.
                        if (index >= 0 && lot != null) {
                            try {
                                lot.setOfficialgiftindex(index);
                                lot.setOfficialgiftid(lot.getGiftdatalist().get(index).getGiftid());
                                giftName.setText(lot.getGiftdatalist().get(index).getGiftname());
                            } catch (Exception e) {
                            }
                        }
                    }
                });

                dialog.show(getFragmentManager(), "aslgDialog");
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stepper only works before review and when more than one prize exists; a null
                // lot passes both tests.
                if ((lot == null || lot.getReviewstatus() == AcStartLot.ReviewStatus.BEFORE_REVIEW) && (lot == null || lot.getOfficialallnum() != 1)) {
                    try {
                        // The current count is read back from the label, not from the lot; text
                        // that is not a number throws and the catch ends the click with no change.
                        int prizeNum = Integer.valueOf(OfficialLotFragment.this.prizeNum.getText().toString().trim());
                        addButton.setImageResource(R.drawable.aclot_add);
                        // The icon is decided from the value before decrementing: shown 3 becomes
                        // 2 with minus still active; shown 2 becomes 1 and minus is greyed; shown
                        // 1 greys minus and stays 1.
                        if (prizeNum < 3) {
                            minusButton.setImageResource(R.drawable.aclot_unminus);
                        }
                        if (prizeNum > 1) {
                            OfficialLotFragment.this.prizeNum.setText(String.valueOf(--prizeNum));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((lot == null || lot.getReviewstatus() == AcStartLot.ReviewStatus.BEFORE_REVIEW) && (lot == null || lot.getOfficialallnum() != 1)) {
                    try {
                        // As with minus, the count comes from the label and the new value is never
                        // written to the lot; getPrizeNum is how a host reads it.
                        int prizeNum = Integer.valueOf(OfficialLotFragment.this.prizeNum.getText().toString().trim());
                        int allNum = lot.getOfficialallnum();
                        minusButton.setImageResource(R.drawable.aclot_minus);
                        // With allNum 5, shown 3 becomes 4 and add stays active; shown 4 becomes 5
                        // and add is greyed, since 4 > 5 - 2; shown 5 stays 5.
                        if (prizeNum > allNum - 2) {
                            addButton.setImageResource(R.drawable.aclot_unadd);
                        }
                        if (prizeNum < allNum) {
                            OfficialLotFragment.this.prizeNum.setText(String.valueOf(++prizeNum));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Lets a host close the keyboard opened from the words input, for example before reading the
     * fields.
     */
    public void hideKeyboard() {
        CommonUtils.hideKeyboardAndClearFocus(getContext(), wordsInput);
    }

    /**
     * Returns the trimmed words, or null when the field is empty or only whitespace.
     */
    public String getWords() {
        return TextUtils.isEmpty(wordsInput.getText().toString().trim()) ? null : wordsInput.getText().toString().trim();
    }

    /**
     * Returns the trimmed gift count as text, or null when blank; no check that it is numeric is
     * made here.
     */
    public String getGiftNum() {
        return TextUtils.isEmpty(giftNumInput.getText().toString().trim()) ? null : giftNumInput.getText().toString().trim();
    }

    /**
     * Unlike the two getters above, this never returns null: a blank label comes back as an empty
     * string.
     */
    public String getPrizeNum() {
        return prizeNum.getText().toString().trim();
    }

    /**
     * Only the label changes; the lot's officialallnum, which bounds the add button and decides
     * the single-prize lock, keeps its old value.
     */
    public void updateAllNum(int number){
        lotAllNum.setText(getString(R.string.official_lot1) + String.valueOf(number) + getString(R.string.official_lot2));
    }

    /**
     * Can be called again after the lot's review status changes. Every status but BEFORE_REVIEW
     * greys both stepper icons, disables the words input, gift row, gift count and segment, and
     * shows a status badge, though only when the review lottery type is OFFICIAL; otherwise the
     * badge keeps its previous state.
     */
    public void applyReviewStatus(){
        if(lot != null) {
            switch (lot.getReviewstatus()) {
                case BEFORE_REVIEW:
                    try {
                        // Icons are rebuilt from the lot's saved officialnum, not from the count
                        // shown in the label, so calling this after stepper clicks can show icons
                        // that do not match the displayed number.
                        if (lot.getOfficialallnum() > 0) {
                            addButton.setImageResource(R.drawable.aclot_add);
                            minusButton.setImageResource(R.drawable.aclot_minus);
                            if (lot.getOfficialnum() == 1) {
                                minusButton.setImageResource(R.drawable.aclot_unminus);
                            }
                            if (lot.getOfficialnum() == lot.getOfficialallnum()) {
                                addButton.setImageResource(R.drawable.aclot_unadd);
                            }
                        }
                    } catch (Exception e) {
                    }
                    wordsInput.setEnabled(true);
                    giftRow.setEnabled(true);
                    giftNumInput.setEnabled(true);
                    segmentControl.setSegmentEnabled(true);
                    // The badge is hidden, so returning to BEFORE_REVIEW clears a badge set by an
                    // earlier call.
                    reviewImage.setVisibility(View.INVISIBLE);
                    break;
                case REVIEW_FAIL:
                    minusButton.setImageResource(R.drawable.aclot_unminus);
                    addButton.setImageResource(R.drawable.aclot_unadd);
                    wordsInput.setEnabled(false);
                    giftRow.setEnabled(false);
                    giftNumInput.setEnabled(false);
                    segmentControl.setSegmentEnabled(false);
                    if(lot.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL){
                        reviewImage.setImageResource(R.drawable.aclot_reviewfail);
                        reviewImage.setVisibility(View.VISIBLE);
                    }
                    break;
                case REVIEW_SUCCESS:
                    minusButton.setImageResource(R.drawable.aclot_unminus);
                    addButton.setImageResource(R.drawable.aclot_unadd);
                    wordsInput.setEnabled(false);
                    giftRow.setEnabled(false);
                    giftNumInput.setEnabled(false);
                    segmentControl.setSegmentEnabled(false);
                    if(lot.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL){
                        reviewImage.setImageResource(R.drawable.aclot_reviewsuccess);
                        reviewImage.setVisibility(View.VISIBLE);
                    }
                    break;
                case REVIEWING:
                    minusButton.setImageResource(R.drawable.aclot_unminus);
                    addButton.setImageResource(R.drawable.aclot_unadd);
                    wordsInput.setEnabled(false);
                    giftRow.setEnabled(false);
                    giftNumInput.setEnabled(false);
                    segmentControl.setSegmentEnabled(false);
                    if(lot.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL){
                        reviewImage.setImageResource(R.drawable.aclot_reviewing);
                        reviewImage.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
