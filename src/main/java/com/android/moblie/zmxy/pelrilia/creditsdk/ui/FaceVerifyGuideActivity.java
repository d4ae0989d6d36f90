/*
 * Shows the face-verification guide screen and relays the outcome of face detection back to
 * whoever started it. onCreate builds a title bar, an inflated guide layout and an image, then
 * wires the start button to a FaceVerifyStartListener. That listener starts the detection activity
 * for result with request code 8002, and onActivityResult receives its answer. The other lifecycle
 * overrides only log.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.LogManager;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.ResourceUtil;
import com.pelrilia.zmxy.mobile.android.container.ui.TitleBar;

public class FaceVerifyGuideActivity extends Activity{
	
	/**
	 * Both fields are assigned in createContentView, so setupListeners must run after it or
	 * startButton is still null.
	 */
	Button startButton;
    TitleBar titleBar;

    private void setupListeners(){
        startButton.setOnClickListener(new FaceVerifyStartListener(this));
    }	

	private View createContentView(){
		LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        titleBar = new TitleBar(this, null);
        titleBar.setTitle("人脸识别");
        layout.addView(titleBar);
        
        // The layout must contain views tagged "verify_start" and "image"; findViewWithTag returns
        // null for a missing tag, and the casts and calls that follow would then throw.
        View inflaterView = ResourceUtil.extractView(this, "layout/activity_face_verify_guide.mp3", layout);
        startButton = (Button) inflaterView.findViewWithTag("verify_start");
        ImageView contentImg = (ImageView) inflaterView.findViewWithTag("image");
        contentImg.setImageDrawable(ResourceUtil.extractDrawable(this, "image/nav_people.png"));
		return layout;		
	}
	
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode,
			Intent data) {
		// The requestCode is not checked, so any child result is handled the same way.
		Logger.get().i("FaceVerifyGuideActivity", "on face verify guide activity result2 " + requestCode + ", " + resultCode);
		// On RESULT_OK the child's extras are copied into a new intent and returned. Any other
		// code finishes without setResult, so the caller receives Android's default
		// RESULT_CANCELED.
		if(resultCode == Activity.RESULT_OK){
			Intent intent = new Intent();
            if(data != null)
            	intent.putExtras(data.getExtras());
            setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Records a statistics event after the default back handling has already finished the
		// activity.
		LogManager.get().i("FaceDectect", "CD-N-FDFD");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this line
		// must stay above the next one.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(createContentView());
		setupListeners();
		Logger.get().i("FaceVerifyGuideActivity", "onCreate");
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		Logger.get().i("FaceVerifyGuideActivity", "onDestroy");
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		Logger.get().i("FaceVerifyGuideActivity", "onResume");
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		Logger.get().i("FaceVerifyGuideActivity", "onPause");
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		Logger.get().i("FaceVerifyGuideActivity", "onRestart");
	}
}
