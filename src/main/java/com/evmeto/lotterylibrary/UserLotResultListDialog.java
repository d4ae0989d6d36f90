/*
 * Lists the users for a lottery result in a vertical list inside a dialog. onCreateDialog reads
 * the UserLotResult argument, inflates the layout, and binds, fills and wires the views. It then
 * wraps the layout in an AlertDialog. Its window size and animation come from BaseDialog.onStart,
 * using the attribute passed by the caller.
 */
package com.evmeto.lotterylibrary;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lotterylibrary.adapter.UserlotViewAdapter;
import com.evmeto.lotterylibrary.model.DialogAttribute;
import com.evmeto.lotterylibrary.model.UserLotResult;

/**
 * 用户点击“点击查看全部”后显示的中奖未中奖人列表对话框
 */

public class UserLotResultListDialog extends BaseDialog {

    //点击关闭按钮
    private ImageView closeButton;

    //当前弹窗对应的抽奖列表
    private UserLotResult result;
    //中奖人列表
    private RecyclerView resultList;

    //尚无中奖人提示信息
    private TextView tripText;

    //初始化对话框
    public static UserLotResultListDialog newInstance(final DialogAttribute dialogAttribute, final UserLotResult lotResult){
        UserLotResultListDialog userLotResultListDialog = new UserLotResultListDialog();

        Bundle args = new Bundle();
        args.putSerializable("userlotresult", lotResult);
        args.putSerializable("dialogattribute", dialogAttribute);
        userLotResultListDialog.setArguments(args);

        return userLotResultListDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Must be read before setupList, which builds the list from it.
        result = (UserLotResult) getArguments().getSerializable("userlotresult");

        //自定义布局，设置OnClickListener
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_userlotresultlist, null);
        bindViews(layout);
        setupList();
        setListeners();

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()).setView(layout);
        return dialog.create();
    }

    //绑定界面上各个组件
    private void bindViews(View layout){
        resultList = (RecyclerView) layout.findViewById(R.id.rv_result);
        closeButton = (ImageView) layout.findViewById(R.id.iv_close);
        tripText = (TextView) layout.findViewById(R.id.tv_trip);
    }

    //设置抽奖列表
    private void setupList(){
        // With a null result, the list gets no layout manager or adapter and the tip keeps its
        // layout visibility.
        if (result != null){
            resultList.setLayoutManager(new LinearLayoutManager(getContext()));
            UserlotViewAdapter adapter = new UserlotViewAdapter(result.getLotuserlist());
            resultList.setAdapter(adapter);

            // An empty user list shows the "no winners yet" tip. A non-empty list leaves the tip
            // at its layout visibility.
            if (result.getLotuserlist().size() == 0){
                tripText.setVisibility(View.VISIBLE);
            }
        }
    }

    //设置点击事件监听器
    private void setListeners(){
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this dialog; the result dialog that opened it stays shown.
                UserLotResultListDialog.this.dismiss();
            }
        });
    }
}
