/*
 * Hosts MoreFragment in the fl_add_more container, subscribes to the event bus for its whole
 * lifetime and implements the fragment's red-dot callbacks with empty bodies.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import de.greenrobot.event.EventBus;

import tv.douyu.base.SoraActivity;
import tv.douyu.view.eventbus.NewMsgEvent;
import tv.douyu.view.fragment.MoreFragment;

public class MoreActivity extends SoraActivity implements MoreFragment.OnRedDotListener{

    MoreFragment moreFragment;

    /**
     * Starting an activity from a context that is not an Activity, such as an application context,
     * needs FLAG_ACTIVITY_NEW_TASK. From an Activity, the new screen joins the current task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MoreActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // On register, greenrobot EventBus looks for onEvent methods. The only one here, for
        // NewMsgEvent, has an empty body, so such events arrive but change nothing.
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            moreFragment = MoreFragment.newInstance();

            // Added on the first create only. After a recreate the restored fragment is reused.
            transaction.add(R.id.fl_add_more, moreFragment);
            transaction.commit();
        } else {
            // Looked up by its container id, so the field points to the restored fragment instead
            // of staying null.
            moreFragment = (MoreFragment) getSupportFragmentManager().findFragmentById(R.id.fl_add_more);
        }
    }

    @Override
    protected void setToolBarInfo() {

    }

    @Override
    public void addToolBar(int resId) {

    }

    @Override
    public void onRedDotUpdate(String t) {

    }

    @Override
    public void onRedDotRefresh() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so the bus no longer holds this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 消息通知
     */
    public void onEventMainThread(NewMsgEvent msgEvent) {

    }
}
