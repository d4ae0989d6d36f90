package com.evmeto.yuba;

import android.os.Bundle;

import com.evmeto.yuba.util.SPUtils;

/**
 * The community's main React screen (Yuba.start, SchemeActivity): it shows the page stored under
 * "init_page_type" (see BaseReactActivityDelegate) and, while it lives, marks itself running so
 * that later community links open SecondaryActivity on top of it.
 */
public class MainActivity extends BaseReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SPUtils.setMainActivityExit(getApplicationContext(), true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        SPUtils.setMainActivityExit(getApplicationContext(), false);
        super.onDestroy();
    }
}
