package tv.douyu.nf.activity.old;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the newer screens: onCreate runs onBeforeCreate, sets the layout given by bindLayoutId,
 * injects its views and then runs onAfterCreate.
 */
public abstract class NFBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(bindLayoutId());
        ButterKnife.inject(this);
        onAfterCreate(savedInstanceState);
    }

    /** Before the activity is created (e.g. window features). */
    protected void onBeforeCreate(Bundle savedInstanceState) {
    }

    /** The layout of the screen. */
    protected abstract int bindLayoutId();

    /** Layout set and views injected. */
    protected void onAfterCreate(Bundle savedInstanceState) {
    }
}
