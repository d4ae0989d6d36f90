/*
 * Shows the outcome of a lottery: newInstance stores the result in the fragment arguments, and
 * onCreateView reads it back, inflates its own layout, lists the winners in a two-column grid and
 * fills in the participant count, the keyword or gift count, the list title and tip lines chosen
 * by lottery type. A close icon dismisses the dialog.
 */
package com.evmeto.lotterylibrary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lotterylibrary.adapter.AclotGridViewAdapter;
import com.evmeto.lotterylibrary.model.AcLotResult;
import com.evmeto.lotterylibrary.model.DialogAttribute;

public class AcLotResultDialog extends BaseDialog
{

    private TextView joinPeopleText;
    private TextView commandNumText;
    private TextView commandText;
    private TextView listTitleText;
    private TextView tripsText1;
    private TextView tripsText2;
    private TextView tripsText3;
    private ImageView closeImage;
    private RecyclerView resultList;
    private AclotGridViewAdapter adapter;
    private AcLotResult result;

    public static AcLotResultDialog newInstance(DialogAttribute dialogAttribute, AcLotResult result)
    {
        AcLotResultDialog resultDialog = new AcLotResultDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("aclotresult", result);
        bundle.putSerializable("dialogattribute", dialogAttribute);
        resultDialog.setArguments(bundle);
        return resultDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // The view returned by the superclass is ignored; the dialog uses the layout inflated
        // below.
        super.onCreateView(inflater, container, savedInstanceState);
        result = (AcLotResult) getArguments().getSerializable("aclotresult");
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_aclotresult, null);
        initViews(view);
        bindData();
        bindListeners();
        return view;
    }

    private void initViews(View view)
    {
        resultList = (RecyclerView) view.findViewById(R.id.rv_result);
        closeImage = (ImageView) view.findViewById(R.id.iv_close);
        joinPeopleText = (TextView) view.findViewById(R.id.tv_joinpeople);
        commandNumText = (TextView) view.findViewById(R.id.tv_commandnum);
        commandText = (TextView) view.findViewById(R.id.tv_commandtext);
        listTitleText = (TextView) view.findViewById(R.id.tv_listtitle);
        tripsText1 = (TextView) view.findViewById(R.id.tv_trips1);
        tripsText2 = (TextView) view.findViewById(R.id.tv_trips2);
        tripsText3 = (TextView) view.findViewById(R.id.tv_trips3);

    }

    private void bindData()
    {
        if (result != null)
        {
            // Two columns per row, so five winners fill three rows with the last one half empty.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            resultList.setLayoutManager(layoutManager);
            adapter = new AclotGridViewAdapter(result.getLotuserlist());
            resultList.setAdapter(adapter);
            joinPeopleText.setText(String.valueOf(result.getJoinpeople()));
            // Only the WORDS and GIFT join types set the count line; any other type leaves both
            // texts as the layout defines them.
            if (result.getJointype() == AcLotResult.JoinType.WORDS)
            {
                //口令抽奖
                commandNumText.setText(String.valueOf(result.getDanmunum()));
                commandText.setText(getString(R.string.aclot_danmunum));
            } else if (result.getJointype() == AcLotResult.JoinType.GIFT)
            {
                //礼物抽奖
                commandNumText.setText(String.valueOf(result.getGiftnum()));
                // The gift label is assembled from the gift name placed between two fixed literal
                // parts.
                commandText.setText("所获" + result.getGiftname() + "数量");
            }
            // The winner list must be non-null here; the title joins the aclot_userlist text, the
            // winner count and a closing bracket, so four winners end in 4).
            listTitleText.setText(getString(R.string.aclot_userlist) + String.valueOf(result.getLotuserlist().size()) + ")");
            // NORMAL and OFFICIAL pick different tip strings; other lottery types keep the
            // layout's tips.
            if (result.getLottype() == AcLotResult.LotteryType.NORMAL)
            {
                tripsText1.setText(getString(R.string.aclot_endtrips1));
                tripsText2.setText(getString(R.string.aclot_endtrips2));
            } else if (result.getLottype() == AcLotResult.LotteryType.OFFICIAL)
            {
                tripsText1.setText(getString(R.string.aclot_endtrips3));
                tripsText2.setText(getString(R.string.aclot_endtrips4));
            }
            // With no winners the tips set above are cleared and the third tip line is made
            // visible, so this check must come after the type-based tips.
            if (result.getLotuserlist().size() == 0)
            {
                tripsText1.setText("");
                tripsText2.setText("");
                tripsText3.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindListeners()
    {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Closing only dismisses; no result is sent back to any caller.
                dismiss();
            }
        });
    }
}
