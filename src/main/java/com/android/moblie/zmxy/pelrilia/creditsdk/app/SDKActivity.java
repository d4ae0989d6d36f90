package com.android.moblie.zmxy.pelrilia.creditsdk.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.android.moblie.zmxy.pelrilia.creditsdk.ui.PageNavigator;
import com.android.moblie.zmxy.pelrilia.creditsdk.ui.StackPageNavigator;

/**
 * Host activity of the SDK pages: one full-screen container (id 1987, where the navigator adds
 * its fragments); the first page is pushed from the intent's extras.
 */
public class SDKActivity extends FragmentActivity {

    private static final int CONTAINER_ID = 1987;

    private PageNavigator manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        if (savedInstanceState == null && getIntent().getExtras() != null) {
            getManager().push(getIntent().getExtras());
        }
    }

    public PageNavigator getManager() {
        if (manager == null) {
            manager = new StackPageNavigator(this);
        }
        return manager;
    }
}
