/*
 * Lets the user edit a short description, shows how many of 60 characters remain, and posts the
 * text to "usercenter/setUserMemo" when Save is tapped. onCreate reads the "oldMemo" extra, then
 * initView fills the field and counter, and initListener wires the text watcher, click and
 * editor-action handlers. Saving shows a loading dialog kept in a static field, and every network
 * callback dismisses it. On status 200 the activity returns the text under "resDes" with result
 * code 1002 and finishes; on any other outcome it stays open so the user can retry.
 */
package com.evmeto.yuba.sdk.personalspaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.BaseCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.util.SdkToastUtil;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.ToastDialog;

import java.util.HashMap;
import java.util.Map;

public class EditDescribe extends BaseFragmentActivity implements TextWatcher,View.OnClickListener,TextView.OnEditorActionListener{
    /**
     * Static so the static dismiss method can reach it; each showLoadDialog call replaces the
     * previous reference.
     */
    static ToastDialog toastDialog;
    private TextView mTvSave,mTvHint;
    private LinearLayout mIvBack;
    private EditText mEtDescribe;
    private RelativeLayout mMainView;

    private String mMemo="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_describe);

        // The passed-in description replaces the "" default and seeds both the field and the
        // counter.
        mMemo=getIntent().getStringExtra("oldMemo");
        initView();
        initListener();
    }

    private void initView(){
        mTvSave= (TextView) findViewById(R.id.zone_describe_save);
        mTvHint= (TextView) findViewById(R.id.zone_describe_hint);
        mIvBack= (LinearLayout) findViewById(R.id.zone_describe_back);
        mEtDescribe= (EditText) findViewById(R.id.zone_describe_edit);
        mMainView= (RelativeLayout) findViewById(R.id.zone_describe_main_view);

        mEtDescribe.setText(mMemo);
        // Places the cursor after the existing text so typing appends.
        mEtDescribe.setSelection(mMemo.length());

        // The counter is 60 minus the current length, e.g. a 45-character memo shows 15.
        int length=60-mMemo.length();
        mTvHint.setText(""+length);
    }

    private void initListener(){
        mEtDescribe.addTextChangedListener(this);
        mIvBack.setOnClickListener(this);
        mMainView.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mEtDescribe.setOnEditorActionListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputed after every edit using the same 60-character formula as initView, so the
        // counter stays in step with typing.
        int length=60-s.length();
        mTvHint.setText(""+length);
    }

    public static void showLoadDialog(Context context) {
        //创建loading图
        ToastDialog.Builder builder = new ToastDialog.Builder(context);
        builder.isLoad();
        toastDialog = builder.create();
        // Outside taps cannot close it; it stays up until a network callback calls dismiss.
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A tap on the background focuses the field and brings the keyboard back.
        if (id == R.id.zone_describe_main_view) {
            showSoftInputFromWindow(this,mEtDescribe);
        } else if (id == R.id.zone_describe_save) {
            // Sends whatever is in the field, including an empty string.
            changeMemoResponse(mEtDescribe.getText().toString());
        } else if (id == R.id.zone_describe_back) {
            finish();
        }
    }

    public static void dismiss(Context context) {
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
    }


    private void changeMemoResponse(final String resDes){
        showLoadDialog(this);
        Map<String ,String> map=new HashMap<>();
        map.put("memo",""+resDes);
        HeaderHelper h = new HeaderHelper();
        // The headers are built from the same path, parameter map and method as the request, so
        // they must be given the identical map that is sent as the body.
        Map<String,String> headerMap = h.getHeaderMap(EditDescribe.this, "usercenter/setUserMemo", map, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).changeMemo(headerMap,map).enqueue(new BaseCallback<HttpResult<Void>>() {

            @Override
            public void onResponses(HttpResult<Void> response) {
                // Dismissed first so the loading dialog closes on every response, whatever the
                // status.
                dismiss(EditDescribe.this);
                if (response.status_code == 200) {
                    // Both branches return result code 1002 with a "resDes" extra; an empty
                    // description is passed back as "".
                    if (StringUtil.isEmpty(resDes)) {
                        Intent intent=new Intent();
                        intent.putExtra("resDes","");
                        setResult(1002,intent);
                        finish();
                    }else {
                        Intent intent=new Intent();
                        intent.putExtra("resDes",resDes);
                        setResult(1002,intent);
                        finish();
                    }

                } else if (response.status_code == 1003){
                    SdkToastUtil.loadToast(EditDescribe.this, 2, "简介中存在敏感词");
                }else {
                    SdkToastUtil.loadToast(EditDescribe.this, 2, response.message);
                }

            }

            @Override
            public void onFailure() {
                // On a network failure nothing is returned to the caller; only a fixed toast is
                // shown.
                dismiss(EditDescribe.this);
                SdkToastUtil.loadToast(EditDescribe.this,2,"网络错误请重试");
            }
        });
    }
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // The view is made focusable before requestFocus, because focus cannot move to a view that
        // is not focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * Returning true marks a hardware Enter key event as handled; IME action buttons, which arrive
     * with a null event, return false and keep their default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // IME action buttons deliver a null event
        if(keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER){
            return true;
        }
        return false;
    }
}
