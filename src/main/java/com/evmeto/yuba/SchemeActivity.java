/*
 * Routes VIEW intents by the "page" and "id" query parameters of their URI. For "postdetail" and
 * "group", it stores the target page type and id in the preferences file BaseReactActivityDelegate
 * reads. It then opens SecondaryActivity if the main screen is recorded as existing, or
 * MainActivity otherwise. "feeddetail" goes straight to DynamicDetailsActivity. Any other action,
 * a missing URI, or a missing or unknown page opens MainActivity, and every path finishes this
 * activity.
 */
package com.evmeto.yuba;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.ui.activity.DynamicDetailsActivity;
import com.evmeto.yuba.util.SPUtils;

public class SchemeActivity extends AppCompatActivity {

    /**
     * Expected "page" values, e.g. a URI with ?page=postdetail&id=42 stores type 2 with post_id
     * 42.
     */
    private static final String STR_PAGE_POST = "postdetail";
    private static final String STR_PAGE_GROUP = "group";
    private static final String STR_PAGE_FEED = "feeddetail";

    private DYLog logger = new DYLog(getClass().getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sheme);
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String pageName = uri.getQueryParameter("page");
                // When the id is absent, a null is stored, which removes the key, so the delegate
                // reads its default "".
                String id = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(pageName)) {
                    if (STR_PAGE_POST.equals(pageName)) {
                        // Both branches write the same values and differ only in the activity
                        // started; types 2 (post) and 1 (group) match the cases in
                        // BaseReactActivityDelegate.getSPParams.
                        if (isExistMainActivity()) {

                            getSPEditor(this)
                                    .putInt("init_page_type", 2)
                                    .putString("post_id", id)
                                    .putInt("post_from", 0)
                                    .apply();

                            replaceWithSecondaryActivity();
                        } else {
                            logger.i("uri data --> main not exist, start intent");
                            getSPEditor(this)
                                    .putInt("init_page_type", 2)
                                    .putString("post_id", id)
                                    .putInt("post_from", 0)
                                    .apply();

                            replaceWithMainActivity();
                        }
                    } else if (STR_PAGE_GROUP.equals(pageName)) {
                        if (isExistMainActivity()) {

                            getSPEditor(this)
                                    .putInt("init_page_type", 1)
                                    .putString("group_id", id)
                                    .putBoolean("is_anchor", false)
                                    .putBoolean("use_anchor_id", false)
                                    .apply();

                            replaceWithSecondaryActivity();
                        } else {
                            getSPEditor(this)
                                    .putInt("init_page_type", 1)
                                    .putString("group_id", id)
                                    .putBoolean("is_anchor", false)
                                    .putBoolean("use_anchor_id", false)
                                    .apply();

                            replaceWithMainActivity();
                        }
                    } else if (STR_PAGE_FEED.equals(pageName)) {
                        // Feed details skip the preferences and take the id directly.
                        DynamicDetailsActivity.start(this, id);
                        finish();
                    } else {
                        replaceWithMainActivity();
                    }
                } else {
                    replaceWithMainActivity();
                }
            } else {
                replaceWithMainActivity();
            }
        } else {
            replaceWithMainActivity();
        }
    }

    /**
     * Finishing right after the start keeps this activity out of back navigation.
     */
    public void replaceWithMainActivity() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    public void replaceWithSecondaryActivity() {
        Intent secondaryIntent = new Intent(this, SecondaryActivity.class);
        startActivity(secondaryIntent);
        finish();
    }

    /**
     * Reads the flag SPUtils keeps for whether the main screen exists.
     */
    private boolean isExistMainActivity() {
        return SPUtils.getMainActivityExit(getApplicationContext());
    }

    /**
     * Same file name that BaseReactActivityDelegate reads, opened in private mode.
     */
    private SharedPreferences.Editor getSPEditor(Context context) {
        return context.getSharedPreferences(SPUtils.FILE_NAME, MODE_PRIVATE).edit();
    }
}
