/*
 * Base activity that, on every onStart, stores the current time in milliseconds as a string under
 * getPageCode's value in PointManager.
 */
package com.evmeto.dot;

import android.support.v7.app.ActionBarActivity;

public abstract class DotBaseActivity extends ActionBarActivity {

    @Override
    protected void onStart() {
        super.onStart();
        PointManager.getInstance().putPointCode(getPageCode(), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Subclasses override this; otherwise every activity records under the same empty key.
     */
    protected String getPageCode() {
        return "";
    }

}
