package com.evmeto.yuba.reactnative.component;

import android.app.Activity;
import android.os.Bundle;

/**
 * A screen that closes at once and without animation: started on each page change of the image
 * preview so the page below goes through a pause and resume.
 */
public class EmptyAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        overridePendingTransition(0, 0);
    }
}
