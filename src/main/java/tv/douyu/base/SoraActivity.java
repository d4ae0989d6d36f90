package tv.douyu.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import air.tv.douyu.king.R;
import butterknife.ButterKnife;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.misc.util.StatusBarUtil;

/**
 * Base of the app's screens: each is kept in DYActivityManager's stack while it lives (push
 * messages and back keys read it); after setContentView it sets the status bar colour and fills the
 * layout's title bar (Toolbar "tool_bar") with the action bar view (back button, title, right
 * button / image / check box), titled with the activity's label.
 */
public class SoraActivity extends AppCompatActivity {

    public View action_layout;
    public ImageView btn_back;
    public TextView txt_title;
    public TextView btn_right;
    public ImageView image_right;
    /** A second icon left of image_right, hidden until a screen shows it. */
    public ImageView image_right2;
    public CheckBox checkBox_right;

    private final Handler baseHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DYActivityManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        DYActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
        setStatusBar();
        addToolBar(layoutResID);
        setToolBarInfo();
    }

    /**
     * Status bar in the title bar's colour; screens with their own header override it.
     */
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.toolbar_color));
    }

    /**
     * Puts the action bar view into the layout's Toolbar; does nothing when the layout has none.
     */
    public void addToolBar(int layoutResID) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        onCreateCustomToolBar(toolbar);
    }

    /**
     * Fills the Toolbar with the action bar view; a screen with its own title bar view overrides
     * it (action_layout then stays null and setToolBarInfo binds only the title of that view).
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
        action_layout = getLayoutInflater().inflate(R.layout.view_action_bar, toolbar, false);
        toolbar.addView(action_layout);
    }

    /**
     * Binds the title bar views: title from the activity label, back button finishes.
     */
    protected void setToolBarInfo() {
        if (action_layout == null) {
            txt_title = (TextView) findViewById(R.id.txt_title);
            return;
        }
        btn_back = (ImageView) action_layout.findViewById(R.id.btn_back);
        txt_title = (TextView) action_layout.findViewById(R.id.txt_title);
        btn_right = (TextView) action_layout.findViewById(R.id.btn_right);
        image_right = (ImageView) action_layout.findViewById(R.id.image_right);
        image_right2 = (ImageView) action_layout.findViewById(R.id.image_right2);
        checkBox_right = (CheckBox) action_layout.findViewById(R.id.checkBox_right);
        txt_title.setText(getTitle());
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setTxt_title(String title) {
        if (txt_title != null) {
            txt_title.setText(title);
        }
    }

    /** Page code of the screen for analytics; empty unless the screen names one. */
    protected String getPageCode() {
        return "";
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /** Main-thread handler the screen's callbacks post to. */
    public Handler getBaseHandler() {
        return baseHandler;
    }
}
