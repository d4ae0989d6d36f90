/*
 * Shows a confirmation before ending a lottery: newInstance packs the lottery data into the
 * fragment arguments, and onCreateDialog reads them back, inflates the layout, fills in two
 * coloured count lines and the title, then wires the wait and end buttons inside an AlertDialog.
 * Wait only dismisses; end dismisses and then notifies the listener set through setListener.
 */
package com.evmeto.lotterylibrary;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lotterylibrary.model.AcEndLot;
import com.evmeto.lotterylibrary.model.DialogAttribute;

public class AcEndLotDialog extends BaseDialog
{
    private AcEndLot lot;
    private TextView contentUpText;
    private TextView contentDownText;
    private TextView waitButton;
    private TextView endLotButton;
    private TextView titleText;
    private AclotEndLotListener listener;

    /**
     * Both objects go into the arguments bundle, which the fragment keeps across recreation,
     * unlike the listener field.
     */
    public static AcEndLotDialog newInstance(DialogAttribute dialogAttribute, AcEndLot lot)
    {
        AcEndLotDialog acEndLotDialog = new AcEndLotDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("acendlot", lot);
        bundle.putSerializable("dialogattribute", dialogAttribute);
        acEndLotDialog.setArguments(bundle);
        return acEndLotDialog;
    }

    public void setListener(AclotEndLotListener listener)
    {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // If no lot was passed, bindData skips everything and the layout's own texts stay.
        lot = (AcEndLot) getArguments().getSerializable("acendlot");
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_acendlot, null);
        // Views are looked up first because bindData and bindListeners both use the fields set
        // here.
        initViews(view);
        bindData();
        bindListeners();
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        return dialog;
    }

    private void initViews(View view)
    {
        contentUpText = (TextView) view.findViewById(R.id.tv_contentup);
        contentDownText = (TextView) view.findViewById(R.id.tv_contentdown);
        waitButton = (TextView) view.findViewById(R.id.tv_wait);
        endLotButton = (TextView) view.findViewById(R.id.tv_endlot);
        titleText = (TextView) view.findViewById(R.id.tv_title);
    }

    private void bindData()
    {
        if (lot != null)
        {
            String joinpeople = String.valueOf(lot.getJoinpeople());
            String getpeople = String.valueOf(lot.getGetpeople());
            SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.endlot1) + joinpeople + getString(R.string.endlot2));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff7700"));
            // The coloured range is fixed from index 12 up to, but not including, the count's
            // length plus 13, whatever endlot1 contains; with 35 participants it covers indexes 12
            // to 14.
            builder.setSpan(colorSpan, 12, joinpeople.length() + 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentUpText.setText(builder);

            // The winner count shown never exceeds the participant count: 10 winners with 3
            // participants displays 3.
            if (lot.getGetpeople() > lot.getJoinpeople())
            {
                //抽取人数多余参与人数
                getpeople = String.valueOf(lot.getJoinpeople());
            }
            SpannableStringBuilder builder1 = new SpannableStringBuilder(getString(R.string.endlot3) + getpeople + getString(R.string.endlot4));
            ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#ff7700"));
            // Here the coloured range runs from index 2 up to, but not including, the shown
            // count's length plus 3; a shown count of 3 colours indexes 2 and 3.
            builder1.setSpan(span1, 2, getpeople.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentDownText.setText(builder1);

            // An empty or missing title keeps whatever title the layout defines.
            if (!TextUtils.isEmpty(lot.getLottitle()))
            {
                titleText.setText(lot.getLottitle());
            }
        }
    }

    private void bindListeners()
    {
        waitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        endLotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The dialog is dismissed first, so onLotEnded runs after dismiss has been
                // requested.
                dismiss();
                // The listener must be set before this button is clicked, otherwise nothing is
                // notified. After recreation the listener field is null.
                if (listener != null)
                {
                    listener.onLotEnded();
                }
            }
        });
    }

    /**
     * Callback for the end button only; the wait button never calls it.
     */
    public interface AclotEndLotListener
    {
        public void onLotEnded();
    }
}
