/*
 * Shows a white loading page with a title bar, a centred logo and a tip line. Once a device token
 * exists it turns its arguments into a "url" entry. It then hands the same bundle to the hosting
 * SDKActivity's navigator and removes itself. Arguments carry either "coder_name" (plus
 * "coder_params") or "url_params"; if the url cannot be built, the activity finishes with an error
 * code.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.moblie.zmxy.pelrilia.creditsdk.api.BaseApi;
import com.android.moblie.zmxy.pelrilia.creditsdk.api.BaseCoder;
import com.android.moblie.zmxy.pelrilia.creditsdk.api.FaceDetectCoder;
import com.android.moblie.zmxy.pelrilia.creditsdk.app.SDKActivity;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.ImageAssets;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;
import com.pelrilia.zmxy.mobile.android.container.ui.TitleBar;

public class LoadingFragment extends Fragment {

    TextView tipsView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(Color.WHITE);

        TitleBar titleBar = new TitleBar(getActivity(),null);
        layout.addView(titleBar);

        // logo title
        ImageView imageView = new ImageView(getActivity());
        // Sizes are converted from dp to pixels and truncated by the int cast; at density 2.0,
        // 79dp gives 158px and 66.3dp gives 132.6, stored as 132.
        int imageHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                79, getResources().getDisplayMetrics());
        int imageWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                66.3f, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                imageWidthPx, imageHeightPx);
        logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(logoParams);
        // The tip text anchors BELOW this id, so the value here and in the rule further down must
        // stay equal.
        imageView.setId(2015);
        imageView.setImageDrawable(ImageAssets.loadDrawable(getActivity(), "image/logo.png"));
        layout.addView(imageView);

        // 正在加载...title
        tipsView = new TextView(getActivity());
        int topMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                18, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.BELOW, 2015);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.topMargin = topMarginPx;
        tipsView.setLayoutParams(textParams);
        tipsView.setTextColor(Color.parseColor("#cccccc"));
        String tips = "正在加载...";
        // getArguments() must be non-null here; the default tip is kept when the key is absent and
        // restored when its value is null or empty.
        if (getArguments().containsKey("loading_tips")) {
            tips = getArguments().getString("loading_tips");
        }
        if(TextUtils.isEmpty(tips))
            tips = "正在加载...";
        tipsView.setText(tips);
        layout.addView(tipsView);

        return layout;
    }

    @Override
    public void onDestroy(){
    	super.onDestroy();
    	Logger.get().i("LoadingTrace", "loading destroy");
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    	Logger.get().i("LoadingTrace", "loading pause");
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	Logger.get().i("LoadingTrace", "loading resume");
        // Without a device token, loading is retried once after 3000 ms; the retry calls
        // startLoading directly and does not recheck the token.
        if(BaseApi.baseExtModel.device_token != null){
        	startLoading();
        } else {
	    	new Handler().postDelayed(new LoadingRetryTask(this), 3000);
        }
    }
    
    /**
     * Writes the resulting "url" into the fragment's own arguments bundle, which is the same
     * object later pushed to the navigator.
     */
    final void startLoading(){
        boolean error = false;
        Bundle bundle = getArguments();
        if(bundle.containsKey("coder_name")){//coder mode
            String name = bundle.getString("coder_name");
            // The FaceDetectCoder name gets a fixed url instead of being encoded.
            if(FaceDetectCoder.class.getName().equals(name)){
                bundle.putString("url", "http://demo-host.example/lab/tools/sdkjsbrige.html");
            } else {
                Bundle coderParams = bundle.getBundle("coder_params");
                try {
                    // Other coder names are instantiated reflectively and need a public no-arg
                    // constructor. Any failure, such as an unknown class, a failed cast or an
                    // encode error, marks the load as failed.
                    BaseCoder coder = (BaseCoder) Class.forName(name).newInstance();
                    String requestUrl = BaseApi.buildUrl(coder.encode(coderParams));
                    bundle.putString("url", requestUrl);
                }catch (Exception e){
                    Logger.get().e("LoadingFragment", e.getMessage());
                    error = true;
                }
            }
        } else if(bundle.containsKey("url_params")){//url mode
            Bundle urlParams = bundle.getBundle("url_params");
            String url = BaseApi.buildUrl(urlParams);
            bundle.putString("url", url);
        } else {
            error = true;
        }
        // A delayed retry can run after the fragment was detached; in that case nothing is done.
        if(isAdded()){
            if(error){
            	Logger.get().i("LoadingTrace", "loading error");
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                // Failure is still reported as RESULT_OK, so callers must read the errorCode extra
                // rather than the result code.
                extras.putString("errorCode","ZMCSP.unknown_error");
                intent.putExtras(extras);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                Logger.get().d("ZHIMA_loading", "url is " + bundle.getString("url"));
                // StackPageNavigator.push turns any bundle with a non-empty coder_name into
                // another LoadingFragment, so the key must go before pushing or loading would
                // repeat.
                bundle.remove("coder_name");
    			((SDKActivity)getActivity()).getManager().push(bundle);
    			((SDKActivity)getActivity()).getManager().removeLoading(this);
            }
        }
    }
}
