/*
 * Opens a web page in the shared H5 web screen and restyles its title bar. The bar gets a black
 * background, and the title is drawn in gold with fake bold.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tv.douyu.view.activity.webview.H5WebActivity;

public class NoblePrivilegeActivity extends H5WebActivity {
    private static final String TAG = "NoblePrivilegeActivity";

    /**
     * The label goes in as the "title" extra and the page address as "url". The parent screen
     * reads these extras.
     */
    public static void launch(Context context, String lable, String url) {
        Intent intent = new Intent(context, NoblePrivilegeActivity.class);
        intent.putExtra("title", lable);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onTaskCompleted();
    }

    /**
     * Runs after super.onCreate, so the action_layout and txt_title views set up by the parent
     * already exist.
     */
    private void onTaskCompleted() {
        action_layout.setBackgroundResource(R.color.noble_black);
        txt_title.setTextColor(getResources().getColor(R.color.gold_title));
        txt_title.getPaint().setFakeBoldText(true);
    }
}
