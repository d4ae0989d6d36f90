/*
 * Registers each video screen with the shared VODActivityManager when created and removes it when
 * destroyed.
 */
package com.dy.video.activity;

import android.os.Bundle;

import com.dy.live.activity.BaseActivity;
import com.dy.video.controller.Constant;
import com.dy.video.controller.VODActivityManager;

public abstract class BaseVideoActivity extends BaseActivity implements Constant {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that override onCreate or onDestroy must call super, or the manager never
        // gets or drops this activity.
        VODActivityManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VODActivityManager.getInstance().removeActivity(this);
    }
}
